/*
 * Extends SwipeRecyclerView so each row reveals a red delete item when swiped, and measures itself
 * to its full content height.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import com.prirara.uilibrary.R
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class MagicSwipeRecyclerView : SwipeRecyclerView {

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // A null context throws here, since the creator needs one for sizes and menu items.
        setSwipeMenuCreator(DeleteMenuCreator(context!!))
        setSwipeItemMenuEnabled(true)
    }

    // Measures with an unbounded height so every item is laid out
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // MeasureSpec stores the mode in the top two bits, so shifting right by two gives the
        // largest size that still fits; AT_MOST lets the list take only the height its items need.
        val expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, expandSpec)
    }

    class DeleteMenuCreator(private val context: Context) : SwipeMenuCreator {

        /**
         * Only the right menu gets an item; the delete button is as wide as the x200 dimension and
         * as tall as the row.
         */
        override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int) {
            val width = context.resources.getDimensionPixelSize(R.dimen.x200)
            val deleteItem = SwipeMenuItem(context).apply {
                setBackgroundColor(Color.RED)
                setText("删除")
                setTextColor(Color.WHITE)
                setWidth(width)
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            }
            rightMenu?.addMenuItem(deleteItem)
        }
    }
}
