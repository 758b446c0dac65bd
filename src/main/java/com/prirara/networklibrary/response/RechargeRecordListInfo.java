/*
 * Holds one page of RechargeRecordInfo entries plus the paging values count, next and start, all
 * kept as text.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class RechargeRecordListInfo extends Content implements Serializable {
    /**
     * Nothing here ties count to the size of recordlist; each value is only what its setter last
     * received.
     */
    private String count;
    private String next;
    private ArrayList<RechargeRecordInfo> recordlist;
    private String start;

    public final String getCount() {
        return this.count;
    }

    public final String getNext() {
        return this.next;
    }

    public final ArrayList<RechargeRecordInfo> getRecordlist() {
        return this.recordlist;
    }

    public final String getStart() {
        return this.start;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final void setNext(String next) {
        this.next = next;
    }

    /**
     * Stores the list by reference without copying it.
     */
    public final void setRecordlist(ArrayList<RechargeRecordInfo> recordlist) {
        this.recordlist = recordlist;
    }

    public final void setStart(String start) {
        this.start = start;
    }
}
