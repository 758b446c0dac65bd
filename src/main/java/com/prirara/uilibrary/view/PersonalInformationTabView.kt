/*
 * Single tab cell that inflates view_personal_information_tab, sets its title from the
 * tab_title_text attribute and shows a count that starts at "0".
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirara.uilibrary.R

class PersonalInformationTabView(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    /**
     * Inflating first is required, because applyAttributes looks up tv_title inside the inflated
     * layout.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_personal_information_tab, this, true)
        applyAttributes(context, attrs)
        findViewById<TextView>(R.id.tv_count).text = "0"
    }

    private fun applyAttributes(context: Context?, attrs: AttributeSet?) {
        val typedArray =
            context?.obtainStyledAttributes(attrs, R.styleable.PersonalInformationTabView)
        // With no attribute, or a null context, the title keeps the layout's own text.
        typedArray?.getString(R.styleable.PersonalInformationTabView_tab_title_text)?.let {
            findViewById<TextView>(R.id.tv_title).text = it
        }
        typedArray?.recycle()
    }

    /**
     * Parses the string as a Long and shows it. A null or unparseable value shows 0, so "12a"
     * becomes "0" and "007" becomes "7".
     */
    fun setCount(count: String?) {
        var v = 0L
        count?.let {
            try {
                v = it.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<TextView>(R.id.tv_count).text = v.toString()
    }
}
