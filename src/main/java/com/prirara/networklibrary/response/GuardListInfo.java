/*
 * Holds one page of GuardInfo entries along with count, start, next and total values. Each value
 * is a string, and the getters and setters pass it through with no checks or conversion.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class GuardListInfo extends Content implements Serializable {
    private String count;
    private ArrayList<GuardInfo> list;
    private String next;
    private String start;
    private String total;

    public final String getCount() {
        return this.count;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object. It is null until setList is called.
     */
    public final ArrayList<GuardInfo> getList() {
        return this.list;
    }

    public final String getNext() {
        return this.next;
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

    public final void setList(ArrayList<GuardInfo> arrayList) {
        this.list = arrayList;
    }

    public final void setNext(String str) {
        this.next = str;
    }

    public final void setStart(String str) {
        this.start = str;
    }

    public final void setTotal(String str) {
        this.total = str;
    }
}
