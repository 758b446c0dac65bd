package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * The server's answer with the user's noble state.
 */
public class VipInfoEntity implements Serializable {
    private String retval;
    private String reterr;
    private VipCenterBean retinfo;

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

    public VipCenterBean getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(VipCenterBean retinfo) {
        this.retinfo = retinfo;
    }

}
