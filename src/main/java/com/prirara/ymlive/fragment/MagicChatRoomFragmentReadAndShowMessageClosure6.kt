/*
 * Error callback for a read-and-show request that only prints the stack trace.
 */
package com.prirara.ymlive.fragment

internal object MagicChatRoomFragmentReadAndShowMessageClosure6 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }

}
