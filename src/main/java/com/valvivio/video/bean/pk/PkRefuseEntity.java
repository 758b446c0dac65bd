/*
 * Holds a refusal message with an int pkType and a revenge flag; unlike PkAssignReject, it is not
 * Serializable.
 */
package com.valvivio.video.bean.pk;

public class PkRefuseEntity {

    private String content;
    /**
     * pkType is a raw int that defaults to 0, and its values are not constrained here.
     */
    private int pkType;
    private boolean isRevenge;

    public String getContent() {
        return content;
    }

    public int getPkType() {
        return pkType;
    }

    public boolean isRevenge() {
        return isRevenge;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public void setRevenge(boolean revenge) {
        isRevenge = revenge;
    }
}
