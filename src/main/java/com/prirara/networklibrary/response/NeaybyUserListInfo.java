/*
 * Holds a list of UserInfo objects and a separate count string. Both are stored and returned
 * exactly as set, and the list is shared by reference rather than copied.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class NeaybyUserListInfo extends Content implements Serializable {
    private String count;
    private ArrayList<UserInfo> users;

    public final String getCount() {
        return this.count;
    }

    public final ArrayList<UserInfo> getUsers() {
        return this.users;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setUsers(ArrayList<UserInfo> arrayList) {
        this.users = arrayList;
    }
}
