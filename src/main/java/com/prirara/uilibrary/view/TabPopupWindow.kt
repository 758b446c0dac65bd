/*
 * Shows a four-column grid of a tab layout's tabs in a popup placed below that layout. Choosing a
 * cell selects the matching tab and closes the grid. The class extends PopupWindow, but what it
 * displays is the inner mPopupWindow that owns the inflated content, and dismiss() closes only
 * that inner window. setTabLayout must be called before showAtTabLayout, which otherwise returns
 * without showing anything. Each show rebuilds the grid from the layout's current tabs.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.prirara.commonlibrary.MagicLogger
import com.prirara.uilibrary.R
import com.prirara.uilibrary.adapter.CateTabAdapter

class TabPopupWindow(context: Context) : android.widget.PopupWindow(context),
    View.OnKeyListener,
    BaseQuickAdapter.OnItemClickListener {
   
    private val adapter = CateTabAdapter()
    private val contentView: View?
    private var tabLayout: MagicTabLayout? = null
    private val mPopupWindow: android.widget.PopupWindow?
   
    init {
        val view = View.inflate(context, R.layout.popupwindow, null)
        val rvList = view.findViewById<RecyclerView>(R.id.rl_cate_list)

        rvList.setHasFixedSize(true)
        rvList.layoutManager = GridLayoutManager(context, 4)
        adapter.onItemClickListener = this
        rvList.adapter = adapter
        contentView = view
       
        contentView?.setOnKeyListener(this)
        // The last argument makes the popup focusable, so its content can receive key events such
        // as back. Outside touches also close it.
        mPopupWindow = android.widget.PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopupWindow?.isOutsideTouchable = true
    }

    fun setTabLayout(tabLayout: MagicTabLayout) {
        this.tabLayout = tabLayout
    }

    fun detachTabLayout(tabLayout: MagicTabLayout) {
        this.tabLayout = null
    }
   
    override fun dismiss() {
        if  (mPopupWindow != null && mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }
   
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The item is looked up on the class's own adapter field, not the callback parameter. A
        // null item skips the selection but still closes the grid.
        this@TabPopupWindow.adapter.getItem(position)?.let {
            tabLayout?.selectTab(it)
        }
        dismiss()
    }
   
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Back closes the grid and consumes the key; every other key is left unhandled.
            KeyEvent.KEYCODE_BACK -> {
                dismiss()
                return true
            }
        }
        return false
    }
   
    fun showAtTabLayout() {
        val magicTabLayout = tabLayout ?: return
        
        val tabs = mutableListOf<TabLayout.Tab>()
        for (i in 0 until magicTabLayout.tabCount) {
            val tabAt = magicTabLayout.getTabAt(i)
            tabAt?.let {
                tabs.add(it)
            }
        }
        
        // Coordinates are relative to the window. For example, a tab layout at (0, 200) that is
        // 120 px tall puts the grid's top-left corner at (0, 320).
        val location = intArrayOf(0, 0)
        magicTabLayout.getLocationInWindow(location)
        MagicLogger.d("location[0] = ${location[0]}   location[1] = ${location[1]}   magicTabLayout.height = ${magicTabLayout.height}   mPopupWindow = $mPopupWindow")
        adapter.updateTabList(tabs)
        // Place the grid directly below the tab layout
        mPopupWindow?.showAtLocation(magicTabLayout, Gravity.TOP or Gravity.START, location[0], location[1] + magicTabLayout.height)
    }
}
