package com.valvivio.video.bean.socket;

import java.io.Serializable;

/**
 * The chat servers of a live (socket and HCS addresses).
 */
public class ServerInfoEntity implements Serializable {
    private String chat_server_ip;
    private String chat_server_port;
    private String hcs_ip;
    private String hcs_port;

    public String getChat_server_ip() {
        return chat_server_ip;
    }

    public void setChat_server_ip(String chat_server_ip) {
        this.chat_server_ip = chat_server_ip;
    }

    public String getChat_server_port() {
        return chat_server_port;
    }

    public void setChat_server_port(String chat_server_port) {
        this.chat_server_port = chat_server_port;
    }

    public String getHcs_ip() {
        return hcs_ip;
    }

    public void setHcs_ip(String hcs_ip) {
        this.hcs_ip = hcs_ip;
    }

    public String getHcs_port() {
        return hcs_port;
    }

    public void setHcs_port(String hcs_port) {
        this.hcs_port = hcs_port;
    }

}
