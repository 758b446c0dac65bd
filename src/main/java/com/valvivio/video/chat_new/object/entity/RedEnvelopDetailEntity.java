/*
 * Holds the summary of one red envelope: the sender's nickname and logo url, its title and send
 * time as strings, and three int counters named count, getNumber and totalValue. It is reached
 * through ChatRedEnvelopDetailEntity.getRedpackInfo.
 */
package com.valvivio.video.chat_new.object.entity;

/**
 * 红包明细实体类
 */
public class RedEnvelopDetailEntity {
    private int count;
    /**
     * Because this field is named getNumber, its getter becomes getGetNumber, and bean tools that
     * read that accessor name see the property as getNumber. All three ints start at 0 until set.
     */
    private int getNumber;
    private String logourl;
    private String nickname;
    private String sendTime;
    private String title;
    private int totalValue;

    public int getCount() {
        return count;
    }

    public int getGetNumber() {
        return getNumber;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGetNumber(int getNumber) {
        this.getNumber = getNumber;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }
}
