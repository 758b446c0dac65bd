/*
 * Four-tab bar that pairs a RadioGroup with a ViewPager in both directions. Checking rb_video,
 * rb_image_of_life, rb_fans or rb_follow moves the pager to page 0, 1, 2 or 3. A page change runs
 * updateTabSelection, which checks the matching radio button and highlights its count text. The
 * count setters write plain numbers into the four TextViews.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.prirara.uilibrary.R

class PersonalInformationTabLayout(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), RadioGroup.OnCheckedChangeListener,
    ViewPager.OnPageChangeListener {
    /**
     * Set by setViewPager. Before that call, radio clicks move nothing.
     */
    private var viewPager: ViewPager? = null

    init {
        val tab =
            LayoutInflater.from(context).inflate(R.layout.view_personal_information_tab_layout, this, true)
        // Registers in init so that checking a radio button is handled from construction.
        val radioGroup = tab.findViewById<RadioGroup>(R.id.radio_group)
        radioGroup.setOnCheckedChangeListener(this)
    }

    /**
     * Resets all four labels to grey, then highlights one. An index outside 0 to 3 leaves all four
     * grey and no button checked.
     */
    private fun updateTabSelection(index: Int) {
        findViewById<TextView>(R.id.tv_video)?.setTextColor(Color.parseColor("#4A4A4A"))
        findViewById<TextView>(R.id.tv_image_of_life)?.setTextColor(Color.parseColor("#4A4A4A"))
        findViewById<TextView>(R.id.tv_fans)?.setTextColor(Color.parseColor("#4A4A4A"))
        findViewById<TextView>(R.id.tv_follow)?.setTextColor(Color.parseColor("#4A4A4A"))
        when (index) {
            0 -> {
                // Checking the button fires onCheckedChanged, which calls setCurrentItem with the
                // page already showing. For example, a swipe to page 2 checks rb_fans, which calls
                // setCurrentItem(2), and the sequence stops there.
                findViewById<RadioButton>(R.id.rb_video)?.isChecked = true
                findViewById<TextView>(R.id.tv_video)?.setTextColor(Color.parseColor("#FB5754"))
            }
            1 -> {
                findViewById<RadioButton>(R.id.rb_image_of_life)?.isChecked = true
                findViewById<TextView>(R.id.tv_image_of_life)?.setTextColor(Color.parseColor("#FB5754"))
            }
            2 -> {
                findViewById<RadioButton>(R.id.rb_fans)?.isChecked = true
                findViewById<TextView>(R.id.tv_fans)?.setTextColor(Color.parseColor("#FB5754"))
            }
            3 -> {
                findViewById<RadioButton>(R.id.rb_follow)?.isChecked = true
                findViewById<TextView>(R.id.tv_follow)?.setTextColor(Color.parseColor("#FB5754"))
            }
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        // A pager may already hold other listeners; only this one is added.
        viewPager.addOnPageChangeListener(this)
    }

    /**
     * Any other checked id, including -1 when the group is cleared, leaves the pager unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.rb_video) {
            viewPager?.setCurrentItem(0, true)
        } else if (checkedId == R.id.rb_image_of_life) {
            viewPager?.setCurrentItem(1, true)
        } else if (checkedId == R.id.rb_fans) {
            viewPager?.setCurrentItem(2, true)
        } else if (checkedId == R.id.rb_follow) {
            viewPager?.setCurrentItem(3, true)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Only a settled selection updates the tabs; scroll callbacks are ignored.
     */
    override fun onPageSelected(position: Int) {
        updateTabSelection(position)
    }

    fun setFansCount(count: Int) {
        findViewById<TextView>(R.id.tv_fans)?.text = count.toString()
    }

    fun setFollowCount(count: Int) {
        findViewById<TextView>(R.id.tv_follow)?.text = count.toString()
    }

    fun setImageOfLifeCount(count: Int) {
        findViewById<TextView>(R.id.tv_image_of_life)?.text = count.toString()
    }

    fun setVideoCount(count: Int) {
        findViewById<TextView>(R.id.tv_video)?.text = count.toString()
    }

    fun detachViewPager() {
        // Removes the page listener but keeps the viewPager reference, so radio clicks can still
        // move the pager.
        viewPager?.removeOnPageChangeListener(this@PersonalInformationTabLayout)
    }

    /**
     * Equivalent to calling the four single-count setters in order.
     */
    fun setCounts(videoCount: Int, imageOfLifeCount: Int, fansCount: Int, followCount: Int) {
        findViewById<TextView>(R.id.tv_video)?.text = videoCount.toString()
        findViewById<TextView>(R.id.tv_image_of_life)?.text = imageOfLifeCount.toString()
        findViewById<TextView>(R.id.tv_fans)?.text = fansCount.toString()
        findViewById<TextView>(R.id.tv_follow)?.text = followCount.toString()
    }
}
