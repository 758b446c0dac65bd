package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * A round head portrait with, on top of it, a "living" mark and a badge with the unread count.
 */
class MagicHeadPortraitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val portrait = CircleImageView(context)
    private val livingMark = TextView(context)
    private val unreadBadge = TextView(context)

    init {
        portrait.setImageResource(R.mipmap.icon_head_portrait_placeholder)
        addView(portrait, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        livingMark.text = "直播中"
        livingMark.setTextColor(Color.WHITE)
        livingMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
        livingMark.gravity = Gravity.CENTER
        livingMark.background = roundRect(Color.parseColor("#FFFF4A6A"))
        livingMark.visibility = GONE
        addView(livingMark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))

        unreadBadge.setTextColor(Color.WHITE)
        unreadBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        unreadBadge.gravity = Gravity.CENTER
        unreadBadge.background = roundRect(Color.RED)
        unreadBadge.visibility = GONE
        addView(unreadBadge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.END))
    }

    private fun roundRect(@ColorInt color: Int) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = 100f
    }

    /** Loads the head portrait from [url]; the placeholder shows while loading or without a url. */
    fun setHeadPortraitUrl(url: String?) {
        ImageLoader3.loadAvatar(portrait, url)
    }

    /** Shows [res] instead of a head portrait. */
    fun setHeadPortraitPlaceHolder(@DrawableRes res: Int) {
        portrait.setImageResource(res)
    }

    /** Whether the "living" mark shows (the user is broadcasting now). */
    fun setLivingVisible(visible: Boolean) {
        livingMark.visibility = if (visible) VISIBLE else GONE
    }

    /** Unread count on the badge; none, zero or not a number hides it, above 99 shows "99+". */
    fun setUnreadNumber(unread: String?) {
        val count = unread?.trim()?.toIntOrNull() ?: 0
        if (count <= 0) {
            unreadBadge.visibility = GONE
        } else {
            unreadBadge.text = if (count > 99) "99+" else count.toString()
            unreadBadge.visibility = VISIBLE
        }
    }

    /** Background drawable [backgroundRes] behind the portrait and a border of [borderColor] around it. */
    fun setBackgroundAndBorderColor(@DrawableRes backgroundRes: Int, @ColorInt borderColor: Int) {
        setBackgroundResource(backgroundRes)
        portrait.borderColor = borderColor
        portrait.borderWidth = Math.round(2 * resources.displayMetrics.density)
    }
}
