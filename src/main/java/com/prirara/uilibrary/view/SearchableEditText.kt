/*
 * Turns the keyboard's search action into a callback. The constructor registers this view as the
 * editor-action listener on the inner mEditText. onEditorAction then hides the keyboard and passes
 * the current text to the optional OnSearchListener, which can be set or cleared at any time.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.prirara.uilibrary.distance.KeyboardUtil

class SearchableEditText : CleanableEditText, TextWatcher, TextView.OnEditorActionListener {

    private var onSearchListener: OnSearchListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mEditText?.setOnEditorActionListener(this)
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        onSearchListener = listener
    }

    fun clearOnSearchListener() {
        onSearchListener = null
    }

    interface OnSearchListener {
        fun onSearch(view: SearchableEditText?, text: String?)
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only IME_ACTION_SEARCH is consumed by returning true. Every other action returns false,
        // so default handling continues. The keyboard is hidden even when no listener is set.
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                mEditText?.let {
                    KeyboardUtil.hideKeyboard(it)
                }
                onSearchListener?.onSearch(this, text)
                return true
            }
        }
        return false
    }
}
