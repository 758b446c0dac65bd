/*
 * Ties a switch to a SwitchButtonBase. Check changes call the adapter's enable or disable, and the
 * adapter reports load progress back through the LoadStateListener methods. Those methods forward
 * to an outer listener and then set the switch state. ignoreCallback is raised around every
 * programmatic change so those updates do not loop back to the adapter.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.prirara.uilibrary.adapter.SwitchButtonBase
import com.prirara.uilibrary.listener.LoadStateListener

class MagicSwitchButton : SwitchCompat, CompoundButton.OnCheckedChangeListener, LoadStateListener {

    private var ignoreCallback = false

    private var adapter: SwitchButtonBase? = null

    private var listener: LoadStateListener? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setOnCheckedChangeListener(this)
    }

    /**
     * Start leaves the switch enabled and unchecked, success disables it, and an error re-enables
     * it checked.
     */
    override fun onLoadStart() {
        listener?.onLoadStart()
        ignoreCallback = true
        isEnabled = true
        isChecked = false
        ignoreCallback = false
    }

    override fun onLoadSuccess() {
        listener?.onLoadSuccess()
        ignoreCallback = true
        isEnabled = false
        ignoreCallback = false
    }

    override fun onLoadError() {
        listener?.onLoadError()
        ignoreCallback = true
        isEnabled = true
        isChecked = true
        ignoreCallback = false
    }

    fun clearListener() {
        listener = null
    }

    /**
     * Each unguarded check change calls enable or disable once; with no adapter set it is dropped.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (ignoreCallback) return
        if (isChecked) {
            adapter?.enable()
        } else {
            adapter?.disable()
        }
    }

    // Changes the checked state without notifying the adapter
    fun setCheckedForIgnore(checked: Boolean) {
        ignoreCallback = true
        isChecked = checked
        ignoreCallback = false
    }

    /**
     * Registers this view as the adapter's listener, so the adapter's load callbacks arrive here.
     */
    fun setSwitchButtonAdapter(adapter: SwitchButtonBase?) {
        this.adapter = adapter
        this.adapter?.setListener(this)
    }

    fun setStateListener(l: LoadStateListener) {
        this.listener = l
    }
}
