/*
 * Pairs a pkId with a reason string; both stay null until they are set.
 */
package com.valvivio.video.bean.pk;

public class PkExeceptionEntity {

    private String pkId;
    private String reason;

    public String getPkId() {
        return pkId;
    }

    public String getReason() {
        return reason;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // pkId is printed without quotes and reason inside single quotes; null values print as the
        // word null.
        return "PkExeceptionEntity{" +
                "pkId=" + pkId +
                ", reason='" + reason + '\'' +
                '}';
    }
}
