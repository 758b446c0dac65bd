/*
 * Plain holder for the details of a chat connection: a channel and channel id, a token, a path,
 * the server address split into chat_ip and chat_port, an expiry time and a vid. Each getter
 * returns the stored value, and no method checks or combines them.
 */
package com.valvivio.video.bean.chat;

public class IMTokenEntity {
    private String channel;

    private String token;

    private String path;

    /**
     * Stored as a String, not an int, so a numeric port has to be parsed by the caller.
     */
    private String chat_port;

    private String chat_ip;

    /**
     * Stays 0 if never set.
     */
    private int expire_time;

    private String channel_id;

    private String vid;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setChat_port(String chat_port) {
        this.chat_port = chat_port;
    }

    public String getChat_port() {
        return this.chat_port;
    }

    public void setChat_ip(String chat_ip) {
        this.chat_ip = chat_ip;
    }

    public String getChat_ip() {
        return this.chat_ip;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public int getExpire_time() {
        return this.expire_time;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return this.vid;
    }

}
