/*
 * Adds a user's identity fields (name, nickname, logo, gt and uiid) on top of the level fields.
 * The comment and watching-list conversions copy these and expand lg into a full logo address when
 * it does not already start with http.
 */
package com.valvivio.video.bean.socket;

/**
 * l . [ { nm: 用户真实名称 ,  lg: 用户 头像, nk : 用户的昵称,gt:代表 票的 赠送类型   1代表试用票 2已购票 3 免费票} ]
 *
 */

public class ChatUserEntity extends ChatUserLevelEntity {

    private int gt;
    private String lg;
    private String nk;
    private String nm;
    /**
     * An int, while the comment id in ChatCommentEntity is a long.
     */
    private int uiid;

    public int getGt() {
        return gt;
    }

    public String getLg() {
        return lg;
    }

    public String getNk() {
        return nk;
    }

    public String getNm() {
        return nm;
    }

    public int getUiid() {
        return uiid;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public void setLg(String lg) {
        this.lg = lg;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setUiid(int uiid) {
        this.uiid = uiid;
    }
}
