/*
 * Holds one red packet result. The packet's details sit in a nested RedPackInfo, openList holds
 * OpenRedPackPeopleInfo entries, and best, time and value are top-level strings. isOpened derives
 * its answer only from whether openList holds any entry, not from the string fields. The nested
 * classes are plain holders whose getters return what their setters stored.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public final class OpenRedPacketInfo extends Content implements Serializable {
    /**
     * best appears both here and on each list entry, and this class does not link them, so neither
     * is computed from the other.
     */
    private String best;
    private ArrayList<OpenRedPackPeopleInfo> openList;
    private RedPackInfo redpackInfo;
    private String time;
    private String value;

    /**
     * Static nested and Serializable on its own, so list entries carry no reference to an outer
     * OpenRedPacketInfo and can be serialized with the ArrayList that holds them. Unlike the outer
     * class, it does not extend Content.
     */
    public static final class OpenRedPackPeopleInfo implements Serializable {
        private String best;
        private String logourl;
        private String name;
        private String nickname;
        private String time;
        private String value;

        public final String getBest() {
            return this.best;
        }

        public final String getLogourl() {
            return this.logourl;
        }

        public final String getName() {
            return this.name;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final String getTime() {
            return this.time;
        }

        public final String getValue() {
            return this.value;
        }

        public final void setBest(String str) {
            this.best = str;
        }

        public final void setLogourl(String str) {
            this.logourl = str;
        }

        public final void setName(String str) {
            this.name = str;
        }

        public final void setNickname(String str) {
            this.nickname = str;
        }

        public final void setTime(String str) {
            this.time = str;
        }

        public final void setValue(String str) {
            this.value = str;
        }
    }

    /**
     * Also static and Serializable. Because getNumber is a field name, its accessor reads
     * getGetNumber and its setter setGetNumber.
     */
    public static final class RedPackInfo implements Serializable {
        private String count;
        private String getNumber;
        private String logourl;
        private String nickname;
        private String sendTime;
        private String title;
        /**
         * Nothing here sums openList entry values into totalValue or counts entries into count;
         * each string is kept as set.
         */
        private String totalValue;

        public final String getCount() {
            return this.count;
        }

        public final String getGetNumber() {
            return this.getNumber;
        }

        public final String getLogourl() {
            return this.logourl;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final String getSendTime() {
            return this.sendTime;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getTotalValue() {
            return this.totalValue;
        }

        public final void setCount(String str) {
            this.count = str;
        }

        public final void setGetNumber(String str) {
            this.getNumber = str;
        }

        public final void setLogourl(String str) {
            this.logourl = str;
        }

        public final void setNickname(String str) {
            this.nickname = str;
        }

        public final void setSendTime(String str) {
            this.sendTime = str;
        }

        public final void setTitle(String str) {
            this.title = str;
        }

        public final void setTotalValue(String str) {
            this.totalValue = str;
        }
    }

    public final String getBest() {
        return this.best;
    }

    public final ArrayList<OpenRedPackPeopleInfo> getOpenList() {
        return this.openList;
    }

    public final RedPackInfo getRedpackInfo() {
        return this.redpackInfo;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Returns true only when openList is non-null and holds at least one entry: null gives false,
     * an empty list gives false, and a list with one entry gives true.
     */
    public final boolean isOpened() {
        // The list is read once into a local, so the null check and isEmpty apply to the same
        // reference.
        Collection arrayList = this.openList;
        return !(arrayList == null || arrayList.isEmpty());
    }

    public final void setBest(String str) {
        this.best = str;
    }

    public final void setOpenList(ArrayList<OpenRedPackPeopleInfo> arrayList) {
        this.openList = arrayList;
    }

    public final void setRedpackInfo(RedPackInfo redPackInfo) {
        this.redpackInfo = redPackInfo;
    }

    public final void setTime(String str) {
        this.time = str;
    }

    public final void setValue(String str) {
        this.value = str;
    }
}
