package com.valvivio.video.bean.user;

import com.valvivio.video.bean.BaseEntityArray;
import java.util.List;

/**
 * A page of the gift contributors ranking.
 */
public class RiceRollContributorEntityArray extends BaseEntityArray {
    private List<RankUserEntity> users = new java.util.ArrayList<>();

    public List<RankUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<RankUserEntity> users) {
        this.users = users;
    }

}
