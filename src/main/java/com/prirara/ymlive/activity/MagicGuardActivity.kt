/*
 * Shows a tabbed guard screen and a count for the selected tab. The ViewPager's adapter supplies
 * the pages, and magic_tab_layout is linked to it. Counts arrive as strings through setGuardCount
 * and are kept in two fields. updateCountText turns them into numbers and shows the GUARD_ME count
 * when tab 0 is selected, or the MY_GUARD count otherwise. It runs on every count update and every
 * tab selection.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.prirara.uilibrary.view.MagicTabLayout
import com.prirara.ymlive.R
import com.prirara.ymlive.fragment.MagicGuardFragment
import com.prirara.ymlive.adapter.MagicGuardPagerAdapter
import kotlinx.android.synthetic.main.activity_magic_guard.*

/**
 * 守护
 */
class MagicGuardActivity : MagicBaseActivity(), MagicTabLayout.TabSelectedCallback,
    ViewPager.OnPageChangeListener {


    // Raw text as reported for GUARD_ME; null until setGuardCount is called.
    private var guardMeCount: String? = null

    // Raw text as reported for MY_GUARD; null until setGuardCount is called.
    private var myGuardCount: String? = null

    companion object {

        fun startActivity(activity: MagicBaseActivity) {
            activity.startActivity(Intent(activity, MagicGuardActivity::class.java))
        }

    }


    override fun onCheckLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_guard)
        btn_back.setOnClickListener { finish() }
        view_pager.adapter = MagicGuardPagerAdapter(supportFragmentManager)
        view_pager.addOnPageChangeListener(this)
        // Fill gravity combined with scrollable tab mode.
        magic_tab_layout.tabGravity = TabLayout.GRAVITY_FILL
        magic_tab_layout.tabMode = TabLayout.MODE_SCROLLABLE
        // Tabs are created from the pager adapter here, before the select listener is attached.
        magic_tab_layout.setupWithViewPager(view_pager)
        magic_tab_layout.setOnSelectListener(this)
    }


    override fun onTabSelected(tab: TabLayout.Tab?) {
        updateCountText()
    }

    // Null gives 0, and non-numeric text is caught and also gives 0, e.g. "12" gives 12 and "abc"
    // gives 0.
    private fun getGuardMeCount(): Int {
        var guardMeCount = 0
        try {
            guardMeCount = this.guardMeCount?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return guardMeCount
    }

    private fun getMyGuardCount(): Int {
        var myGuardCount = 0
        try {
            myGuardCount = this.myGuardCount?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return myGuardCount

    }

    // Stores the count for the given type and refreshes the label right away; the label still
    // shows only the selected tab's count.
    fun setGuardCount(guardType: MagicGuardFragment.GuardType, count: String?) {
        when (guardType) {
            MagicGuardFragment.GuardType.GUARD_ME -> {
                this.guardMeCount = count
            }

            MagicGuardFragment.GuardType.MY_GUARD -> {
                this.myGuardCount = count
            }
        }
        updateCountText()
    }

    /**
     * 更新守护数量
     */
    private fun updateCountText(){
        // With no selected tab the position counts as 0, e.g. guardMeCount "5" on tab 0 shows
        // "(5人)".
        if (magic_tab_layout.currentSelectTab?.position?:0 == 0)
            tv_count.text = String.format("(%s人)"
            , getGuardMeCount())
        else
            tv_count.text = String.format("(%s人)"
            , getMyGuardCount())
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Page changes do not update the count here; that happens only through onTabSelected.
    override fun onPageSelected(position: Int) {

    }


}
