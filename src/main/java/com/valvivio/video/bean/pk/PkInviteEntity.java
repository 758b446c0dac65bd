/*
 * Serializable invite to a PK, holding a pkId, a tips text, and a confirm timeout with a delayed
 * counterpart; both timeouts are long values that read 0 when unset.
 */
package com.valvivio.video.bean.pk;

import java.io.Serializable;

public class PkInviteEntity implements Serializable {

    private String pkId;
    /**
     * No relation between confirmTimeout and delayConfirmTimeout is enforced; each is stored as
     * given.
     */
    private long confirmTimeout;
    private String tips;
    private long delayConfirmTimeout;

    public long getConfirmTimeout() {
        return confirmTimeout;
    }

    public long getDelayConfirmTimeout() {
        return delayConfirmTimeout;
    }

    public String getPkId() {
        return pkId;
    }

    public String getTips() {
        return tips;
    }

    public void setConfirmTimeout(long confirmTimeout) {
        this.confirmTimeout = confirmTimeout;
    }

    public void setDelayConfirmTimeout(long delayConfirmTimeout) {
        this.delayConfirmTimeout = delayConfirmTimeout;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
