package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.prirara.commonlibrary.MagicLogger
import com.prirara.uilibrary.R

/**
 * 个人学信页面的Tab
 * TabLayout
 */
class MagicPersonalInformationTabLayout : TabLayout, TabLayout.OnTabSelectedListener {

    private var viewPager: ViewPager? = null

    private var tabSelectedCallback: TabSelectionCallback? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     *  tab 选中时样式
     */
    private fun setTabSelectedStatus(tab: Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.tv_count)?.setTextColor(Color.parseColor("#FB5754"))
        tab?.customView?.findViewById<TextView>(R.id.tv_text)?.setTextColor(Color.parseColor("#FB5754"))
    }

    /**
     * tab 未选中时样式
     */
    private fun setTabUnselectedStatus(tab: Tab?) {
        tab?.customView?.findViewById<TextView>(R.id.tv_count)?.setTextColor(Color.parseColor("#4A4A4A"))
        tab?.customView?.findViewById<TextView>(R.id.tv_text)?.setTextColor(Color.parseColor("#4A4A4A"))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnTabSelectedListener(this)
    }

    override fun onDetachedFromWindow() {
        removeOnTabSelectedListener(this)
        super.onDetachedFromWindow()
    }

    override fun onTabReselected(tab: Tab?) {
        setTabSelectedStatus(tab)
        viewPager?.setCurrentItem(tab?.position ?: 0, false)
    }

    override fun onTabSelected(tab: Tab?) {
        setTabSelectedStatus(tab)
        viewPager?.setCurrentItem(tab?.position ?: 0, true)
        tabSelectedCallback?.onTabSelected(tab)
    }

    override fun onTabUnselected(tab: Tab?) {
        setTabUnselectedStatus(tab)
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        this.viewPager = viewPager
        val count = (viewPager?.adapter?.count) ?: 0
        val array = ArrayList<String>()
        for (i in 0 until count) {
            viewPager?.adapter?.getPageTitle(i)?.toString()?.let { tab ->
                MagicLogger.d("tab = $tab")
                array.add(tab)
            }
        }
        addTabs(array)

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                selectTab(getTabAt(position))
            }

        })
    }

    fun addTabs(items: ArrayList<String>, selectedIndex: Int? = 0) {
        items.forEachIndexed { index, string ->
            val tab = newTab()
            val layout = inflate(context, R.layout.item_personal_information_tab, null)
                    ?.apply {
                        findViewById<TextView>(R.id.tv_text).text = string
                    }
            tab.customView = layout
            addTab(tab)
            if (selectedIndex != null && selectedIndex == index) {
                tab.select()
                setTabSelectedStatus(tab)
                tabSelectedCallback?.onTabSelected(tab)
            }
        }
    }

    interface TabSelectionCallback {
        fun onTabSelected(tab: Tab?)
    }
}
