/*
 * Sends app logging through LogPrinter: init registers one adapter whose loggable check returns
 * the given flag for every priority and tag, and i, d and json pass their arguments straight to
 * LogPrinter.
 */
package com.prirara.commonlibrary

import logging.core.api.LogPrinter
import logging.core.api.PrintAdapter

/**
 * 日志操作
 *
 */
object MagicLogger {

    @JvmStatic
    fun init(isLoggable: Boolean) {
        LogPrinter.addAdapter(object : PrintAdapter() {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return isLoggable
            }
        })
    }

    @JvmStatic
    fun i(message: String, vararg array: Any) {
        LogPrinter.info(message, *array)
    }

    @JvmStatic
    fun d(message: Any?) {
        LogPrinter.debug(message)
    }

    @JvmStatic
    fun json(json: String) {
        LogPrinter.json(json)
    }
}
