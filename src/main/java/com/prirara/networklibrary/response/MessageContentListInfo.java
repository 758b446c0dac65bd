/*
 * Holds a page of MessageContentListItemInfo items with count, start and next strings. The items
 * list is stored and returned by reference, and none of the strings are parsed or compared with
 * its size.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class MessageContentListInfo extends Content implements Serializable {
    private String count;
    /**
     * Null until setItems is called, so callers iterating it must check for null first.
     */
    private ArrayList<MessageContentListItemInfo> items;
    private String next;
    private String start;

    public final String getCount() {
        return this.count;
    }

    public final ArrayList<MessageContentListItemInfo> getItems() {
        return this.items;
    }

    public final String getNext() {
        return this.next;
    }

    public final String getStart() {
        return this.start;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setItems(ArrayList<MessageContentListItemInfo> arrayList) {
        this.items = arrayList;
    }

    public final void setNext(String str) {
        this.next = str;
    }

    public final void setStart(String str) {
        this.start = str;
    }
}
