/*
 * Wraps a list of UserTag entries together with a count kept as text.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class UserTagListInfo extends Content implements Serializable {
    /**
     * count is set on its own and is not derived from the size of tags.
     */
    private String count;
    private ArrayList<UserTag> tags;

    public final String getCount() {
        return this.count;
    }

    public final ArrayList<UserTag> getTags() {
        return this.tags;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final void setTags(ArrayList<UserTag> tags) {
        this.tags = tags;
    }
}
