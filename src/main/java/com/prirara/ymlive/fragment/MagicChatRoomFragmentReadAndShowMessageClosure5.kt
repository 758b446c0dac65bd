/*
 * Completion callback for a read-and-show request that does nothing.
 */
package com.prirara.ymlive.fragment

internal object MagicChatRoomFragmentReadAndShowMessageClosure5 : () -> Unit {
    override fun invoke() {

    }
}
