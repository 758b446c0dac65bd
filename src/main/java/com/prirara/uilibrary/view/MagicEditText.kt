/*
 * Reads the MagicEditText styled attributes while the view is constructed and, once inflation
 * finishes, turns them into a single applyInputConfig call that subclasses implement to configure
 * their own input field. Loading in init means the values are ready by onFinishInflate, which runs
 * after the children are inflated. Before it is passed on, the text size is converted from pixels
 * and the input_type code becomes an InputType value.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.text.InputType.TYPE_CLASS_TEXT
import android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
import android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.prirara.uilibrary.R

abstract class MagicEditText(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private var initialText: String? = null
    private var hintText: String? = null
    private var textSize: Float? = null
    private var hintTextColor: Int? = null
    private var textColor: Int? = null
    private var inputType: Int? = null
    private var maxLength: Int? = null
    private var isSearch : Boolean? = null

    init {
         loadAttributes(context, attrs)
    }

    /**
     * A missing attribute falls back to -1 for the colors, size, input type and max length, and to
     * false for isSearch. The array is recycled once it has been read.
     */
    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
        val typeArray = context?.obtainStyledAttributes(attrs, R.styleable.MagicEditText)
        this.initialText = typeArray?.getString(R.styleable.MagicEditText_text)
        isSearch = typeArray?.getBoolean(R.styleable.MagicEditText_isSearch, false)
        this.hintText = typeArray?.getString(R.styleable.MagicEditText_hint_text)
        this.textColor = typeArray?.getColor(R.styleable.MagicEditText_text_color, -1)
        this.hintTextColor = typeArray?.getColor(R.styleable.MagicEditText_hint_text_color, -1)
        this.textSize = typeArray?.getDimension(R.styleable.MagicEditText_text_size, -1f)
        this.inputType = typeArray?.getInt(R.styleable.MagicEditText_input_type, -1)
        this.maxLength = typeArray?.getInteger(R.styleable.MagicEditText_max_length, -1)
        typeArray?.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Codes 1 and 2 map to the same raw value, 3 to an email text type and 4 to a password
        // text type. Any other value, including -1 or null, gives plain text.
        val type = when {
            inputType != null && inputType == 1 -> 4098
            inputType != null && inputType == 2 -> 4098
            inputType != null && inputType == 3 -> TYPE_TEXT_VARIATION_EMAIL_ADDRESS or TYPE_CLASS_TEXT
            inputType != null && inputType == 4 -> TYPE_TEXT_VARIATION_PASSWORD or TYPE_CLASS_TEXT
            else -> TYPE_CLASS_TEXT or TYPE_CLASS_TEXT
        }
        applyInputConfig(
            initialText,
            hintText,
            textColor,
            hintTextColor,
            pxToSp(context, textSize ?: 0f),
            type,
            maxLength,
            isSearch
        )
    }

    abstract fun applyInputConfig(
        text: String?,
        hintText: String?,
        textColor : Int?,
        hintTextColor : Int?,
        textSize: Float?,
        inputType: Int?,
        maxLength: Int?,
        isSearch: Boolean?
    )

    /**
     * Divides by the scaled density and adds 0.5; for example, 42 px at a scaledDensity of 3 gives
     * 14.5. A missing size arrives here as -1 and gives about 0.17 at that density.
     */
    private fun pxToSp(context: Context?, pxValue: Float) : Float {
        val scaleFactor = context?.resources?.displayMetrics?.scaledDensity
        return pxValue / scaleFactor!!  + 0.5f
    }
}
