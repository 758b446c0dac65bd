/*
 * Builds a settings row from an inflated layout: the item_type attribute decides which child
 * widgets show, and other XML attributes fill the icons, title and subtitle. The companion object
 * keeps four boolean binding flags in a private SharedPreferences file named after the class. A
 * row of type 4 reads those flags each time a visibility change reports VISIBLE and ticks its
 * checkboxes from them. Callers update the flags through the setters, and the row shows the new
 * values on the next such change. Other members expose the switch, the subtitle text and three
 * portrait slots.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.prirara.uilibrary.R

class ItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Stays null until applyAttributes runs, then holds the raw attribute value, even one outside
     * 0 to 5.
     */
    private var itemType: Int? = null

    companion object {
        /**
         * Used as the subtitle text colour when item_subtitle_color is not set.
         */
        private val defaultSubtitleColor: Int = Color.parseColor("#FF909399")

        /**
         * Writes with apply(), so a following isPhoneBound call in the same process sees the value
         * at once while the disk write finishes in the background.
         */
        fun setPhoneBound(context: Context, boolean: Boolean) {
            context.getSharedPreferences(ItemView::class.java.name, Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_IS_BIND_PHONE", boolean).apply()
        }

        /**
         * Returns false if the flag was never written or if clearBindings removed it.
         */
        fun isPhoneBound(context: Context): Boolean {
            return context.getSharedPreferences(ItemView::class.java.name, Context.MODE_PRIVATE)
                .getBoolean("KEY_IS_BIND_PHONE", false)
        }

        fun setQqBound(context: Context, boolean: Boolean) {
            context.getSharedPreferences(ItemView::class.java.name, Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_IS_BIND_QQ", boolean).apply()
        }

        fun isQqBound(context: Context): Boolean {
            return context.getSharedPreferences(ItemView::class.java.name, Context.MODE_PRIVATE)
                .getBoolean("KEY_IS_BIND_QQ", false)
        }

        fun setWechatBound(context: Context, boolean: Boolean) {
            context.getSharedPreferences(ItemView::class.java.name, Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_IS_BIND_WECHAT", boolean).apply()
        }

        fun isWechatBound(context: Context): Boolean {
            return context.getSharedPreferences(ItemView::class.java.name, Context.MODE_PRIVATE)
                .getBoolean("KEY_IS_BIND_WECHAT", false)
        }

        fun setWeiboBound(context: Context, boolean: Boolean) {
            context.getSharedPreferences(ItemView::class.java.name, Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_IS_BIND_WEIBO", boolean).apply()
        }

        fun isWeiboBound(context: Context): Boolean {
            return context.getSharedPreferences(ItemView::class.java.name, Context.MODE_PRIVATE)
                .getBoolean("KEY_IS_BIND_WEIBO", false)
        }

        /**
         * Removes every key in this class's preferences file, not only the four binding keys, and
         * writes synchronously with commit(). The result is whether the write succeeded, and
         * afterwards every is*Bound call returns false.
         */
        fun clearBindings(context: Context): Boolean {
            return context.getSharedPreferences(ItemView::class.java.name, Context.MODE_PRIVATE).edit()
                .clear().commit()
        }
    }

    init {
        // The layout must be inflated before applyAttributes, because every findViewById there
        // looks up children added here; attachToRoot true makes them direct children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true)
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView)
        // A missing item_type attribute gives 0.
        val type = typedArray.getInt(R.styleable.ItemView_item_type, 0)
        // Each branch sets the same five children, and only their visibility differs, so a value
        // outside 0 to 5 leaves the layout's own defaults. For example, type 3 shows the subtitle
        // without the right arrow icon, while type 1 shows both.
        when (type) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_auth)?.visibility = View.GONE
                findViewById<MagicSwitchButton>(R.id.switch_compat)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_item_subtitle)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_item_right_icon)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_head_list)?.visibility = View.GONE
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_auth)?.visibility = View.GONE
                findViewById<MagicSwitchButton>(R.id.switch_compat)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_item_subtitle)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_item_right_icon)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_head_list)?.visibility = View.GONE
            }
            // Type 2 hides everything except the switch, which callers reach through switchButton.
            2 -> { //ToggleButton
                findViewById<LinearLayout>(R.id.ll_auth)?.visibility = View.GONE
                findViewById<MagicSwitchButton>(R.id.switch_compat)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_item_subtitle)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_item_right_icon)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_head_list)?.visibility = View.GONE
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_auth)?.visibility = View.GONE
                findViewById<MagicSwitchButton>(R.id.switch_compat)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_item_subtitle)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_item_right_icon)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_head_list)?.visibility = View.GONE
            }
            // The ll_auth group shown here holds the checkboxes that onVisibilityChanged fills
            // from the stored flags.
            4 -> {
                findViewById<LinearLayout>(R.id.ll_auth)?.visibility = View.VISIBLE
                findViewById<MagicSwitchButton>(R.id.switch_compat)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_item_subtitle)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_item_right_icon)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_head_list)?.visibility = View.GONE
            }
            // The ll_head_list shown here holds the three slots that setContributorPortrait fills.
            5 -> {
                findViewById<LinearLayout>(R.id.ll_auth)?.visibility = View.GONE
                findViewById<MagicSwitchButton>(R.id.switch_compat)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_item_subtitle)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_item_right_icon)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_head_list)?.visibility = View.VISIBLE
            }
        }
        // Kept so that onVisibilityChanged can tell whether this is a type 4 row.
        itemType = type

        // The left icon is changed only when the attribute is given; otherwise the layout's
        // default stays.
        val iconLeftDrawable = typedArray.getDrawable(R.styleable.ItemView_item_left_icon)
        if (iconLeftDrawable != null) {
            findViewById<ImageView>(R.id.iv_item_left_icon)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_item_left_icon)?.setImageDrawable(iconLeftDrawable)
        }

        val title = typedArray.getString(R.styleable.ItemView_item_title)
        if (title != null) {
            findViewById<TextView>(R.id.tv_item_title)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_item_title)?.text = title
        }

        // A given subtitle overrides the type's choice, so type 0 or 2 with item_subtitle still
        // shows it.
        val subTitle = typedArray.getString(R.styleable.ItemView_item_subtitle)
        if (subTitle != null) {
            findViewById<TextView>(R.id.tv_item_subtitle)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_item_subtitle)?.text = subTitle
        }

        // The colour is applied whether or not the subtitle ends up visible.
        findViewById<TextView>(R.id.tv_item_subtitle)?.setTextColor(
            typedArray.getColor(
                R.styleable.ItemView_item_subtitle_color,
                defaultSubtitleColor
            )
        )

        // As with the subtitle, a given right icon is made visible even for type 2 or 3, which hid
        // it above.
        val iconRightDrawable = typedArray.getDrawable(R.styleable.ItemView_item_right_icon)
        if (iconRightDrawable != null) {
            findViewById<ImageView>(R.id.iv_item_right_icon)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_item_right_icon)?.setImageDrawable(iconRightDrawable)
        }

        // Must come after the last read from typedArray, because it is invalid to use once
        // recycled.
        typedArray.recycle()
    }

    /**
     * Looked up on every access, so it returns the switch even when the row's type hides it.
     */
    val switchButton: MagicSwitchButton?
        get() = findViewById<MagicSwitchButton>(R.id.switch_compat)

    /**
     * Runs when this view or any ancestor changes visibility; visibility is the new value of
     * changedView.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            // Only type 4 rows refresh. Each checkbox is set from the flag stored under the
            // application context, so it matches whatever the companion setters last wrote.
            if (itemType != null && itemType == 4) {
                findViewById<CheckBox>(R.id.cb_auth_wechat).isChecked =
                    isWechatBound(context.applicationContext)
                findViewById<CheckBox>(R.id.cb_auth_qq).isChecked =
                    isQqBound(context.applicationContext)
                findViewById<CheckBox>(R.id.cb_auth_weibo).isChecked =
                    isWeiboBound(context.applicationContext)
                findViewById<CheckBox>(R.id.cb_auth_phone_number).isChecked =
                    isPhoneBound(context.applicationContext)
            }
        }
    }

    /**
     * The getter returns null if the subtitle view is missing; the setter changes only the text
     * and never its visibility.
     */
    var subTitle: String?
        get() = findViewById<TextView>(R.id.tv_item_subtitle)?.text?.toString()
        set(value) {
            findViewById<TextView>(R.id.tv_item_subtitle)?.text = value
        }

    /**
     * Positions 0, 1 and 2 map to the three contributor slots and any other position is ignored;
     * the slot is made visible before the URL is handed to it.
     */
    fun setContributorPortrait(headPortraitUrl: String?, position: Int) {
        when (position) {
            0 -> {
                findViewById<FrameLayout>(R.id.contributor_list_1)?.visibility = View.VISIBLE
                findViewById<MagicHeadPortraitView>(R.id.contributor_list_1)?.setHeadPortraitUrl(headPortraitUrl)
            }
            1 -> {
                findViewById<FrameLayout>(R.id.contributor_list_2)?.visibility = View.VISIBLE
                findViewById<MagicHeadPortraitView>(R.id.contributor_list_2)?.setHeadPortraitUrl(headPortraitUrl)
            }
            2 -> {
                findViewById<FrameLayout>(R.id.contributor_list_3)?.visibility = View.VISIBLE
                findViewById<MagicHeadPortraitView>(R.id.contributor_list_3)?.setHeadPortraitUrl(headPortraitUrl)
            }
        }
    }

}
