/*
 * Extends the per-user red-pack fields with the pack's id, name, logo, duration, type and a flag.
 * ChatStatusEntity.getRedPackInfos groups these entries by hid and uses the flag to choose between
 * adding a user row and filling the pack's details.
 */
package com.valvivio.video.bean.socket;

public class ChatRedPackEntity extends ChatRedPackUserEntity {

    /**
     * getRedPackInfos compares flag with the literals 0 and 1, not with these constants, so
     * editing these values alone does not change how it treats an entry.
     */
    public static final int FLAG_OPEN = 0;
    public static final int FLAG_RECEIVE = 1;
    private int flag;
    private String hid;
    private String hlg;
    private String hnm;
    private int htm;
    private int htp;

    public int getFlag() {
        return flag;
    }

    public String getHid() {
        return hid;
    }

    public String getHlg() {
        return hlg;
    }

    public String getHnm() {
        return hnm;
    }

    public int getHtm() {
        return htm;
    }

    public int getHtp() {
        return htp;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setHlg(String hlg) {
        this.hlg = hlg;
    }

    public void setHnm(String hnm) {
        this.hnm = hnm;
    }

    public void setHtm(int htm) {
        this.htm = htm;
    }

    public void setHtp(int htp) {
        this.htp = htp;
    }
}
