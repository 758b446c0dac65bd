/*
 * Holds a list of private letters in messages and extends BaseEntityArray;
 * PrivateLetterResultEntity nests it as its retinfo payload.
 */
package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class PrivateLetterArrayEntity extends BaseEntityArray {
    private List<PrivateLetter> messages;

    public List<PrivateLetter> getMessages() {
        return messages;
    }

    public void setMessages(List<PrivateLetter> messages) {
        this.messages = messages;
    }
}
