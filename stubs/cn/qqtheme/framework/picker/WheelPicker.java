// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework: WheelPicker / AddressPicker), which the registry does not serve.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import cn.qqtheme.framework.popup.ConfirmPopup;

/** The wheel settings shared by the pickers. */
public abstract class WheelPicker extends ConfirmPopup<View> {

    protected int textSize = 16;
    protected int textColorNormal = 0xFF999999;
    protected int textColorFocus = Color.BLACK;
    protected int dividerColor = 0xFF83CDE6;
    protected boolean cycleDisable = true;
    protected boolean useWeight = true;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    /** Wheel text size, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColorFocus = textColor;
    }

    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /** true: the wheels stop at their ends; false: they loop. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }
}
