/*
 * Holds one comment entry on top of the user fields it inherits. ChatStatusEntity.getNewComments
 * reads these getters and copies each value into a NewComment, so a field added here reaches the
 * UI only if it is also copied there.
 */
package com.valvivio.video.bean.socket;

/**
 * 评论的基实体，包含了其他相关信息
 *
 */

public class ChatCommentEntity extends ChatUserEntity {

    // c . l . [ { nm: 用户真实名称 , lg: 用户 头像, ct:评论内容 , nk:用户昵称， id :评论id } ]
    private String ct;
    private String fl;
    /**
     * Comment id as a long, unlike the int uiid inherited from ChatUserEntity; getNewComments
     * passes it to NewComment.setId.
     */
    private long id;
    /**
     * getNewComments copies rnm into NewComment's reply name and rnk into its reply nickname; both
     * stay null when unset.
     */
    private String rnk;
    private String rnm;
    private int tc;
    private String tn;

    public String getCt() {
        return ct;
    }

    public String getFl() {
        return fl;
    }

    public long getId() {
        return id;
    }

    public String getRnk() {
        return rnk;
    }

    public String getRnm() {
        return rnm;
    }

    public int getTc() {
        return tc;
    }

    public String getTn() {
        return tn;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRnk(String rnk) {
        this.rnk = rnk;
    }

    public void setRnm(String rnm) {
        this.rnm = rnm;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
