/*
 * Shows the user's recent conversations as a non-scrolling list that is filled from a local
 * chat-room cache and refreshed from the server. Attaching to a window starts a refresh and
 * registers for IM messages, and each incoming message starts another refresh. A refresh downloads
 * the chat history, stores each message in the chat-room cache, fetches and caches user info for
 * each message's session, and finally reloads the cache into the adapter. Row taps and swipe-menu
 * taps are forwarded to listeners set by the host.
 */
package com.prirara.ymlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.commonlibrary.MagicLogger
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.ChatService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.ChatMessageInfo
import com.prirara.networklibrary.response.UserChatMessageInfo
import com.prirara.networklibrary.response.UserChatMessageListInfo
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.view.MagicHeadPortraitView
import com.prirara.uilibrary.view.MagicSwipeRecyclerView
import com.prirara.ymlive.R
import com.prirara.ymlive.im.IMServiceManager
import com.prirara.ymlive.im.IMMessageListener
import com.prirara.ymlive.room.IMLastChatListInfo
import com.prirara.ymlive.room.ImChatRoomRepository
import com.prirara.ymlive.room.UserCacheRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.util.Date

class MagicChatMessageListView : FrameLayout, BaseQuickAdapter.OnItemClickListener, IMMessageListener {

    /**
     * Only the constructor taking attributes is declared, so code that builds this view directly
     * must pass an AttributeSet, which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Property initializers and init blocks run in declaration order, so the adapter and both
     * repositories exist before the init block wires them up.
     */
    private val adapter = ChatMessageAdapter(context)
    private val chatRoomCache = ImChatRoomRepository(context)
    private val userInfoCache = UserCacheRepository(context)
    private var itemClickListener: ItemClickListener? = null
    private var itemMenuListener: ItemMenuListener? = null
    private val disposables = CompositeDisposable()

    init {
        adapter.setOnItemClickListener(this)
        LayoutInflater.from(context).inflate(R.layout.view_magic_chat_message_list, this, true).apply {
            val recyclerView: MagicSwipeRecyclerView? = findViewById(R.id.recycler_view)
            // The swipe menu is closed first. The tapped entry is then forwarded only when the
            // adapter still holds an item at that position.
            recyclerView?.setOnItemMenuClickListener { menuBridge, position ->
                menuBridge?.closeMenu()
                adapter.getItem(position)?.also {
                    itemMenuListener?.onItemMenuClicked(it, position)
                }
            }
            recyclerView?.setHasFixedSize(true)
            recyclerView?.layoutManager = LinearLayoutManager(context)
            recyclerView?.adapter = adapter
            // This replaces the manager set just above. Because it disables vertical scrolling and
            // onMeasure lets the height grow without bound, the list itself never scrolls and all
            // rows are laid out.
            recyclerView?.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically() = false
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshLastChatMessage()
        // Registration happens after the first refresh starts and is undone in
        // onDetachedFromWindow, so messages trigger refreshes only while the view is attached.
        IMServiceManager.addMessageListener(this)
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        IMServiceManager.removeMessageListener(this)
        super.onDetachedFromWindow()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        this.adapter.getItem(position)?.also { msg ->
            itemClickListener?.onItemClicked(msg)
            // The emitted value is ignored and only drives the cache call on the io thread. When
            // the chain completes, the tapped row is rebound on the main thread so its unread
            // badge reflects the cache.
            Observable.just("")
                .subscribeOn(Schedulers.io())
                .doOnNext(Consumer<String> { chatRoomCache.countUnreadChatRooms(msg.imUser) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { it.printStackTrace() },
                    onNext = {},
                    onComplete = { this.adapter.notifyItemChanged(position) })
        }
    }

    // Measure the list at its full height so every item is laid out inside the parent
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The mode occupies the top two bits of a MeasureSpec, so the size is shifted right by two
        // to fit the remaining bits while still acting as an effectively unlimited height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }

    override fun onReceiveMessages(chatMessage: ChatMessageInfo?) {
        refreshLastChatMessage()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The callback also fires when an ancestor's visibility changes, so the list reloads from
        // the cache each time it becomes visible again.
        if (visibility == VISIBLE) {
            showChatMessageCache()
        }
    }

    private fun showChatMessageCache() {
        // The cache is read on the io thread and handed to the adapter on the main thread. The
        // list is then mapped to Unit so the full-list notify runs only on completion. RxJava
        // rejects a null from map, so a null list ends in onError and the adapter keeps its
        // current rows.
        Observable.just(true)
            .subscribeOn(Schedulers.io())
            .map(Function<Boolean, List<IMLastChatListInfo>?> { chatRoomCache.getAllChatRooms() })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer<List<IMLastChatListInfo>?> { list -> adapter.setNewData(list) })
            .map(ListNoOpMapper)
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = {},
                onComplete = { adapter.notifyDataSetChanged() })
    }

    fun clearItemClickListener() {
        itemClickListener = null
    }

    fun clearItemMenuListener() {
        itemMenuListener = null
    }

