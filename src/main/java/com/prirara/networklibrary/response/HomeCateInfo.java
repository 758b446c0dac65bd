/*
 * Holds one category entry as seven separate strings: an id, a title, a count and four image
 * fields. Setters store values as given and getters return them unchanged.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class HomeCateInfo extends Content implements Serializable {
    /**
     * Kept as a string, so any numeric use needs parsing by the caller, and the caller sees null
     * if the value was never set.
     */
    private String count;
    private String icon;
    private String id;
    /**
     * icon, selecticon, supericon and thumb are separate values, and no getter falls back from one
     * to another when one is null.
     */
    private String selecticon;
    private String supericon;
    private String thumb;
    private String title;

    public final String getCount() {
        return this.count;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getId() {
        return this.id;
    }

    public final String getSelecticon() {
        return this.selecticon;
    }

    public final String getSupericon() {
        return this.supericon;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setIcon(String str) {
        this.icon = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setSelecticon(String str) {
        this.selecticon = str;
    }

    public final void setSupericon(String str) {
        this.supericon = str;
    }

    public final void setThumb(String str) {
        this.thumb = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
