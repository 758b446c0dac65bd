/*
 * Carries a single withdrawal total as a string, returned exactly as stored with no numeric
 * parsing.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public final class CashWithdrawalRecordTotalInfo extends Content implements Serializable {

    private String total;

    public final String getTotal() {
        return total;
    }

    public final void setTotal(String total) {
        this.total = total;
    }

}
