/*
 * Wraps the list of ExchangeOptionInfo entries. It is null until set and returned by reference, so
 * selection flags changed on items show here.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class ExchangeOptionListInfo extends Content implements Serializable {

    private ArrayList<ExchangeOptionInfo> optionlist;

    public final ArrayList<ExchangeOptionInfo> getOptionlist() {
        return optionlist;
    }

    public final void setOptionlist(ArrayList<ExchangeOptionInfo> optionlist) {
        this.optionlist = optionlist;
    }

}
