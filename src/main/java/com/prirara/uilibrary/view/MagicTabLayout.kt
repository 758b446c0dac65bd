/*
 * TabLayout subclass that styles its own tabs and keeps an optional ViewPager in step with them.
 * While the view is attached to a window it listens to its own tab events. A selected tab's
 * tv_text gets the selected colour at 18f, and an unselected one gets the grey colour at 15f.
 * Selecting a tab moves the pager and notifies mOnSelectListener, and changing the pager's page
 * selects the matching tab. Tabs are built either from strings or from HomeCateInfo items, each
 * with an inflated item_tab custom view.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.prirara.networklibrary.response.HomeCateInfo
import com.prirara.uilibrary.R

private const val TEXT_SIZE_BEFORE_SELECTED = 15f
private const val TEXT_SIZE_AFTER_SELECTED = 18f
private const val TEXT_COLOR_BEFORE_SELECTED = "#4A4A4A"
private const val TEXT_COLOR_AFTER_SELECTED = "#FB4553"
open class MagicTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs),
    TabLayout.OnTabSelectedListener {
    private var viewPager: ViewPager? = null//搭档ViewPager
    var currentSelectTab: Tab? = null
        private set
    protected var mOnSelectListener: TabSelectedCallback? = null
    /**
     * Only tabs whose custom view contains a tv_text TextView are styled; a null tab or a missing
     * view is skipped silently.
     */
    private fun setTabSelectedStatus(tab: Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.tv_text)?.let {
            it.setTextColor(Color.parseColor(TEXT_COLOR_AFTER_SELECTED))
            it.textSize = TEXT_SIZE_AFTER_SELECTED
        }
    }

    private fun setTabUnselectedStatus(tab: Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.tv_text)?.let {
            it.setTextColor(Color.parseColor(TEXT_COLOR_BEFORE_SELECTED))
            it.textSize = TEXT_SIZE_BEFORE_SELECTED
        }
    }

    /**
     * The listener lives only between attach and detach, so selections made before attachment
     * never reach onTabSelected.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnTabSelectedListener(this)
    }

    override fun onDetachedFromWindow() {
        removeOnTabSelectedListener(this)
        super.onDetachedFromWindow()
    }

    /**
     * A reselect jumps to the page without animation and does not notify mOnSelectListener.
     */
    override fun onTabReselected(tab: Tab?) {
        currentSelectTab = tab
        setTabSelectedStatus(tab)
        // A null tab falls back to page 0.
        viewPager?.setCurrentItem(tab?.position ?: 0, false)
    }

    override fun onTabSelected(tab: Tab?) {
        currentSelectTab = tab
        setTabSelectedStatus(tab)
        viewPager?.setCurrentItem(tab?.position ?: 0, true)
        mOnSelectListener?.onTabSelected(tab)
    }

    override fun onTabUnselected(tab: Tab?) {
        setTabUnselectedStatus(tab)
    }

    /**
     * Does not call super, so TabLayout's own pager linking is not used; the tabs and the page
     * listener are wired here instead.
     */
    override fun setupWithViewPager(viewPager: ViewPager?) {
        this.viewPager = viewPager
        val count = viewPager?.adapter?.count ?: 0
        val tabs = arrayListOf<String>()
        // Only pages with a non-null title become tabs.
        for (i in 0 until count) {
            viewPager?.adapter?.getPageTitle(i)?.let {
                tabs.add(it.toString())
            }
        }
        // With the default selectIndex of 0, the first tab is selected. New tabs are appended
        // after any tabs that already exist.
        setTabs(tabs)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The resulting onTabSelected calls setCurrentItem with the position that is already
            // current.
            override fun onPageSelected(position: Int) {
                selectTab(getTabAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    fun setOnSelectListener(onSelectListener: TabSelectedCallback) {
        this.mOnSelectListener = onSelectListener
    }

    /**
     * A null selectIndex, or one outside the list, leaves every tab unselected by this call.
     */
    fun setTabs(tabs: ArrayList<String>, selectIndex: Int? = 0) {
        tabs.forEachIndexed { index, s ->
            val tab = this.newTab()
            val item: View? = View.inflate(context, R.layout.item_tab, null)
            if (item != null) {
                val textView: TextView = item.findViewById(R.id.tv_text)
                textView.text = s
            }
            tab.customView = item
            addTab(tab)
            // Styling and the callback are applied directly here, so they take effect even while
            // the tab listener is not registered.
            if (selectIndex != null && selectIndex == index) {
                tab.select()
                currentSelectTab = tab
                setTabSelectedStatus(tab)
                mOnSelectListener?.onTabSelected(tab)
            }
        }
    }

    fun clearOnSelectListener() {
        mOnSelectListener = null
    }

    /**
     * Same construction as setTabs, but each tab's tag keeps its HomeCateInfo for later lookup.
     * Here currentSelectTab changes only if the tab listener runs.
     */
    fun setHomeCateListInfo(list: ArrayList<HomeCateInfo>?, selectIndex: Int? = 0) {
        list?.forEachIndexed { index, homeCateInfo ->
            val tab = this.newTab()
            tab.tag = homeCateInfo
            val item: View? = View.inflate(context, R.layout.item_tab, null)
            if (item != null) {
                val textView: TextView = item.findViewById(R.id.tv_text)
                textView.text = homeCateInfo.title
            }
            tab.customView = item
            addTab(tab)
            if (selectIndex != null && selectIndex == index) {
                tab.select()
                setTabSelectedStatus(tab)
                mOnSelectListener?.onTabSelected(tab)
            }
        }
    }

    interface TabSelectedCallback {
        fun onTabSelected(tab: TabLayout.Tab?)
    }

}
