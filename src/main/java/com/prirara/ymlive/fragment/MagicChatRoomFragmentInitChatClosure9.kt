/*
 * Success callback for chat history that does nothing with the list it receives.
 */
package com.prirara.ymlive.fragment

import com.prirara.ymlive.room.IMChatHistoryMessageInfo

internal object MagicChatRoomFragmentInitChatClosure9 : (ArrayList<IMChatHistoryMessageInfo>) -> Unit {
    override fun invoke(p1: ArrayList<IMChatHistoryMessageInfo>) {

    }
}
