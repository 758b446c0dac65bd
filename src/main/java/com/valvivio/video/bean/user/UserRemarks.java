package com.valvivio.video.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * The remarks (private names) the current user gave to other users.
 */
public class UserRemarks implements Serializable {
    private int count;
    private List<RemarkListEntity> remarklist = new java.util.ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RemarkListEntity> getRemarklist() {
        return remarklist;
    }

    public void setRemarklist(List<RemarkListEntity> remarklist) {
        this.remarklist = remarklist;
    }

    /** The remark given to one user (name is the account number). */
    public static class RemarkListEntity implements Serializable {
        private String name;
        private String nickname;
        private String remarks;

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

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }

}
