/*
 * Dialog item listener for one chat message, chosen by the index p1. Item 0 deletes the stored
 * message by rowId off the main thread, then removes the captured position from the adapter. Item
 * 1 resends the message through sendMessage. Other indexes do nothing.
 */
package com.prirara.ymlive.fragment

import android.content.DialogInterface

import com.prirara.ymlive.room.IMChatHistoryMessageInfo

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

internal class MagicChatRoomFragmentOnItemLongClickInlinedApplyLambda2(

    private val info: IMChatHistoryMessageInfo,
    private val fragment: MagicChatRoomFragment,
    private val position: Int
) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (p1) {
            // The delete runs in doOnNext on io before observeOn hands the position to the main
            // thread. A null chatMessageDao skips only the database step.
            0 -> {
                //删除消息
                Observable.just(position)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(Consumer<Int?> { _ ->
                        fragment.chatMessageDao?.deleteChatMessageById(
                            fragment.imUser, info.rowId
                        )
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy {
                        fragment.mMagicChatMessageListAdapter.remove(it)
                    }

            }
            // Passes the stored info to sendMessage; the existing list entry is not removed here.
            1 -> {
                //发送该消息
                fragment.sendMessage(info)
            }
        }
    }
}
