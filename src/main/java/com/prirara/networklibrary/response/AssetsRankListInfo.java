/*
 * One page of asset rankings, with separate send and receive lists of AssetsRankInfo plus the
 * paging markers start, next and count held as strings.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class AssetsRankListInfo extends Content implements Serializable {

    /**
     * Paging values are not parsed here, nor checked against the list sizes.
     */
    private String count;
    private String next;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it alter
     * this object.
     */
    private ArrayList<AssetsRankInfo> receive_rank_list;
    private ArrayList<AssetsRankInfo> send_rank_list;
    private String start;

    public final String getCount() {
        return count;
    }

    public final String getNext() {
        return next;
    }

    public final ArrayList<AssetsRankInfo> getReceive_rank_list() {
        return receive_rank_list;
    }

    public final ArrayList<AssetsRankInfo> getSend_rank_list() {
        return send_rank_list;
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

    public final void setReceive_rank_list(ArrayList<AssetsRankInfo> receive_rank_list) {
        this.receive_rank_list = receive_rank_list;
    }

    public final void setSend_rank_list(ArrayList<AssetsRankInfo> send_rank_list) {
        this.send_rank_list = send_rank_list;
    }

    public final void setStart(String start) {
        this.start = start;
    }
}
