/*
 * Inflates the header row used by the recommend views and exposes its title text and its next
 * button.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirara.uilibrary.R

class MagicRecommendTopView : RelativeLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_recommend_top, this, true)
    }

    /**
     * The click target is the tv_next text, not the whole row; if the layout lacks it, nothing is
     * registered.
     */
    fun setOnNextListener(l: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_next)?.setOnClickListener(l)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title)?.text = title
    }
}
