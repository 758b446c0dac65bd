package com.lantavel.bean;

import java.io.Serializable;

/**
 * A prepared ("quick phrase") comment from the server parameters (an_comment).
 */
public class CommentPreparesBean implements Serializable {

    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return comment;
    }
}
