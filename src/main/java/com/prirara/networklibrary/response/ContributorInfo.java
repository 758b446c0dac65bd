/*
 * Extends UserInfo with one extra field, a riceroll amount stored and returned as a string.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class ContributorInfo extends UserInfo implements Serializable {

    private String riceroll;

    public final String getRiceroll() {
        return riceroll;
    }

    public final void setRiceroll(String riceroll) {
        this.riceroll = riceroll;
    }

}
