/*
 * Wraps one int so the count can travel as an object; it reads 0 until set.
 */
package com.valvivio.video.bean.chat;

/**
 * 通知有多少条未读消息
 */
public class MessageNotifyEntity {
    private int newMessageCount;//新消息条数

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }
}
