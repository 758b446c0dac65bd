/*
 * Pairs a string resource id with a drawable resource id for one guard privilege, plus a mutable
 * checked flag that starts false. Only the string id can be changed after construction; the icon
 * id has no setter.
 */
package com.valvivio.video.bean.guard;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class GuardPrivilegeEntity {

    //权益文案
    private int stringRes;
    //权益icon
    private int iconRes;
    //权益是否选中
    private boolean isChecked;

    public GuardPrivilegeEntity(@StringRes int stringRes, @DrawableRes int iconRes) {
        this.stringRes = stringRes;
        this.iconRes = iconRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @StringRes
    public int getStringRes() {
        return stringRes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setStringRes(int stringRes) {
        this.stringRes = stringRes;
    }
}
