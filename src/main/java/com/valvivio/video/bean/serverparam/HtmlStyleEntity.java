package com.valvivio.video.bean.serverparam;

import java.io.Serializable;

/**
 * A styled piece of a notice text (the text, and what it names).
 */
public class HtmlStyleEntity implements Serializable {
    private String string;
    private String name;
    private int costtype;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCosttype() {
        return costtype;
    }

    public void setCosttype(int costtype) {
        this.costtype = costtype;
    }

}
