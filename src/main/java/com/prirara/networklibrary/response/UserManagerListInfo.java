/*
 * Holds one page of UserInfo entries split into supper_managers and users, plus count, next and
 * start kept as text.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class UserManagerListInfo extends Content implements Serializable {
    private String count;
    private String next;
    private String start;
    /**
     * This list is separate from users; nothing here removes duplicates between the two or checks
     * that count covers either list.
     */
    private ArrayList<UserInfo> supper_managers;
    private ArrayList<UserInfo> users;

    public final String getCount() {
        return this.count;
    }

    public final String getNext() {
        return this.next;
    }

    public final String getStart() {
        return this.start;
    }

    public final ArrayList<UserInfo> getSupper_managers() {
        return this.supper_managers;
    }

    public final ArrayList<UserInfo> getUsers() {
        return this.users;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final void setNext(String next) {
        this.next = next;
    }

    public final void setStart(String start) {
        this.start = start;
    }

    /**
     * Both list setters keep the given reference, so the caller and this object share one list.
     */
    public final void setSupper_managers(ArrayList<UserInfo> supper_managers) {
        this.supper_managers = supper_managers;
    }

    public final void setUsers(ArrayList<UserInfo> users) {
        this.users = users;
    }
}
