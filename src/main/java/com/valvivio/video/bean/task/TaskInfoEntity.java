package com.valvivio.video.bean.task;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer with the user's tasks.
 */
public class TaskInfoEntity implements Serializable {
    private String retval;
    private String reterr;
    private List<TaskEtity> retinfo = new java.util.ArrayList<>();

    public String getRetval() {
        return retval;
    }

    public void setRetval(String retval) {
        this.retval = retval;
    }

    public String getReterr() {
        return reterr;
    }

    public void setReterr(String reterr) {
        this.reterr = reterr;
    }

    public List<TaskEtity> getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(List<TaskEtity> retinfo) {
        this.retinfo = retinfo;
    }

}
