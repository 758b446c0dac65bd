/*
 * Success callback for a read-and-show request that ignores its BaseResponse.
 */
package com.prirara.ymlive.fragment

import com.prirara.networklibrary.response.BaseResponse

internal object MagicChatRoomFragmentReadAndShowMessageClosure12 : (BaseResponse<Any>) -> Unit {
    override fun invoke(p1: BaseResponse<Any>) {

    }
}
