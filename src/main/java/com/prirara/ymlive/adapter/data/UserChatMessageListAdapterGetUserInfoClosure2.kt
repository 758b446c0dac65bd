/*
 * Completion callback that does nothing, so one stateless shared instance is enough.
 */
package com.prirara.ymlive.adapter.data

internal object UserChatMessageListAdapterGetUserInfoClosure2 : () -> Unit {
    override fun invoke() {
        // 完成时无需处理
    }
}
