/*
 * A shared no-argument callback whose invocation does nothing.
 */
package com.prirara.ymlive.activity

internal object UnbindAuthCallback : () -> Unit {
    override fun invoke() {

    }
}
