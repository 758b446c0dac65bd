/*
 * A no-argument callback object whose invocation does nothing.
 */
package com.prirara.ymlive.activity

internal object BindCallback : () -> Unit  {
    override fun invoke() {

    }
}
