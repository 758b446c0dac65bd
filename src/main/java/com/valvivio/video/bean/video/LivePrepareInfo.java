package com.valvivio.video.bean.video;

import java.io.Serializable;

/**
 * What a viewer sees before entering a paid room: ticket price, own coins and free tickets, whether already paid, and the room's owner.
 */
public class LivePrepareInfo implements Serializable {
    private int price;
    private long ecoin;
    private int shadow_ticket;
    private int use_shadow_ticket;
    private boolean ticket_show;
    private String ticket_share_url;
    private boolean payment;
    private boolean is_manager;
    private com.valvivio.video.bean.user.BaseUserEntity owner;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getEcoin() {
        return ecoin;
    }

    public void setEcoin(long ecoin) {
        this.ecoin = ecoin;
    }

    public int getShadow_ticket() {
        return shadow_ticket;
    }

    public void setShadow_ticket(int shadow_ticket) {
        this.shadow_ticket = shadow_ticket;
    }

    public int getUse_shadow_ticket() {
        return use_shadow_ticket;
    }

    public void setUse_shadow_ticket(int use_shadow_ticket) {
        this.use_shadow_ticket = use_shadow_ticket;
    }

    public boolean isTicket_show() {
        return ticket_show;
    }

    public void setTicket_show(boolean ticket_show) {
        this.ticket_show = ticket_show;
    }

    public String getTicket_share_url() {
        return ticket_share_url;
    }

    public void setTicket_share_url(String ticket_share_url) {
        this.ticket_share_url = ticket_share_url;
    }

    public boolean isPayment() {
        return payment;
    }

    public void setPayment(boolean payment) {
        this.payment = payment;
    }

    public boolean is_manager() {
        return is_manager;
    }

    public void setIs_manager(boolean is_manager) {
        this.is_manager = is_manager;
    }

    public com.valvivio.video.bean.user.BaseUserEntity getOwner() {
        return owner;
    }

    public void setOwner(com.valvivio.video.bean.user.BaseUserEntity owner) {
        this.owner = owner;
    }

}
