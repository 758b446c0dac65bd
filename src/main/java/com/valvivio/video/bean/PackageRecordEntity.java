/*
 * Serializable record of one gift entry holding a nickname, a creation time, a number, a tool name
 * and an int type, each read and written only through plain accessors.
 */
package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * 赠送动漫礼物记录实体类
 */

public class PackageRecordEntity implements Serializable {

    private String nickname;
    private String create_time;
    /**
     * number is a String, so any arithmetic on it needs parsing by the caller, which fails on
     * non-numeric text.
     */
    private String number;
    private String tool_name;
    private int type;

    public String getCreate_time() {
        return create_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumber() {
        return number;
    }

    public String getTool_name() {
        return tool_name;
    }

    public int getType() {
        return type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
