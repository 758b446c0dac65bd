package com.valvivio.video.bean.live_new;

import java.io.Serializable;
import java.util.List;

/**
 * The user's daily sign-in state: whether signed today, the month's and the week's sign-in counts, the reward
 * of each day of the week (string), and when it was fetched (time).
 */
public class SignInfoEntity implements Serializable {
    private User user;
    private List<String> string;
    private String time;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<String> getString() {
        return string;
    }

    public void setString(List<String> string) {
        this.string = string;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class User implements Serializable {
        private boolean check_in;
        private int month;
        private int week;

        public boolean getCheck_in() {
            return check_in;
        }

        public void setCheck_in(boolean check_in) {
            this.check_in = check_in;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }
    }
}
