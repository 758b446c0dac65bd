package com.valvivio.video.bean.link_mic;

import java.io.Serializable;
import java.util.List;

/**
 * The viewers waiting to link the mic, as the chat server pushes them.
 */
public class MicApplyEntity implements Serializable {
    private List<MicWaitingUser> waitList = new java.util.ArrayList<>();

    public List<MicWaitingUser> getWaitList() {
        return waitList;
    }

    public void setWaitList(List<MicWaitingUser> waitList) {
        this.waitList = waitList;
    }

}
