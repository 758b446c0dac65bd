package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirara.uilibrary.R
import com.prirara.uilibrary.unread.UnreadMessageUtils
import java.util.HashMap

/**
 * title:  mine Item
 * note:   MineItem
 */
class MagicMineItemView : RelativeLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_mine_item, this, true)
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MagicMineItemView)
        val iconDrawable = ta.getDrawable(R.styleable.MagicMineItemView_top_image)
        if (iconDrawable != null) {
            findCachedView<ImageView>(R.id.iv_icon)?.setImageDrawable(iconDrawable)
        }

        val textStr = ta.getString(R.styleable.MagicMineItemView_bottom_text)
        if (textStr != null) {
            findCachedView<TextView>(R.id.tv_title)?.text = textStr
        }
        ta?.recycle()
    }

    // red point
    fun setRedPoint(show: Boolean) {
        UnreadMessageUtils.setMineRedPoint(context.applicationContext, show)
        findCachedView<ImageView>(R.id.iv_red_point)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    ///////////////////////////////////////////////////////////////////////////
    // View for Kotlin
    ///////////////////////////////////////////////////////////////////////////

    private var viewCache: HashMap<Int, View?>? = null

    fun <T : View> findCachedView(viewId: Int): T? {
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap()
            this.viewCache = viewCache
        }
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache[viewId] = view
        }
        return view as T?
    }
}
