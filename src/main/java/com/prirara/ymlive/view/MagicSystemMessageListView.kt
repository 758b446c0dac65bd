/*
 * Shows a non-scrolling list of message groups. When attached, it fetches the group list from the
 * server, drops the group with a fixed title, and replaces the local message store with the rest
 * before switching to the main thread. The adapter then reloads from that store rather than from
 * the response, and it reloads again whenever the view becomes visible. A row click passes the
 * parsed latest content to the listener, runs a store call on the io scheduler, then zeroes that
 * row's unread count and redraws it.
 */
package com.prirara.ymlive.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.LastMessageContentInfo
import com.prirara.networklibrary.response.MessageGroupListInfo
import com.prirara.uilibrary.view.MagicHeadPortraitView
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.room.IMSystemMessageListInfo
import com.prirara.ymlive.room.IMSystemMessageListInfo.MessageGroupType
import com.prirara.ymlive.room.SystemMessageRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class MagicSystemMessageListView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Registering this view as the click listener routes every row tap to onItemClick.
     */
    private val adapter = MessageAdapter().apply { setOnItemClickListener(this@MagicSystemMessageListView) }
    private var listener: OnMessageActionListener? = null
    private var disposables = CompositeDisposable()
    /**
     * Read once at construction and copied into each stored record in loadGroups; it may be null.
     */
    private var userName: String? = LoginCache(context).getUserInfo()?.name
    private val gson = Gson()
    /**
     * Every use goes through ?., so a null store skips both saving and loading.
     */
    private var cache: SystemMessageRepository? = SystemMessageRepository(context)

    init {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)

        // Replaces the manager set above with one that refuses vertical scrolling; together with
        // onMeasure, all rows are laid out and scrolling is left to a parent.
        layoutManager = object : LinearLayoutManager(getContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach starts a fresh network load.
        loadGroups()
    }

    override fun onDetachedFromWindow() {
        // Cleared before super so pending loads stop delivering to a detached view; clear keeps
        // the container usable for the next attach.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        this.adapter.getItem(position)?.let { im ->
            val content = gson.fromJson(im.latestContent, LastMessageContentInfo::class.java)
            listener?.onMessageClick(im, content)
            // just emits one item and completes, so doOnNext runs once on io, then onComplete on
            // the main thread sets unread to "0" and rebinds only that position.
            Observable.just("")
                .subscribeOn(Schedulers.io())
                .doOnNext(MarkReadConsumer(im, this, position))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                    },
                    onComplete = {
                        im.unread = "0"
                        this@MagicSystemMessageListView
                            .adapter
                            .notifyItemChanged(position)
                    },
                    onNext = {

                    }
                )
        }
    }

    /**
     * Ignores the emitted string and uses only the item's groupId and the view's store.
     */
    private class MarkReadConsumer(val item: IMSystemMessageListInfo, val view: MagicSystemMessageListView, position: Int) :
        Consumer<String> {
        override fun accept(t: String?) {
            view.cache
                ?.countUnreadSystemMessages(item.groupId)
        }
    }

    inner class MessageAdapter :
        BaseQuickAdapter<IMSystemMessageListInfo, BaseViewHolder>(R.layout.view_item_message_list, null) {

        /**
         * Every lookup is null-tolerant, so a null holder or item leaves the row's views unset.
         */
        override fun convert(helper: BaseViewHolder?, item: IMSystemMessageListInfo?) {
            helper?.getView<MagicHeadPortraitView>(R.id.message_list_item_header)?.run {
                setHeadPortraitUrl(item?.icon)
                setUnreadNumber(item?.unread)
            }

            helper?.getView<TextView>(R.id.text_level_one)
                ?.setText(item?.title)

            // If updateTime does not parse, the second text view is left as it was.
            TimeUtil.parseDate(item?.updateTime)?.let {
                helper?.getView<TextView>(R.id.text_level_two)
                    ?.text = TimeUtil.getTime(it)
            }

            // The third line depends on the group type: for example, NEW_FRIENDS with nickname "A"
            // shows "A" followed by the follow suffix, UNKNOWN shows "", and a null latestContent
            // sets null text.
            helper?.getView<TextView>(R.id.text_level_three)
                ?.text = item?.latestContent
                ?.let { json ->
                    val content: LastMessageContentInfo? = gson.fromJson(json, LastMessageContentInfo::class.java)
                    when (item.messageGroupType) {
                        MessageGroupType.SYSTEM_MESSAGE -> {
                            content?.data?.text
                        }
                        MessageGroupType.NEW_FRIENDS -> {
                            String.format("%s 关注了你", content?.data?.nickname)
                        }
                        MessageGroupType.FEED_BACK -> {
                            content?.data?.text
                        }
                        MessageGroupType.GAME -> {
                            content?.data?.text
                        }
                        MessageGroupType.UNKNOWN -> {
                            ""
                        }
                    }

                }
        }
    }

    interface OnMessageActionListener {
        fun onMessageClick(message: IMSystemMessageListInfo, content: LastMessageContentInfo?)
    }

    private fun loadGroups() {
        // Dropping earlier subscriptions keeps one load in flight at a time.
        disposables.clear()
        ApiService
            .getMessageGroupList(context.applicationContext, RequestParamBuilder(context.applicationContext)
                .apply { applySessionId() }
                .params)
            .doOnNext { t ->
                if (t.isSuccess) {
                    // With no group list, the store is left untouched.
                    val iterator = t.data?.groups?.iterator() ?: return@doOnNext
                    // The explicit iterator allows removal while traversing the mutable list in
                    // place.
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (next.title == "游戏大厅") {
                            iterator.remove()
                        }
                    }

                    // The store is cleared and then refilled, so it mirrors the filtered response;
                    // five groups with one title match leave four stored.
                    cache?.clearSystemMessages()
                    t.data?.groups?.forEach { info ->
                        cache?.saveSystemMessage(IMSystemMessageListInfo.fromMessageGroup(userName, info))
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResponse<MessageGroupListInfo>>(context.applicationContext) {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Tracking the disposable lets detach or the next load cancel this request.
                    disposables.add(d)
                }

                override fun onSuccess(t: BaseResponse<MessageGroupListInfo>) {
                    if (t.isSuccess) {
                        // Data comes from the store written in doOnNext, not from t directly.
                        showCachedMessages()
                    } else {
                        // On a server-side failure, only the error text is shown; the store keeps
                        // its previous contents.
                        ToastUtils.showToast(context.applicationContext, t.errorStr)
                    }
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }


    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Measure at full content height so the list can sit inside a scrolling parent
        val expandSpec =
            View.MeasureSpec.makeMeasureSpec(
                Int.MAX_VALUE shr 2,
                View.MeasureSpec.AT_MOST
            )
        // The AT_MOST height is the largest size a MeasureSpec holds, so every row gets measured;
        // the width spec passes through unchanged.
        super.onMeasure(widthSpec, expandSpec)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 0 is View.VISIBLE; this also fires when an ancestor's visibility changes.
        if (visibility == 0) {
            showCachedMessages()
        }
    }

    private fun showCachedMessages() {
        // Each emission replaces the adapter's whole list.
        cache?.loadSystemMessages()
            ?.subscribeBy(
                onNext = {
                    adapter.setNewData(it)
                }
            )
    }

    /**
     * onItemClick calls the listener through ?., so taps without one still mark the row read.
     */
    fun setListener(listener: OnMessageActionListener) {
        this.listener = listener
    }

    fun clearListener() {
        this.listener = null
    }
}
