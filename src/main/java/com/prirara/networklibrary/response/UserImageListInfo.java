/*
 * Holds one page of UserImageInfo items with count, next, start and total kept as text, each
 * reached through a plain getter and setter.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class UserImageListInfo extends Content implements Serializable {
    /**
     * None of the paging values is computed from images; each one is only what its setter last
     * received, and each starts as null.
     */
    private String count;
    private ArrayList<UserImageInfo> images;
    private String next;
    private String start;
    private String total;

    public final String getCount() {
        return this.count;
    }

    public final ArrayList<UserImageInfo> getImages() {
        return this.images;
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

    public final void setCount(String count) {
        this.count = count;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public final void setImages(ArrayList<UserImageInfo> images) {
        this.images = images;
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
}
