package com.valvivio.video.bean.user;

import com.valvivio.video.bean.BaseEntityArray;
import java.util.List;

/**
 * A page of the current user's friends.
 */
public class FriendsArray extends BaseEntityArray {
    private List<UserEntity> friends = new java.util.ArrayList<>();

    public List<UserEntity> getFriends() {
        return friends;
    }

    public void setFriends(List<UserEntity> friends) {
        this.friends = friends;
    }

}
