/*
 * Styles a TextView as a small status badge, with white centered 10dp text on a status background
 * and a colored dot drawn to the right. The badge starts as idle. setStatus swaps both the dot
 * drawable and the label for BUSY or IDLE.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.prirara.commonlibrary.utils.DimenUtil
import com.prirara.uilibrary.R
import com.prirara.uilibrary.ViewUtils

class MagicSoloStatusTextView : TextView {

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // Without a context the 5dp side padding and the 4dp gap between text and dot are skipped,
        // leaving the defaults.
        if (context != null) {
            setPadding(
                DimenUtil.dip2px(context, 5f),
                0,
                DimenUtil.dip2px(context, 5f),
                0
            )
            compoundDrawablePadding = DimenUtil.dip2px(context, 4f)
        }
        setBackgroundResource(R.drawable.shape_bg_solo_status)
        ViewUtils.setRightDrawable(this, R.drawable.shape_circular_green)
        setText("空闲")
    }

    /**
     * Text and drawable always change together, so the label and the dot colour stay matched.
     */
    fun setStatus(status: Status) {
        when (status) {
            Status.BUSY -> {
                ViewUtils.setRightDrawable(this, R.drawable.shape_circular_red)
                text = "忙碌"
            }
            Status.IDLE -> {
                ViewUtils.setRightDrawable(this, R.drawable.shape_circular_green)
                text = "空闲"
            }
        }
    }

    enum class Status {
        BUSY,
        IDLE
    }
}
