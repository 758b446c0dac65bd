/*
 * Completion callback for room setup that writes one debug log line.
 */
package com.prirara.ymlive.fragment

import com.prirara.commonlibrary.MagicLogger

internal object MagicChatRoomFragmentInitRoomClosure5 : () -> Unit {
    override fun invoke() {
        MagicLogger.d("初始化房间完成")
    }
}
