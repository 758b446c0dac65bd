/*
 * One page of feed items: the FriendCircleInfo list plus the string paging markers start, next,
 * count and total, and a separate follow_count.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class FriendCircleListInfo extends Content implements Serializable {

    /**
     * None of the counts are checked against the size of objects.
     */
    private String count;
    /**
     * follow_count is a separate string and is not derived from the list.
     */
    private String follow_count;
    private String next;
    /**
     * Null until set and returned by reference. Each item's type is decoded only when its
     * getType_2 is called, not when the list is stored.
     */
    private ArrayList<FriendCircleInfo> objects;
    private String start;
    private String total;

    public final String getCount() {
        return count;
    }

    public final String getFollow_count() {
        return follow_count;
    }

    public final String getNext() {
        return next;
    }

    public final ArrayList<FriendCircleInfo> getObjects() {
        return objects;
    }

    public final String getStart() {
        return start;
    }

    public final String getTotal() {
        return total;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public final void setNext(String next) {
        this.next = next;
    }

    public final void setObjects(ArrayList<FriendCircleInfo> objects) {
        this.objects = objects;
    }

    public final void setStart(String start) {
        this.start = start;
    }

    public final void setTotal(String total) {
        this.total = total;
    }

}
