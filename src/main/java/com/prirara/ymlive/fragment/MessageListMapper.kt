/*
 * RxJava Predicate that returns true exactly when the given list is empty, and false for any list
 * with entries.
 */
package com.prirara.ymlive.fragment

import com.prirara.ymlive.room.IMLastChatListInfo

import io.reactivex.functions.Predicate

internal object MessageListMapper : Predicate<MutableList<IMLastChatListInfo>> {
    override fun test(t: MutableList<IMLastChatListInfo>): Boolean {
        return t.isEmpty()
    }
}
