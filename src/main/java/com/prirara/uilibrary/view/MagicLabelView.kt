package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.uilibrary.R
import com.prirara.uilibrary.ViewUtils

/**
 * A small label beside a user's name: sex and age, constellation, user/VIP/anchor level,
 * VIP mark or official certification. A label with nothing to say hides itself.
 */
class MagicLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        textSize = 10f
        setTextColor(Color.WHITE)
        compoundDrawablePadding = 4
        setPadding(12, 0, 12, 0)
    }

    /** Sex only ("male"/"female"): the icon on the sex's background. */
    fun setSex(gender: String?) {
        text = null
        showSex(gender)
    }

    /** Sex icon and age worked out from [birthday]. */
    fun setSexAndBirthday(gender: String?, birthday: String?) {
        showSex(gender)
        text = if (birthday.isNullOrEmpty()) null
        else (TimeUtil.getCurrentYear() - TimeUtil.getBirthdayYear(birthday)).toString()
    }

    private fun showSex(gender: String?) {
        when (gender) {
            "male" -> {
                setBackgroundResource(R.drawable.shape_label_man_bg)
                ViewUtils.setIcon(this, R.mipmap.icon_label_man)
                visibility = VISIBLE
            }
            "female" -> {
                setBackgroundResource(R.drawable.shape_label_woman_bg)
                ViewUtils.setIcon(this, R.mipmap.icon_label_woman)
                visibility = VISIBLE
            }
            else -> visibility = GONE
        }
    }

    fun setConstellation(constellation: String?) {
        showText(constellation, Color.parseColor("#FF8E7CFF"))
    }

    fun setUserLevel(level: String?) {
        showText(level.takeIf { isLevel(it) }?.let { "Lv.$it" }, Color.parseColor("#FF5FB3FF"))
    }

    fun setVipLevel(vipLevel: String?) {
        showText(vipLevel.takeIf { isLevel(it) }?.let { "VIP$it" }, Color.parseColor("#FFFFB22C"))
    }

    fun setAnchorLevel(anchorLevel: String?) {
        showText(anchorLevel.takeIf { isLevel(it) }?.let { "主播Lv.$it" }, Color.parseColor("#FFFF6A8B"))
    }

    /** The VIP mark: shown or hidden. */
    fun setShown(shown: Boolean) {
        if (shown) showText("VIP", Color.parseColor("#FFFFB22C")) else visibility = GONE
    }

    /** Official certification by [agencyName]; hidden without one. */
    fun setOfficialCertification(agencyName: String?) {
        showText(agencyName?.let { "官方认证·$it" }, Color.parseColor("#FF3AC2A0"))
    }

    private fun isLevel(level: String?) = (level?.trim()?.toIntOrNull() ?: 0) > 0

    private fun showText(label: String?, @ColorInt color: Int) {
        if (label.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = 100f
        }
        text = label
        visibility = VISIBLE
    }
}
