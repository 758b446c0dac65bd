/*
 * Holds a list of MessageGroupInfo objects and a count string. The count is stored as given and
 * not derived from the list, and the list is returned by reference.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class MessageGroupListInfo extends Content implements Serializable {
    private String count;
    private ArrayList<MessageGroupInfo> groups;

    public final String getCount() {
        return this.count;
    }

    public final ArrayList<MessageGroupInfo> getGroups() {
        return this.groups;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setGroups(ArrayList<MessageGroupInfo> arrayList) {
        this.groups = arrayList;
    }
}
