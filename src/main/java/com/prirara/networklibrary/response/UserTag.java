/*
 * Holds one tag as a pair of text values, tagid and tagname, and serves as the element type of
 * UserTagListInfo's tags; both values start as null and are stored without checks.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class UserTag extends Content implements Serializable {
    private String tagid;
    private String tagname;

    public final String getTagid() {
        return this.tagid;
    }

    public final String getTagname() {
        return this.tagname;
    }

    public final void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public final void setTagname(String tagname) {
        this.tagname = tagname;
    }
}
