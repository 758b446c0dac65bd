package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * Common part of the paged list results: where the page starts, how many items it holds and where the next
 * page starts.
 */
public class BaseEntityArray implements Serializable {
    private int start;
    private int count;
    private int next;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }
}
