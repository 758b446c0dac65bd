/*
 * Dialog whose window spans the screen width with wrap-content height; onCreate copies the current
 * window attributes, overrides width and height, pads the decor view sideways, then applies them.
 */
package com.valvivio.video.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.valvivio.video.R;

public class FullWidthDialog extends Dialog {

    public FullWidthDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取窗口管理者
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获取布局参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //将当前窗口的布局属性复制到一个新的params对象中
        params.copyFrom(getWindow().getAttributes());
        // Both branches read the default display's width in pixels, one through the older getWidth
        // call.
        if (Build.VERSION.SDK_INT > 8) {
            params.width = wm.getDefaultDisplay().getWidth();//宽度等于屏幕宽度
        } else {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            params.width = size.x;
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度自适应
        // Padding of dialog_margin on left and right insets the content, so its visible width is
        // screen width minus twice that margin.
        getWindow().getDecorView().setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_margin), 0,
                getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_margin), 0);
        // Applied after copyFrom, so window attributes other than width and height keep their
        // current values.
        getWindow().setAttributes(params);
    }
}
