/*
 * Serializable holder for an isShow flag, a punishTime, a heartBeatFrequency and a pkStatus, each
 * with a plain getter and setter.
 */
package com.valvivio.video.bean.pk;

import java.io.Serializable;

public class PkPermissionEntity implements Serializable {

    /**
     * isShow defaults to false and the ints default to 0; the accessor pair is isShow()/setShow(),
     * so the bean property is named show.
     */
    private boolean isShow;
    private int punishTime;
    private int heartBeatFrequency;
    private int pkStatus;

    public int getHeartBeatFrequency() {
        return heartBeatFrequency;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public int getPunishTime() {
        return punishTime;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setHeartBeatFrequency(int heartBeatFrequency) {
        this.heartBeatFrequency = heartBeatFrequency;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public void setPunishTime(int punishTime) {
        this.punishTime = punishTime;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