    fun refreshLastChatMessage() {
        MagicLogger.d("refreshLastChatMessage 开始刷新")
        disposables.clear()
        // The chain runs as follows: a successful history response is split into single messages,
        // each one is written to the chat-room cache, and then one user-info request is made per
        // message. Successful user info is cached before results reach the main thread.
        ChatService.getUserChatHistory(
            context.applicationContext, RequestParamBuilder(context.applicationContext).apply { applySessionId() }.params)
            .filter(SuccessFilter)
            .flatMap(MessageListExtractor)
            .doOnNext(Consumer<UserChatMessageInfo> { chatRoomCache.insertUserChatMessage(it) })
            .flatMap(Function<UserChatMessageInfo, Observable<BaseResponse<UserInfo>>> { message ->
                ApiService.getUserBaseInfo2(
                    context, RequestParamBuilder(context).apply {
                        applySessionId()
                        // The message's session value is sent as the user whose info is requested,
                        // so each conversation partner's profile is refreshed once per message
                        // received in the history.
                        setNewImUser(message.imSession)
                    }.params)
            })
            .doOnNext(Consumer<BaseResponse<UserInfo>> { response ->
                if (response.isSuccess) userInfoCache.insertOrUpdateUserInfo(response.data)
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResponse<UserInfo>>(context.applicationContext) {
                override fun onSuccess(data: BaseResponse<UserInfo>) {
                    MagicLogger.d("refreshLastChatMessage 更新用户信息成功")
                }

                // The view is reloaded from the cache only after the base observer reports that
                // the chain has finished, so it shows every message and profile written during the
                // refresh.
                override fun onFinish() {
                    MagicLogger.d("refreshLastChatMessage 完成")
                    super.onFinish()
                    showChatMessageCache()
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    MagicLogger.d("refreshLastChatMessage 失败 $e")
                }
            })
    }

    /**
     * Only the adapter row is removed and the chat-room cache is left untouched, so a later cache
     * reload shows the entry again unless the caller also deletes it from the cache.
     */
    fun removeItemAt(position: Int) {
        adapter.remove(position)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }

    fun setItemMenuListener(listener: ItemMenuListener) {
        this.itemMenuListener = listener
    }

    inner class ChatMessageAdapter(context: Context) :
        BaseQuickAdapter<IMLastChatListInfo, BaseViewHolder>(R.layout.item_chat_message_list, null) {

        /**
         * Each row shows the avatar with its unread count, the nickname, a formatted time and a
         * one-line summary. Every field tolerates a null item.
         */
        override fun convert(helper: BaseViewHolder?, item: IMLastChatListInfo?) {
            helper?.getView<MagicHeadPortraitView>(R.id.avatar_view)?.also { v ->
                v.setHeadPortraitUrl(item?.logourl)
                v.setUnreadNumber(item?.unread)
            }
            helper?.getView<TextView>(R.id.name_text)?.setText(item?.nickname)
            helper?.getView<TextView>(R.id.time_text)?.setText(TimeUtil.getTime(
                Date((try {
                    // The stored time is read as seconds and multiplied by 1000 to get
                    // milliseconds, so "120" becomes a Date of 120000 ms. A null or non-numeric
                    // value falls back to 0, which is the epoch.
                    item?.messageTime?.toLong() ?: 0L
                } catch (e: Exception) {
                    e.printStackTrace()
                    0L
                }) * 1000)))
            // Type "0" shows the message text itself, type "2" shows a fixed bracketed label, and
            // every other type shows a generic unknown-type label.
            helper?.getView<TextView>(R.id.summary_text)?.setText(when (item?.messageContentType) {
                "0" -> item?.messageContent
                "2" -> "[红包]"
                else -> "[未知消息类型]"
            })
        }
    }

    interface ItemClickListener {
        fun onItemClicked(chatMsg: IMLastChatListInfo)
    }

    interface ItemMenuListener {
        fun onItemMenuClicked(chatMsg: IMLastChatListInfo, position: Int)
    }

    /**
     * A failed history response is dropped, so the chain completes with nothing cached and no user
     * info is requested.
     */
    private object SuccessFilter : Predicate<BaseResponse<UserChatMessageListInfo>> {
        override fun test(it: BaseResponse<UserChatMessageListInfo>) = it.isSuccess
    }

    /**
     * A missing data or message list yields null, which RxJava's flatMap turns into a
     * NullPointerException, so the refresh ends with an error.
     */
    private object MessageListExtractor : Function<BaseResponse<UserChatMessageListInfo>, Observable<UserChatMessageInfo>?> {
        override fun apply(it: BaseResponse<UserChatMessageListInfo>): Observable<UserChatMessageInfo>? {
            return it.data?.messages?.toObservable()
        }
    }

    /**
     * This discards the list after it has been handed to the adapter. Its only role is to let the
     * chain reach onComplete.
     */
    private object ListNoOpMapper : Function<List<IMLastChatListInfo>?, Unit> {
        override fun apply(t: List<IMLastChatListInfo>) {

        }
    }
}
