/*
 * Logs a debug line only when the received Long is above zero. Zero or negative values are ignored
 * without any output.
 */
package com.prirara.ymlive.fragment

import com.prirara.commonlibrary.MagicLogger

internal object MagicChatRoomFragmentInitRoomClosure4 : (Long) -> Unit {
    override fun invoke(p1: Long) {
        if (0L < p1) {
            MagicLogger.d("房间创建成功")
        }
    }
}
