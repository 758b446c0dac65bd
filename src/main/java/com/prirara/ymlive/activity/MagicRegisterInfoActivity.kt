/*
 * Second registration stage: receives the RegisterParams built by the first screen and hosts a
 * three-page ImmovableViewPager filled by MagicRegisterPagerAdapter. The params travel as a
 * Serializable Intent extra under a key that start and onCreate must share. Back, whether from the
 * button or the system, steps one page backwards and leaves the screen only from the first page.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import com.prirara.commonlibrary.MagicLogger
import com.prirara.uilibrary.view.ImmovableViewPager
import com.prirara.ymlive.R
import com.prirara.ymlive.RegisterParams
import com.prirara.ymlive.adapter.MagicRegisterPagerAdapter

class MagicRegisterInfoActivity : MagicBaseActivity(), View.OnClickListener {
    companion object {
        fun start(activity: MagicBaseActivity, params: RegisterParams) {
            val intent = Intent(activity, MagicRegisterInfoActivity::class.java)
            intent.putExtra("EXTRA_REGISTER_PARAMS", params)
            activity.startActivity(intent)
        }
    }

    /**
     * Null until onCreate stores the extra; getRegisterParams exposes it to other code.
     */
    private var registerParams: RegisterParams? = null

    fun getRegisterParams(): RegisterParams? {
        return registerParams
    }

    private fun goToFirstPage() {
        val viewPager = findViewById<ImmovableViewPager>(R.id.view_pager)
        viewPager.setCurrentItem(0, true)
    }

    /**
     * Public, like goToSecondPage, so code outside this activity can move the pager; indices are
     * 0-based, so 2 is the third page.
     */
    fun goToThirdPage() {
        val viewPager = findViewById<ImmovableViewPager>(R.id.view_pager)
        viewPager.setCurrentItem(2, true)
    }

    fun goToSecondPage() {
        val viewPager = findViewById<ImmovableViewPager>(R.id.view_pager)
        viewPager.setCurrentItem(1, true)
    }

    override fun onBackPressed() {
        val viewPager = findViewById<ImmovableViewPager>(R.id.view_pager)
        // Page 2 goes back to 1, page 1 goes back to 0, and only page 0 uses the default back
        // handling; any other index does nothing.
        when (viewPager.currentItem) {
            0 -> {
                super.onBackPressed()
            }
            1 -> {
                goToFirstPage()
            }
            2 -> {
                goToSecondPage()
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == findViewById<ImageButton>(R.id.ib_back)) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_info)
        // A missing extra is logged and the screen finishes before any view is wired, so the pager
        // never gets an adapter.
        val params = intent.getSerializableExtra("EXTRA_REGISTER_PARAMS") as RegisterParams?
        if (params == null) {
            MagicLogger.d("EXTRA_REGISTER_PARAMS is null")
            finish()
            return
        }
        registerParams = params
        com.jaeger.library.StatusBarUtil.setTransparent(this)
        val ibBack = findViewById<ImageButton>(R.id.ib_back)
        ibBack.setOnClickListener(this)
        val viewPager = findViewById<ImmovableViewPager>(R.id.view_pager)
        viewPager.adapter = MagicRegisterPagerAdapter(supportFragmentManager)
    }

    override fun onCheckLogin(): Boolean {
        return false
    }
}
