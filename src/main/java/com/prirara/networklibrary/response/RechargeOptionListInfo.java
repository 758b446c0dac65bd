/*
 * Wraps a list of RechargeOptionInfo entries together with a scale value kept as text; both start
 * as null.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class RechargeOptionListInfo extends Content implements Serializable {
    private ArrayList<RechargeOptionInfo> optionlist;
    private String scale;

    public final ArrayList<RechargeOptionInfo> getOptionlist() {
        return this.optionlist;
    }

    public final String getScale() {
        return this.scale;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * through getOptionlist.
     */
    public final void setOptionlist(ArrayList<RechargeOptionInfo> optionlist) {
        this.optionlist = optionlist;
    }

    public final void setScale(String scale) {
        this.scale = scale;
    }
}
