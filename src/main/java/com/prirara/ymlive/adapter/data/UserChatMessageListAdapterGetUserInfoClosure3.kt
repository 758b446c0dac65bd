/*
 * Error callback that only prints the stack trace and shows nothing to the user.
 */
package com.prirara.ymlive.adapter.data

internal object UserChatMessageListAdapterGetUserInfoClosure3 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
