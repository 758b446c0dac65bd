/*
 * Inflates a titled row whose title comes from the searchMoreTitle XML attribute and whose
 * search-more text reports clicks to a registered listener.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirara.uilibrary.R

class MagicSearchMoreView : RelativeLayout {

    private var title: String? = null

    private var listener: OnSearchMoreClickListener? = null

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Attributes are read before inflation so title is already set when the text view is
        // filled.
        readAttributes(context, attributeSet)
        LayoutInflater.from(context).inflate(R.layout.view_search_more, this, true).apply {
            findViewById<TextView>(R.id.tv_title)?.text = title
            findViewById<TextView>(R.id.tv_search_more)?.setOnClickListener {
                // The listener is looked up at click time, so it may be set after construction;
                // with none set, clicks do nothing.
                listener?.onSearchMoreClick(this@MagicSearchMoreView)
            }
        }
    }

    fun setOnSearchMoreClickListener(l: OnSearchMoreClickListener) {
        listener = l
    }

    private fun readAttributes(context: Context?, attributeSet: AttributeSet?) {
        context?.obtainStyledAttributes(
            attributeSet, R.styleable.MagicSearchMoreView
        )?.apply {
            title = getString(R.styleable.MagicSearchMoreView_searchMoreTitle)
            // Frees the TypedArray once the title has been copied out.
            recycle()
        }
    }

    interface OnSearchMoreClickListener {

        fun onSearchMoreClick(view: MagicSearchMoreView)
    }
}
