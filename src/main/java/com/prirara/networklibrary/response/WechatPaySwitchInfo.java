/*
 * Pairs a control flag with a url value; both are null until they are set.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class WechatPaySwitchInfo extends Content implements Serializable {
    /**
     * This is a boxed Boolean, so it can be null, and unboxing a null value, as in an if test,
     * throws NullPointerException.
     */
    private Boolean control;
    private String url;

    public final Boolean getControl() {
        return this.control;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setControl(Boolean control) {
        this.control = control;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
