package com.valvivio.video.bean.live_new;

import java.io.Serializable;

/**
 * The result of signing in: experience gained (type 1) or a prop (name and picture), and the month's count.
 */
public class LiveSignResultEntity implements Serializable {
    private int type;
    private int month;
    private int exp_num;
    private String tool_name;
    private String tool_img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getExp_num() {
        return exp_num;
    }

    public void setExp_num(int exp_num) {
        this.exp_num = exp_num;
    }

    public String getTool_name() {
        return tool_name;
    }

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public String getTool_img() {
        return tool_img;
    }

    public void setTool_img(String tool_img) {
        this.tool_img = tool_img;
    }

}
