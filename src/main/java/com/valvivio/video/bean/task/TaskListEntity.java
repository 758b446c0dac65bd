package com.valvivio.video.bean.task;

import java.io.Serializable;

/**
 * A step of a task (e.g. minutes of watching to reach) with its name and description.
 */
public class TaskListEntity implements Serializable {
    private String name;
    private String desc;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
