package com.valvivio.video.bean.user;

import com.valvivio.video.bean.chat.IMTokenEntity;

import java.io.Serializable;

/**
 * The signed-in user: the public profile plus the session, the bound accounts and the IM token.
 */
public class User extends BaseUserEntity {

    private String sessionid;
    private String authtype;
    private String uid;
    private String register_time;
    private String impwd;
    private String invite_url;
    private String score_url;
    private String share_url;
    private java.util.List<AuthEntity> auth;
    private IMTokenEntity im_token_info;
    private boolean solo_permission;
    private int list_stealth;
    private int rank;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getImpwd() {
        return impwd;
    }

    public void setImpwd(String impwd) {
        this.impwd = impwd;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public String getScore_url() {
        return score_url;
    }

    public void setScore_url(String score_url) {
        this.score_url = score_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public java.util.List<AuthEntity> getAuth() {
        return auth;
    }

    public void setAuth(java.util.List<AuthEntity> auth) {
        this.auth = auth;
    }

    public IMTokenEntity getIm_token_info() {
        return im_token_info;
    }

    public void setIm_token_info(IMTokenEntity im_token_info) {
        this.im_token_info = im_token_info;
    }

    public boolean isSolo_permission() {
        return solo_permission;
    }

    public void setSolo_permission(boolean solo_permission) {
        this.solo_permission = solo_permission;
    }

    public int getList_stealth() {
        return list_stealth;
    }

    public void setList_stealth(int list_stealth) {
        this.list_stealth = list_stealth;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /** An account bound to the user (type: phone, sina, ...; token: the phone number or the account id). */
    public static class AuthEntity implements Serializable {
        private String type;
        private String token;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
