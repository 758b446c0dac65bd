/*
 * Carries six text values, channel_id, chat_inner, chat_ip, chat_port, token and vid, with plain
 * getters and setters and no behaviour beyond storing them.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class SoloPrepareInfo extends Content implements Serializable {
    private String channel_id;
    private String chat_inner;
    private String chat_ip;
    /**
     * chat_port is a String, so a caller that needs an int must parse it, for example with
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    private String chat_port;
    /**
     * token is stored and returned exactly as given; this class does not encode, mask or expire
     * it.
     */
    private String token;
    private String vid;

    public final String getChannel_id() {
        return this.channel_id;
    }

    public final String getChat_inner() {
        return this.chat_inner;
    }

    public final String getChat_ip() {
        return this.chat_ip;
    }

    public final String getChat_port() {
        return this.chat_port;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getVid() {
        return this.vid;
    }

    public final void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public final void setChat_inner(String chat_inner) {
        this.chat_inner = chat_inner;
    }

    public final void setChat_ip(String chat_ip) {
        this.chat_ip = chat_ip;
    }

    public final void setChat_port(String chat_port) {
        this.chat_port = chat_port;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setVid(String vid) {
        this.vid = vid;
    }
}
