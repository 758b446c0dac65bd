// Stand-in for Android-PickerView 4.1.x (com.contrarywind / com.bigkoo.pickerview), which the registry does not serve.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The user confirmed a time; v is the view passed to show(View), or null. */
    void onTimeSelect(Date date, View v);
}
