package com.prirara.uilibrary.listener

/**
 * Progress of a load (e.g. a setting saved on the server).
 */
interface LoadStateListener {
    fun onLoadStart()

    fun onLoadSuccess()

    fun onLoadError()
}
