/*
 * Wraps a list of RemarkInfo entries together with a count.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class RemarkListInfo extends Content implements Serializable {
    /**
     * Unlike the String counts in the other list types of this package, this count is an int, so
     * it starts at 0, can never be null, and is not derived from the size of remarklist.
     */
    private int count;
    private ArrayList<RemarkInfo> remarklist;

    public final int getCount() {
        return this.count;
    }

    public final ArrayList<RemarkInfo> getRemarklist() {
        return this.remarklist;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setRemarklist(ArrayList<RemarkInfo> remarklist) {
        this.remarklist = remarklist;
    }
}
