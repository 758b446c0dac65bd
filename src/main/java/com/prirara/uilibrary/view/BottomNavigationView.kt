/*
 * Inflates a bottom tab bar with a radio group of tabs, a separate live button and a red-dot
 * image. Tab selection goes through the radio group, and setOnTabCheckedListener attaches the
 * caller's listener before checking the starting tab. The red dot's flag is stored through
 * UnreadMessageUtils. setMineRedPoint writes it, and each visibility change reads it back to
 * restore the dot.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.prirara.uilibrary.R
import com.prirara.uilibrary.unread.UnreadMessageUtils

/**
 * <p>类的功能描述 底部导航控件</p>
 */
class BottomNavigationView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(content: Context) {
        LayoutInflater.from(content).inflate(R.layout.view_bottom_navigation, this, true)
    }

    /**
     * get current id: index of the checked tab, 0 if none is checked
     */
    fun getCurrentId(): Int {
        (0 until (findViewById<RadioGroup>(R.id.mRadioGroup)?.childCount ?: 0))
            .forEachIndexed { index, _ ->
                if ((findViewById<RadioGroup>(R.id.mRadioGroup)?.getChildAt(index) as RadioButton).isChecked) {
                    // The loop returns at the first checked child. The cast requires every child
                    // of the group to be a RadioButton.
                    return index
                }
            }
        // Because of this fallback, a result of 0 does not prove that the first tab is checked.
        return 0
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The stored flag decides the dot, so a dot set earlier reappears after this view's
        // visibility changes.
        findViewById<ImageView>(R.id.iv_mine_red_point)?.visibility =
                if (UnreadMessageUtils.isMineRedPoint(context.applicationContext))
                    View.VISIBLE
                else View.GONE
    }

    fun setMineRedPoint(isShow: Boolean) {
        UnreadMessageUtils.setMineRedPoint(context.applicationContext, isShow)
        findViewById<ImageView>(R.id.iv_mine_red_point)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setOnLiveClickListener(listener: View.OnClickListener) {
        findViewById<ImageButton>(R.id.btn_live)?.setOnClickListener(listener)
    }

    fun setOnLiveLongClickListener(listener: View.OnLongClickListener) {
        findViewById<ImageButton>(R.id.btn_live)?.setOnLongClickListener(listener)
    }

    fun setSelectedItem(item: Int) {
        when (item) {
            // Only indices 0 to 3 select a tab, and other values change nothing. Checking a button
            // also fires the group's listener if one is set.
            0 -> findViewById<RadioButton>(R.id.mRadioButtonHome)?.isChecked = true
            1 -> findViewById<RadioButton>(R.id.mRadioButtonNearby)?.isChecked = true
            2 -> findViewById<RadioButton>(R.id.mRadioButtonFollow)?.isChecked = true
            3 -> findViewById<RadioButton>(R.id.mRadioButtonMe)?.isChecked = true
        }
    }

    fun setOnTabCheckedListener(listener: RadioGroup.OnCheckedChangeListener, item: Int = 0) {
        // The listener is attached first so the initial selection reaches it. If that tab is
        // already checked, nothing fires.
        findViewById<RadioGroup?>(R.id.mRadioGroup)?.setOnCheckedChangeListener(listener)
        setSelectedItem(item)
    }
}
