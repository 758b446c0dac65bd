package com.prirara.ymlive.adapter.data

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.uilibrary.view.MagicHeadPortraitView
import com.prirara.ymlive.R
import com.prirara.ymlive.room.IMChatHistoryMessageInfo
import java.util.Date

class ChatMessageAdapter(context: Context) :
    BaseMultiItemQuickAdapter<IMChatHistoryMessageInfo, BaseViewHolder>(null) {

    private val selfAvatarUrl: String? = LoginCache(context).getUserInfo()?.logourl

    //对方的头像
    var otherAvatarUrl: String? = null

    //红包消息的发送人
    var redPacketSenderName: String? = null

    companion object {
        //对方普通文本消息UI
        const val OTHER_TEXT = 0

        //红包消息UI
        const val RED_PACKET = 1

        //对方未知类型的消息
        const val OTHER = 2

        //自己的普通文本消息
        const val SELF_TEXT = 3

        //未知类型的自己发送的消息
        const val SELF = 4

        //未知类型的其它消息
        const val OTHER1 = 5
    }

    init {
        addItemType(OTHER_TEXT, R.layout.chat_message_text_item_left)
        addItemType(RED_PACKET, R.layout.chat_red_packet_item)
        addItemType(OTHER, R.layout.chat_message_text_item_left)
        addItemType(SELF_TEXT, R.layout.chat_message_text_item_right)
        addItemType(SELF, R.layout.chat_other_item_right)
        addItemType(OTHER1, R.layout.chat_message_text_item_right)
    }

    private fun getTimestampMillis(itemInfo: IMChatHistoryMessageInfo?): Long {
        return try {
            (itemInfo?.messageTime?.toLong() ?: 0L) * 1000
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    override fun convert(helper: BaseViewHolder?, item: IMChatHistoryMessageInfo?) {
        val resend = helper?.getView<ImageView>(R.id.chat_message_text_resend)
        resend?.visibility = View.GONE

        val sending = helper?.getView<ProgressBar>(R.id.chat_message_text_sending)
        sending?.visibility = View.GONE

        val currentTime = getTimestampMillis(item)
        val position = (helper?.adapterPosition ?: 0) - 1
        val nextTime = if (position >= 0) getTimestampMillis(data[position]) else 0L

        helper?.getView<TextView>(R.id.chat_message_time)?.let {
            if (1000 * 60 < currentTime - nextTime) {
                val date = Date(currentTime)
                it.text = TimeUtil.getTime(date)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        when (helper?.itemViewType) {
            ChatMessageAdapter.OTHER_TEXT -> {

                // 对方普通文本消息UI
                helper.getView<MagicHeadPortraitView>(R.id.chat_message_text_headPortrait6)
                    ?.setHeadPortraitUrl(otherAvatarUrl)
                helper.getView<TextView>(R.id.chat_message_text_text)?.text =
                    item?.messageContent
            }
            ChatMessageAdapter.RED_PACKET -> {

                // 红包消息UI
                helper.getView<MagicHeadPortraitView>(R.id.chat_message_text_headPortrait6)
                    ?.setHeadPortraitUrl(otherAvatarUrl)
                helper.addOnClickListener(R.id.chat_red_packet_container)

                helper.getView<TextView>(R.id.chat_red_packet_status)
                    ?.let {
                        if (item?.isRedPacketAndOpened() == true) {
                            it.text = "你领取了%s的红包".format(redPacketSenderName)
                            it.visibility = View.VISIBLE
                        } else {
                            it.visibility = View.GONE
                        }
                    }
            }
            ChatMessageAdapter.OTHER -> {

                // 未知的消息
                helper.getView<MagicHeadPortraitView>(R.id.chat_message_text_headPortrait6)
                    ?.setHeadPortraitUrl(otherAvatarUrl)
                helper.getView<TextView>(R.id.chat_message_text_text)?.text =
                    "[未知消息类型]"
            }
            ChatMessageAdapter.SELF_TEXT -> {

                // 自己的普通文本消息UI
                helper.getView<MagicHeadPortraitView>(R.id.chat_message_text_headPortrait6)
                    ?.setHeadPortraitUrl(selfAvatarUrl)
                helper.getView<TextView>(R.id.chat_message_text_text)?.text =
                    item?.messageContent

                //重新发送
                when (item?.status2) {
                    IMChatHistoryMessageInfo.StatusType.SUCCESS -> {
                        resend?.visibility = View.GONE
                        sending?.visibility = View.GONE
                    }
                    IMChatHistoryMessageInfo.StatusType.FAIL -> {
                        helper.addOnClickListener(R.id.chat_message_text_resend)
                        resend?.visibility = View.VISIBLE
                        sending?.visibility = View.GONE
                    }
                    IMChatHistoryMessageInfo.StatusType.SENDING -> {
                        resend?.visibility = View.GONE
                        sending?.visibility = View.VISIBLE
                    }
                    IMChatHistoryMessageInfo.StatusType.UNKNOWN -> {
                        resend?.visibility = View.GONE
                        sending?.visibility = View.GONE
                    }
                }
            }
            ChatMessageAdapter.SELF -> {

                // 自己的未知消息UI
                helper.getView<MagicHeadPortraitView>(R.id.chat_message_text_headPortrait6)
                    ?.setHeadPortraitUrl(selfAvatarUrl)
                helper.addOnClickListener(R.id.chat_red_other)

                //重新发送
                when (item?.status2) {
                    IMChatHistoryMessageInfo.StatusType.SUCCESS -> {
                        resend?.visibility = View.GONE
                        sending?.visibility = View.GONE
                    }
                    IMChatHistoryMessageInfo.StatusType.FAIL -> {
                        helper.addOnClickListener(R.id.chat_message_text_resend)
                        resend?.visibility = View.VISIBLE
                        sending?.visibility = View.GONE
                    }
                    IMChatHistoryMessageInfo.StatusType.SENDING -> {
                        resend?.visibility = View.GONE
                        sending?.visibility = View.VISIBLE
                    }
                    IMChatHistoryMessageInfo.StatusType.UNKNOWN -> {
                        resend?.visibility = View.GONE
                        sending?.visibility = View.GONE
                    }
                }
            }
            ChatMessageAdapter.OTHER1 -> {
                helper.getView<MagicHeadPortraitView>(R.id.chat_message_text_headPortrait6)
                    ?.setHeadPortraitUrl(selfAvatarUrl)
                helper.getView<TextView>(R.id.chat_message_text_text)?.text =
                    "[未知消息类型]"
            }
        }
    }
}
