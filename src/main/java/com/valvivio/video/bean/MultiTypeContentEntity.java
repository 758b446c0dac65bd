/*
 * Pairs one MultiContentEntity with an int type tag; type defaults to 0 and content to null until
 * set.
 */
package com.valvivio.video.bean;

public class MultiTypeContentEntity {

    private MultiContentEntity content;
    private int type;

    public MultiContentEntity getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setContent(MultiContentEntity content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
