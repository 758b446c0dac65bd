/*
 * A single-line decimal input for amounts that reports each edit as a whole number of cents.
 * DecimalInputFilter limits what can be typed. The text watcher is added on attach and removed on
 * detach, and the value listener is cleared at detach too. A listener must therefore be set again
 * after the view is reattached.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

class CNYEditText(content: Context?, attrs: AttributeSet?) : EditText(content, attrs), TextWatcher {
    interface OnValueChangedListener {
        fun onValueChanged(value: Long)
    }

    private var valueListener: OnValueChangedListener? = null

    init {
        maxLines = 1
        // The number class with the decimal flag allows digits and a point, but no sign.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        filters = arrayOf<InputFilter>(DecimalInputFilter())
    }

    fun setValueListener(listener: OnValueChangedListener) {
        this.valueListener = listener
    }

    /**
     * Empty or unparsable text gives 0.0.
     */
    fun getPrice(): Double {
        var price: Double
        price = try {
            text.toString().trim().toDouble()
        } catch (ex: Exception) {
            0.0
        }
        return price
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The watcher is added on every attach and paired with its removal on detach, so it is
        // never registered twice.
        addTextChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearValueListener()
        removeTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        var price: Long
        price = try {
            // The whole current text is parsed rather than s. For example, 12.5 becomes 1250, and
            // empty text fails to parse and reports 0.
            Math.round(text.toString().trim().toDouble() * 100)
        } catch (ex: Exception) {
            ex.printStackTrace()
            0L
        }
        valueListener?.onValueChanged(price)
    }

    fun clearValueListener() {
        valueListener = null
    }
}
