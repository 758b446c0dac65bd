/*
 * Carries the end of a PK: its pkId, whether a revenge round follows, and that round's own pkId.
 */
package com.valvivio.video.bean.pk;

public class PkEndEntity {
    private String pkId;
    private boolean gotoRevenge;//是否进入复仇
    private String revengePkId;

    public String getPkId() {
        return pkId;
    }

    public String getRevengePkId() {
        return revengePkId;
    }

    public boolean isGotoRevenge() {
        return gotoRevenge;
    }

    public void setGotoRevenge(boolean gotoRevenge) {
        this.gotoRevenge = gotoRevenge;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setRevengePkId(String revengePkId) {
        this.revengePkId = revengePkId;
    }

    @Override
    public String toString() {
        // Only pkId is printed; gotoRevenge and revengePkId are left out, and a null pkId prints
        // as null inside the quotes.
        return "PkEndEntity{" +
                "pkId='" + pkId + '\'' +
                '}';
    }
}
