package com.valvivio.video.bean.task;

import java.io.Serializable;

/**
 * The server's answer to claiming a task reward.
 */
public class GetTaskInfoEntity implements Serializable {
    private String retval;
    private String reterr;
    private Award retinfo;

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

    public Award getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(Award retinfo) {
        this.retinfo = retinfo;
    }

    /** Whether the reward was given (success = 1) and how many diamonds. */
    public static class Award implements Serializable {
        private int success;
        private int diamonds;

        public int getSuccess() {
            return success;
        }

        public int getDiamonds() {
            return diamonds;
        }
    }

}
