/*
 * One page of withdrawal records: the list of CashWithdrawalRecordInfo plus the paging markers
 * start, next and count, held as strings.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class CashWithdrawalRecordListInfo extends Content implements Serializable {

    /**
     * count is not derived from the size of recordlist.
     */
    private String count;
    private String next;
    /**
     * Null until set. The getter hands back the same list instance, so edits made by a caller are
     * visible here.
     */
    private ArrayList<CashWithdrawalRecordInfo> recordlist;
    private String start;

    public final String getCount() {
        return count;
    }

    public final String getNext() {
        return next;
    }

    public final ArrayList<CashWithdrawalRecordInfo> getRecordlist() {
        return recordlist;
    }

    public final String getStart() {
        return start;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final void setNext(String next) {
        this.next = next;
    }

    public final void setRecordlist(ArrayList<CashWithdrawalRecordInfo> recordlist) {
        this.recordlist = recordlist;
    }

    public final void setStart(String start) {
        this.start = start;
    }

}
