/*
 * Process-wide double-click detector. handleClick measures the time since the last single click
 * against a 1000 ms window and notifies the one registered ClickListener. setListener replaces
 * that listener and clearListener removes it.
 */
package com.prirara.ymlive.util

/**
 * @Description 双击监听
 */

object DoubleClickHelper{

    /**
     * Starts at 0, so the first click with a real clock reading is always single.
     */
    private var lastClickTime:Long = 0
    private var doubleClickInterval = 1000L
    private var listener:ClickListener? = null

    fun setListener(listener:ClickListener){
        this.listener = listener
    }

    fun clearListener(){
        this.listener = null
    }

    fun handleClick(){
        val currentTimeMillis = System.currentTimeMillis()
        // Only single clicks reset lastClickTime. Example: a single click at 5000, then 5600 gives
        // a double (600 ≤ 1000), then 6200 gives a single (1200 > 1000). A gap of exactly 1000
        // counts as a double.
        if(currentTimeMillis - lastClickTime > doubleClickInterval){
            listener?.onSingleClick()
            lastClickTime = currentTimeMillis
        }else{
            listener?.onDoubleClick()
        }
    }
    interface ClickListener{
        fun onDoubleClick()
        fun onSingleClick()
    }
}
