/*
 * Holds one user's share of a red pack. getRedPackInfos builds fresh copies of it, with the logo
 * expanded to a full address, and adds them to RedPackInfoEntity.getUsers().
 */
package com.valvivio.video.bean.socket;

public class ChatRedPackUserEntity {

    /**
     * Compare zj against IS_ZJ (1). Any other value, including the default 0, does not match.
     */
    public static final int IS_ZJ = 1;
    private int je;
    private String ulg;
    private String unk;
    private String unm;
    private int zj;

    public int getJe() {
        return je;
    }

    public String getUlg() {
        return ulg;
    }

    public String getUnk() {
        return unk;
    }

    public String getUnm() {
        return unm;
    }

    public int getZj() {
        return zj;
    }

    public void setJe(int je) {
        this.je = je;
    }

    public void setUlg(String ulg) {
        this.ulg = ulg;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    public void setUnm(String unm) {
        this.unm = unm;
    }

    public void setZj(int zj) {
        this.zj = zj;
    }

    @Override
    public String toString() {
        return "ChatRedPackUserEntity{" +
                "unm='" + unm + '\'' +
                ", unk='" + unk + '\'' +
                ", ulg='" + ulg + '\'' +
                ", je=" + je +
                ", zj=" + zj +
                '}';
    }
}
