/*
 * Error callback for chat setup that only prints the throwable's stack trace.
 */
package com.prirara.ymlive.fragment

internal object MagicChatRoomFragmentInitChatClosure11 : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
