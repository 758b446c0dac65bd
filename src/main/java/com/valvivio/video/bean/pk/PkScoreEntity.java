package com.valvivio.video.bean.pk;

import java.io.Serializable;
import java.util.List;

/**
 * Score update of a running PK: both anchors' scores and their top contributors (from = this room, to = the opponent).
 */
public class PkScoreEntity implements Serializable {
    private String pkId;
    private int fromScore;
    private int toScore;
    private List<User> fromRank = new java.util.ArrayList<>();
    private List<User> toRank = new java.util.ArrayList<>();

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public int getFromScore() {
        return fromScore;
    }

    public void setFromScore(int fromScore) {
        this.fromScore = fromScore;
    }

    public int getToScore() {
        return toScore;
    }

    public void setToScore(int toScore) {
        this.toScore = toScore;
    }

    public List<User> getFromRank() {
        return fromRank;
    }

    public void setFromRank(List<User> fromRank) {
        this.fromRank = fromRank;
    }

    public List<User> getToRank() {
        return toRank;
    }

    public void setToRank(List<User> toRank) {
        this.toRank = toRank;
    }

    /** A contributor shown beside the PK bar. */
    public static class User implements Serializable {
        private String name;
        private String nickname;
        private String logourl;
        private boolean listStealth;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public boolean isListStealth() {
            return listStealth;
        }

        public void setListStealth(boolean listStealth) {
            this.listStealth = listStealth;
        }
    }

}
