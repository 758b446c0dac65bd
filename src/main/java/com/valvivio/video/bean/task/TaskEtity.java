package com.valvivio.video.bean.task;

import java.io.Serializable;
import java.util.List;

/**
 * A task of the task centre: its kind, texts, state (2 = reward to claim), progress (current of total; current_val for timed tasks) and steps.
 */
public class TaskEtity implements Serializable {
    private int type;
    private String name;
    private String desc;
    private int status;
    private int total;
    private int current;
    private int is_signed;
    private int current_val;
    private List<TaskListEntity> task_list = new java.util.ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getIs_signed() {
        return is_signed;
    }

    public void setIs_signed(int is_signed) {
        this.is_signed = is_signed;
    }

    public int getCurrent_val() {
        return current_val;
    }

    public void setCurrent_val(int current_val) {
        this.current_val = current_val;
    }

    public List<TaskListEntity> getTask_list() {
        return task_list;
    }

    public void setTask_list(List<TaskListEntity> task_list) {
        this.task_list = task_list;
    }

}
