package com.prirara.ymlive.im

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.util.DateTimeUtil
import com.google.gson.Gson
import com.prirara.commonlibrary.MagicLogger
import com.prirara.imlibrary.IMService
import com.prirara.imlibrary.callback.StringCallback
import com.prirara.imlibrary.callback.VoidCallback
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.ymlive.im.bean.IMSocketMessage
import com.prirara.ymlive.im.IMMessageListener
import com.prirara.ymlive.room.ChatHistoryRepository
import com.valvivio.video.bean.chat.IMReceiveEntity
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.chat_new.ChatRoomUtil
import com.valvivio.video.chat_new.ChatUtil
import org.greenrobot.eventbus.EventBus

object IMServiceManager {

    private var service: IMService.IMBinder? = null//时时消息服务
    private var context: Context? = null
    private var chatHistoryRepository: ChatHistoryRepository? = null
    private val listeners = arrayListOf<IMMessageListener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()


    private val connection = object : ServiceConnection, StringCallback {
        override fun onResult(result: String?) {
            MagicLogger.d("IMServiceConnection  onReceiveMessages = " + result)
            val socketMessage = try {
                gson.fromJson(result, IMSocketMessage::class.java)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }

            if (socketMessage != null) {
                val module = socketMessage.module
                when (module) {
                    "privateletter" -> {

                        val message = IMMessageParser.parseChatMessage(result)
                        val rowId = chatHistoryRepository?.saveChatMessage(message?.imUser, message)

                        MagicLogger.d("onReceiveMessages  mIMChatHistoryMessageRepository = $chatHistoryRepository  rowId = $rowId")
                        mainHandler.post {
                            for (listener in listeners) {
                                listener.onReceiveMessages(message)
                            }
                        }
                        val imReceiveEntity = Gson().fromJson(
                            result,
                            IMReceiveEntity::class.java
                        )
                        val letter = imReceiveEntity.pl_message
                        //查询房间数据
                        val room = ChatRoomUtil.createOrQueryRoom(letter)
                        val lastChatSection = ChatUtil.getLastChatSection(room)
                        if (lastChatSection != null) {
                            val timeSection = lastChatSection.time_section
                            val overFiveMinutesString = DateTimeUtil.isOverFiveMinutesString(
                                timeSection,
                                letter.messageTime
                            )
                            if (overFiveMinutesString) {
                                letter.time_section = letter.messageTime
                            }
                        } else {
                            letter.time_section = letter.messageTime
                        }
                        // 旧版单聊（greenDAO）也存一份，打开的单聊界面由EventBus收到
                        val chatMessage = letter.getChatMessage(room)
                        chatMessage.time_section = letter.time_section
                        ChatUtil.saveChatMessageList(listOf(chatMessage))
                        EventBus.getDefault().post(EventBusMessage(7, letter))
                    }
                    "solo" -> {
                        when {
                            socketMessage.isOnUserCall() -> {
                                MagicLogger.d("--- solo 收到密聊邀请---")
                            }
                            socketMessage.isOnAnchorAccept() -> {
                                MagicLogger.d("--- solo 密聊邀请被同意---")
                            }
                            socketMessage.isOnAnchorReject() -> {
                                MagicLogger.d("--- solo 密聊邀请被拒绝---")
                            }
                            socketMessage.isOnUserBalanceNotEnough() -> {
                                MagicLogger.d("--- solo 观看端的余额不足---")
                            }
                            socketMessage.isOnShootdown() -> {
                                MagicLogger.d("--- solo 密聊被强行中止---")
                            }
                            socketMessage.isOnCancel() -> {
                                MagicLogger.d("--- solo 您已取消密聊接单---")
                            }
                        }
                    }
                }
            }

            when (IMMessageParser.parseJsonType(result)) {
                IMMessageParser.JsonType.PRIVATE_LIVE -> {
                }
                else -> Unit
            }

        }

        override fun onServiceConnected(name: ComponentName?, bind: IBinder?) {
            MagicLogger.d("消息服务已绑定")
            service = bind as IMService.IMBinder
            service?.setMessageListener(this)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            MagicLogger.d("解绑消息服务")
            service?.clearMessageListener()
            service = null
        }
    }

    fun init(context: Context) {
        this.context = context
        LoginCache(context)
        chatHistoryRepository = ChatHistoryRepository(context)
    }


    fun bindIMService(context: Context) {
        val intent = Intent(context, IMService::class.java)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    fun unbindIMService(context: Context) {
        context.unbindService(connection)
    }

    fun addMessageListener(listener: IMMessageListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeMessageListener(listener: IMMessageListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun isServiceConnected() = service?.isConnected ?: false

    fun setConnectionListener(callback: VoidCallback?) {
        service?.setConnectionListener(callback)
    }


}
