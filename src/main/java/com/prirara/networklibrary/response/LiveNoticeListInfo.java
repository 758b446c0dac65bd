/*
 * Holds one page of LiveNoticeInfo entries, stored under the name notices. The count, start, next
 * and total strings are not parsed or checked against the list size.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class LiveNoticeListInfo extends Content implements Serializable {
    private String count;
    private String next;
    private ArrayList<LiveNoticeInfo> notices;
    private String start;
    private String total;

    public final String getCount() {
        return this.count;
    }

    public final String getNext() {
        return this.next;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this object's
     * content. It is null if setNotices was never called.
     */
    public final ArrayList<LiveNoticeInfo> getNotices() {
        return this.notices;
    }

    public final String getStart() {
        return this.start;
    }

    public final String getTotal() {
        return this.total;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setNext(String str) {
        this.next = str;
    }

    public final void setNotices(ArrayList<LiveNoticeInfo> arrayList) {
        this.notices = arrayList;
    }

    public final void setStart(String str) {
        this.start = str;
    }

    public final void setTotal(String str) {
        this.total = str;
    }
}
