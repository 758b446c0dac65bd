/*
 * Wraps an inflated EditText with a CheckBox that switches the field between hidden and visible
 * password input. The checked-change listener saves the current Editable and swaps the input type.
 * It then posts a task that puts the text back and moves the cursor to its end. The constructor
 * checks the box last, so the field starts out hidden, and an inputTypeValue passed to
 * applyInputConfig later overrides whatever type the box set.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import com.prirara.uilibrary.R

class ConcealableEditText(context: Context, attrs: AttributeSet?) : MagicEditText(context, attrs) {

    private var editText: EditText? = null
    private var switchCheckBox: CheckBox? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_concealable_edittext, this, true)
        editText = view.findViewById(R.id.edit_text)
        switchCheckBox = view.findViewById(R.id.cb_switch_view)
        switchCheckBox?.setOnClickListener { editText?.setText(null) }

        switchCheckBox?.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            val editable = editText?.text
            // Checked hides the password, unchecked shows it
            editText?.inputType = if (isChecked) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            // Deferred to a later pass of the message loop, so the text and selection are
            // reapplied after the input-type change; a null editable puts the cursor at 0.
            editText?.post {
                editText?.setText(editable)
                editText?.setSelection(editable?.length ?: 0)
            }
        }
        // The box starts unchecked, so checking it here fires the listener above and applies the
        // hidden type.
        switchCheckBox?.isChecked = true
    }

    val text: String
        /**
         * Trimmed, and an empty string when the field is missing.
         */
        @Synchronized get() = editText?.text?.toString()?.trim().orEmpty()

    @Synchronized
    fun setText(value: String) {
        editText?.setText(value)
        editText?.setSelection(value.length)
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
        if (!textValue.isNullOrEmpty()) {
            editText?.setText(textValue)
        }
        if (!hintValue.isNullOrEmpty()) {
            editText?.hint = hintValue
        }
        if (textColorValue != null) {
            editText?.setTextColor(textColorValue)
        }
        if (hintColorValue != null) {
            editText?.setHintTextColor(hintColorValue)
        }
        if (textSizeValue != null && textSizeValue != -1f) {
            editText?.setTextSize(textSizeValue)
        }
        if (inputTypeValue != null) {
            editText?.inputType = inputTypeValue
        }
        // -1 means unset; for example, 8 replaces any existing filters with a single
        // LengthFilter(8).
        if (maxLengthValue != null && maxLengthValue != -1) {
            editText?.filters = arrayOf(InputFilter.LengthFilter(maxLengthValue))
        }
        // Only true sets the search action, while false or null keep the current IME options.
        if (imeSearch == true) {
            editText?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        }
    }
}
