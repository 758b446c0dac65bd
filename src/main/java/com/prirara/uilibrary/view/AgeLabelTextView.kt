/*
 * A label that shows a gender icon and background plus an age in years. It uses the female style
 * until updateLabel or setSex picks another.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.uilibrary.R
import com.prirara.uilibrary.ViewUtils

/**
 * <p>功能描述：性别与年龄标签</p>
 */
class AgeLabelTextView(context: Context?, attrs: AttributeSet?) :
    TextView(context, attrs) {

    enum class Sex {
        MAN, WOMAN
    }

    init {
        // These paddings are raw pixel values, not density-scaled units.
        compoundDrawablePadding = 4
        setPadding(12, 0, 12, 0)
        setBackgroundResource(R.drawable.shape_label_woman_bg)
        ViewUtils.setIcon(this, R.mipmap.icon_label_woman)
    }

    fun updateLabel(gender: String?, birthday: String?) {
        // Only the exact strings "male" and "female" change the style. Null or any other value
        // keeps the current style, while the age text is still updated.
        gender?.let {
            when (it) {
                "male" -> {
                    setBackgroundResource(R.drawable.shape_label_man_bg)
                    ViewUtils.setIcon(this, R.mipmap.icon_label_man)
                }
                "female" -> {
                    setBackgroundResource(R.drawable.shape_label_woman_bg)
                    ViewUtils.setIcon(this, R.mipmap.icon_label_woman)
                }
            }
        }
        // Age is just the difference of years, so the current birthday is not considered. For
        // example, a birth year two below the current year shows 2 even if the birthday is still
        // ahead.
        val age = (TimeUtil.getCurrentYear() - TimeUtil.getBirthdayYear(birthday)).toString()

        text = age
    }

    /**
     * This applies the same styling as updateLabel's gender branches but leaves the text alone.
     */
    fun setSex(sex: Sex) {
        when (sex) {
            Sex.MAN -> {
                setBackgroundResource(R.drawable.shape_label_man_bg)
                ViewUtils.setIcon(this, R.mipmap.icon_label_man)
            }
            Sex.WOMAN -> {
                setBackgroundResource(R.drawable.shape_label_woman_bg)
                ViewUtils.setIcon(this, R.mipmap.icon_label_woman)
            }
        }
    }
}
