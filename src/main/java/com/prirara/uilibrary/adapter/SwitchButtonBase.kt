/*
 * Base for switch adapters: subclasses implement enable and disable and report each state change
 * through the protected notify methods.
 */
package com.prirara.uilibrary.adapter

import com.prirara.uilibrary.listener.LoadStateListener

abstract class SwitchButtonBase {

    /**
     * Holds at most one listener; setListener replaces any earlier one, and while it is null every
     * notify call does nothing.
     */
    private var listener: LoadStateListener? = null

    fun setListener(listener: LoadStateListener) {
        this.listener = listener
    }

    fun removeListener() {
        listener = null
    }

    protected fun notifyDisabled() {
        listener?.onLoadStart()
    }

    protected fun notifyLoading() {
        listener?.onLoadSuccess()
    }

    protected fun notifyEnabled() {
        listener?.onLoadError()
    }

    abstract fun enable()

    abstract fun disable()
}
