/*
 * Holds a device state flag, which should be TYPE_NOT_NEW or TYPE_IS_NEW, plus a trace id.
 * setIsnew accepts any int without checking.
 */
package com.valvivio.video.bean.device;

public class DeviceEntity {
    public static final int TYPE_NOT_NEW = 0;//不是新状态
    public static final int TYPE_IS_NEW = 1;//是新状态

    private int isnew;//是否新状态
    private String trace_id;

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }
}
