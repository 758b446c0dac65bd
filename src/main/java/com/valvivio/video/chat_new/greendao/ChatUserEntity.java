package com.valvivio.video.chat_new.greendao;

import android.text.TextUtils;

import com.valvivio.video.bean.user.User;

/**
 * Local cache of a chat partner (table CHAT_USER_ENTITY): IM user id, number (account name), nickname and avatar.
 */
public class ChatUserEntity {

    private Long id;
    private String imUser;
    private String number;
    private String nickname;
    private String logourl;

    public ChatUserEntity() {
    }

    public ChatUserEntity(Long id, String imUser, String number, String nickname, String logourl) {
        this.id = id;
        this.imUser = imUser;
        this.number = number;
        this.nickname = nickname;
        this.logourl = logourl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImUser() {
        return imUser;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    /**
     * Same person with the same cached profile: compares with another cache entry, or with a user's
     * IM id, number (name), nickname and avatar.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof User) {
            User user = (User) o;
            return TextUtils.equals(imUser, user.getNew_imuser())
                    && TextUtils.equals(number, user.getName())
                    && TextUtils.equals(nickname, user.getNickname())
                    && TextUtils.equals(logourl, user.getLogourl());
        }
        if (o instanceof ChatUserEntity) {
            ChatUserEntity other = (ChatUserEntity) o;
            return TextUtils.equals(imUser, other.imUser)
                    && TextUtils.equals(number, other.number)
                    && TextUtils.equals(nickname, other.nickname)
                    && TextUtils.equals(logourl, other.logourl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return imUser != null ? imUser.hashCode() : 0;
    }
}
