package com.valvivio.video.bean.pay;

import java.io.Serializable;

/**
 * A red pack created for a private chat: its code, title and amount.
 */
public class ChatRedPackEntity implements Serializable {
    private String code;
    private String name;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
