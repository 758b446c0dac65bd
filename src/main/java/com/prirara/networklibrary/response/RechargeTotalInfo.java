/*
 * Carries a single total as text, null until setTotal runs; no parsing or rounding happens here.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class RechargeTotalInfo extends Content implements Serializable {
    private String total;

    public final String getTotal() {
        return this.total;
    }

    public final void setTotal(String total) {
        this.total = total;
    }
}
