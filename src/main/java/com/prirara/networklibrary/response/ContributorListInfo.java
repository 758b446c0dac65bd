/*
 * One page of contributors: the ContributorInfo list, the paging markers start, next, count and
 * total, and three index fields (index, index_desc, index_riceroll) held beside the list. All
 * values are strings that are set and read back unchanged. Nothing here checks that count or total
 * match the list.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class ContributorListInfo extends Content implements Serializable {

    private String count;
    /**
     * index and its two companion fields are independent strings; this class does not look up
     * users by index.
     */
    private String index;
    private String index_desc;
    private String index_riceroll;
    private String next;
    private String start;
    private String total;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private ArrayList<ContributorInfo> users;

    public final String getCount() {
        return count;
    }

    public final String getIndex() {
        return index;
    }

    public final String getIndex_desc() {
        return index_desc;
    }

    public final String getIndex_riceroll() {
        return index_riceroll;
    }

    public final String getNext() {
        return next;
    }

    public final String getStart() {
        return start;
    }

    public final String getTotal() {
        return total;
    }

    public final ArrayList<ContributorInfo> getUsers() {
        return users;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final void setIndex(String index) {
        this.index = index;
    }

    public final void setIndex_desc(String index_desc) {
        this.index_desc = index_desc;
    }

    public final void setIndex_riceroll(String index_riceroll) {
        this.index_riceroll = index_riceroll;
    }

    public final void setNext(String next) {
        this.next = next;
    }

    public final void setStart(String start) {
        this.start = start;
    }

    public final void setTotal(String total) {
        this.total = total;
    }

    public final void setUsers(ArrayList<ContributorInfo> users) {
        this.users = users;
    }

}
