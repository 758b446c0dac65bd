package com.valvivio.video.bean.user;

import com.valvivio.video.bean.BaseEntityArray;
import java.util.List;

/**
 * A page of users, with the room's super managers.
 */
public class UserEntityArray extends BaseEntityArray {
    private List<UserEntity> users = new java.util.ArrayList<>();
    private List<UserEntity> supper_managers = new java.util.ArrayList<>();

    public List<UserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<UserEntity> users) {
        this.users = users;
    }

    public List<UserEntity> getSupper_managers() {
        return supper_managers;
    }

    public void setSupper_managers(List<UserEntity> supper_managers) {
        this.supper_managers = supper_managers;
    }

}
