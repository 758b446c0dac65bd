package com.valvivio.video.bean.pk;

/**
 * Result of a PK: the PK state plus whether the loser may ask for a revenge, until when, and the message to show.
 */
public class PkResultEntity extends PkEntity {
    private boolean canRevenge;
    private long revengeApplyTimeout;
    private String content;

    public boolean isCanRevenge() {
        return canRevenge;
    }

    public void setCanRevenge(boolean canRevenge) {
        this.canRevenge = canRevenge;
    }

    public long getRevengeApplyTimeout() {
        return revengeApplyTimeout;
    }

    public void setRevengeApplyTimeout(long revengeApplyTimeout) {
        this.revengeApplyTimeout = revengeApplyTimeout;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
