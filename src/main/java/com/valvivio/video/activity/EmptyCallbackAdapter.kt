/*
 * Cancelable listener adapter whose onConfirm override does nothing.
 */
package com.valvivio.video.activity

import app.listener.CancelableListener

class EmptyCallbackAdapter internal constructor() : CancelableListener.CancelableListenerAdapter() {

    override fun onConfirm() {

    }
}
