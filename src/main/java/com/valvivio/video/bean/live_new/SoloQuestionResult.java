package com.valvivio.video.bean.live_new;

import java.io.Serializable;

/**
 * The server's answer with the solo questions.
 */
public class SoloQuestionResult implements Serializable {
    private String retval;
    private String reterr;
    private SoloQuestionArrayEntity retinfo;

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

    public SoloQuestionArrayEntity getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(SoloQuestionArrayEntity retinfo) {
        this.retinfo = retinfo;
    }

}
