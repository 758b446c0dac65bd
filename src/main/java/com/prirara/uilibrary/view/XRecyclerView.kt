/*
 * Maps RecyclerView scroll states onto ImageLoader2.withManager(context): requests are resumed
 * when the list becomes idle and paused in every other state. The constructor also turns off the
 * overscroll effect.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirara.uilibrary.ImageLoader2

/**
 * Pauses image requests while the list scrolls and resumes them when it is idle.
 */
class XRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)

        when(state){
            RecyclerView.SCROLL_STATE_IDLE->{
                // An exception from the manager is printed and swallowed, so it does not escape
                // the scroll-state callback.
                try {
                    ImageLoader2.withManager(context).resumeRequests()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // Dragging and settling both pause requests, so a fling stays paused until it comes to
            // rest.
            RecyclerView.SCROLL_STATE_DRAGGING,RecyclerView.SCROLL_STATE_SETTLING->{
                try {
                    ImageLoader2.withManager(context).pauseRequests()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            else->{
                // Any other state value also pauses, which leaves idle as the only state that
                // resumes requests.
                try {
                    ImageLoader2.withManager(context).pauseRequests()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
