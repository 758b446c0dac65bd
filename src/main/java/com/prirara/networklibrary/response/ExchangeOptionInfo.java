/*
 * Describes one exchange option: id, product id, platform and device, prices in ecoin and rmb, and
 * free and active markers, all as strings. It also holds isChose, a boolean selection flag that
 * starts false and changes only through setChose.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class ExchangeOptionInfo extends Content implements Serializable {

    /**
     * active and free are strings with no boolean view, so callers must compare any marker value
     * as text.
     */
    private String active;
    private String device;
    private String ecoin;
    private String free;
    private String id;
    private String platform;
    private String productid;
    private String rmb;
    /**
     * Defaults to false on a new instance. As a plain non-transient field, it is also written when
     * the object is serialized.
     */
    private boolean isChose;

    public final String getActive() {
        return active;
    }

    public final String getDevice() {
        return device;
    }

    public final String getEcoin() {
        return ecoin;
    }

    public final String getFree() {
        return free;
    }

    public final String getId() {
        return id;
    }

    public final String getPlatform() {
        return platform;
    }

    public final String getProductid() {
        return productid;
    }

    public final String getRmb() {
        return rmb;
    }

    public final boolean isChose() {
        return isChose;
    }

    public final void setActive(String active) {
        this.active = active;
    }

    public final void setChose(boolean isChose) {
        this.isChose = isChose;

    }
    public final void setDevice(String device) {
        this.device = device;
    }

    public final void setEcoin(String ecoin) {
        this.ecoin = ecoin;
    }

    public final void setFree(String free) {
        this.free = free;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setProductid(String productid) {
        this.productid = productid;
    }

    public final void setRmb(String rmb) {
        this.rmb = rmb;
    }

}
