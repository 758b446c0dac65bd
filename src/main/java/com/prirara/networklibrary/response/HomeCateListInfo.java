/*
 * Holds a list of HomeCateInfo items under the name topics. count, start and next are kept as
 * strings that are neither parsed nor compared with the list.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class HomeCateListInfo extends Content implements Serializable {
    private String count;
    private String next;
    private String start;
    private ArrayList<HomeCateInfo> topics;

    public final String getCount() {
        return this.count;
    }

    public final String getNext() {
        return this.next;
    }

    public final String getStart() {
        return this.start;
    }

    /**
     * Returns the stored list reference rather than a copy, so edits by the caller change this
     * object's list.
     */
    public final ArrayList<HomeCateInfo> getTopics() {
        return this.topics;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setNext(String str) {
        this.next = str;
    }

    public final void setStart(String str) {
        this.start = str;
    }

    public final void setTopics(ArrayList<HomeCateInfo> arrayList) {
        this.topics = arrayList;
    }
}
