/*
 * Wraps an inflated EditText and an ImageButton that clears it, and shows or hides the button from
 * focus and text events. The constructor inflates the layout into this view and wires the button,
 * and applyInputConfig copies the caller's optional settings onto the inner field. While the view
 * is attached to a window it watches the field's text, passes each change to at most one
 * TextChangeListener, and shows the button only for non-empty text. Detaching removes the watcher,
 * so repeated attaches do not stack duplicate watchers.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import com.prirara.uilibrary.R

open class CleanableEditText(context: Context, attrs: AttributeSet?) : MagicEditText(context, attrs), TextWatcher,
    View.OnFocusChangeListener {

    protected var mEditText: EditText? = null
    private var closeButton: ImageButton? = null
    private var textChangeListener: TextChangeListener? = null

    init {
        // With attachToRoot true the result is this view, so the lookups below search the inflated
        // children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_cleanable_edittext, this, true)
        mEditText = view.findViewById(R.id.edit_text)
        closeButton = view.findViewById(R.id.ib_close)
        // While attached, clearing fires onTextChanged, which hides the button for the now-empty
        // text.
        closeButton?.setOnClickListener { mEditText?.setText(null) }
    }

    override fun applyInputConfig(
        textValue: String?,
        hintValue: String?,
        textColorValue: Int?,
        hintColorValue: Int?,
        textSizeValue: Float?,
        inputTypeValue: Int?,
        maxLengthValue: Int?,
        imeSearch: Boolean?
    ) {
        mEditText?.maxEms
        if (!textValue.isNullOrEmpty()) {
            mEditText?.setText(textValue)
        }
        if (!hintValue.isNullOrEmpty()) {
            mEditText?.hint = hintValue
        }
        if (textColorValue != null) {
            mEditText?.setTextColor(textColorValue)
        }
        if (hintColorValue != null) {
            mEditText?.setHintTextColor(hintColorValue)
        }
        // -1 means unset, so it keeps the field's current size.
        if (textSizeValue != null && textSizeValue != -1f) {
            mEditText?.setTextSize(textSizeValue)
        }
        if (inputTypeValue != null) {
            mEditText?.inputType = inputTypeValue
        }
        // For example, 10 replaces every existing filter with a single LengthFilter(10).
        if (maxLengthValue != null && maxLengthValue != -1) {
            mEditText?.filters = arrayOf(InputFilter.LengthFilter(maxLengthValue))
        }
        if (imeSearch == true) {
            mEditText?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        }


    }
    val text: String
        /**
         * Trimmed and never null: "  ab " yields "ab", and a missing field yields an empty string.
         */
        @Synchronized get() = mEditText?.text?.toString()?.trim().orEmpty()

    @Synchronized
    fun setText(value: String) {
        mEditText?.setText(value)
        // Puts the cursor after the new text, for example at index 3 for "abc".
        mEditText?.setSelection(value.length)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mEditText?.addTextChangedListener(this)
        mEditText?.setSingleLine()
        mEditText?.onFocusChangeListener = this
    }

    override fun onDetachedFromWindow() {
        mEditText?.removeTextChangedListener(this)
        super.onDetachedFromWindow()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus shows the button even over empty text, and the next text change can hide
        // it again.
        closeButton?.visibility = if (hasFocus) View.VISIBLE else View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Passes the untrimmed text, unlike the text property.
        textChangeListener?.onTextChanged(this, s.toString())
        closeButton?.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {}
    fun setTextChangeListener(listener: TextChangeListener) {
        textChangeListener = listener
    }

    fun removeTextChangeListener() {
        textChangeListener = null
    }

    interface TextChangeListener {
        fun onTextChanged(view: CleanableEditText, text: String)
    }
}
