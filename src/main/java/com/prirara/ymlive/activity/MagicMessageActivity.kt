package com.prirara.ymlive.activity

import android.os.Bundle
import android.view.View
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.ChatService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.ChatMessageInfo
import com.prirara.networklibrary.response.LastMessageContentInfo
import com.prirara.uilibrary.unread.UnreadMessageUtils
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.im.IMListeners
import com.prirara.ymlive.im.IMServiceManager
import com.prirara.ymlive.room.ChatHistoryRepository
import com.prirara.ymlive.room.IMLastChatListInfo
import com.prirara.ymlive.room.IMSystemMessageListInfo
import com.prirara.ymlive.room.ImChatRoomRepository
import com.prirara.ymlive.view.MagicChatMessageListView
import com.prirara.ymlive.view.MagicSystemMessageListView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_magic_message.*

class MagicMessageActivity : MagicBaseActivity(), View.OnClickListener,
    MagicSystemMessageListView.OnMessageActionListener, MagicChatMessageListView.ItemClickListener,
    IMListeners.IMMessageListener,
    MagicChatMessageListView.ItemMenuListener {

    override fun onClick(v: View?) {
        if (v == btn_friends) {
            MagicFriendsActivity.launch(this)
        } else if (v == btn_invite_friends) {
            MagicInviteFriendsActivity.launch(this)
        }
    }

    private var messageStore: ImChatRoomRepository? = null
    private var chatRoomStore: ChatHistoryRepository? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_message)
        messageStore = ImChatRoomRepository(applicationContext)
        chatRoomStore = ChatHistoryRepository(applicationContext)
        findViewById<MagicToolBar>(R.id.magic_toolbar).leftImageView.setOnClickListener {
            finish()
        }
        btn_friends?.setOnClickListener(this)
        btn_invite_friends?.setOnClickListener(this)
        magic_system_message_list_view?.setListener(this)
        magic_chat_message_list_view?.setItemClickListener(this)
        magic_chat_message_list_view?.setItemMenuListener(this)
        IMServiceManager.addMessageListener(this)
    }

    override fun onDestroy() {
        magic_system_message_list_view?.clearListener()
        magic_chat_message_list_view?.clearItemClickListener()
        magic_chat_message_list_view?.clearItemMenuListener()
        IMServiceManager.removeMessageListener(this)
        super.onDestroy()
    }

    override fun onReceiveMessages(data: ChatMessageInfo?) {
        magic_chat_message_list_view?.refreshLastChatMessage()
    }

    override fun onMessageClick(messageInfo: IMSystemMessageListInfo, content: LastMessageContentInfo?) {
        when (messageInfo.messageGroupType) {
            // 官方消息
            IMSystemMessageListInfo.MessageGroupType.SYSTEM_MESSAGE -> {
                MagicOfficialMessageActivity.launch(
                    this, messageInfo.groupId,
                    messageInfo.icon, messageInfo.title
                )
            }
            // 打开新朋友
            IMSystemMessageListInfo.MessageGroupType.NEW_FRIENDS -> {
                MagicMessageListActivity.launch(this, messageInfo.groupId)
            }
            // 游戏
            IMSystemMessageListInfo.MessageGroupType.GAME -> {
                openGameHall()
            }
            // 意见反馈
            IMSystemMessageListInfo.MessageGroupType.FEED_BACK -> {
                BasicDialog.Builder(this).apply {
                    setTitle("意见反馈暂未开通")
                }.build().show()
            }
            // 未知收消息
            IMSystemMessageListInfo.MessageGroupType.UNKNOWN -> {
                ToastUtils.showToast(applicationContext, "未知消息:$title")
            }
        }
    }

    override fun onItemClicked(item: IMLastChatListInfo) {
        item.imUser?.let {
            MagicChatRoomActivity.launch(this, it)
        }
    }

    override fun onItemMenuClicked(item: IMLastChatListInfo, position: Int) {
        BasicDialog.Builder(this).apply {
            setTitle("删除与${item.nickname}的聊天信息")
            setRightButton("删除") { _, _ ->
                mLoading?.show()
                ChatService.deleteMessage2(
                    applicationContext,
                    RequestParamBuilder(applicationContext).apply {
                        applySessionId()
                        sender = item.imUser
                    }.params)
                    .a(Consumer<BaseResponse<Any>> {
                        if (it.isSuccess) {
                            chatRoomStore?.deleteChatHistory(item.imUser)
                            messageStore?.updateSessionStatus(item.imUser)
                        }
                    })
                    .a(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseResponse<Any>>(applicationContext) {
                        override fun onSuccess(result: BaseResponse<Any>) {
                            mLoading?.dismiss()
                            magic_chat_message_list_view?.removeItemAt(position)
                        }
                        override fun onFailure(throwable: Throwable) {
                            throwable.printStackTrace()
                            mLoading?.dismiss()
                        }
                    })
            }
        }.build().show()
    }

    override fun finish() {
        super.finish()
        UnreadMessageUtils.setMineRedPoint(applicationContext, false)
    }
}
