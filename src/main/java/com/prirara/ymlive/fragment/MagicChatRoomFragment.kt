/*
 * Runs a one-to-one chat screen with the IM user named in the fragment arguments: it loads stored
 * history, refreshes the peer's profile, pulls offline messages from the server and appends live
 * messages pushed through IMServiceManager. Reads and writes go through three repositories on the
 * io scheduler, and results reach ChatMessageAdapter on the main thread. Outgoing text and
 * red-packet messages are built with SendMessageParamBuilder, signed with SignatureUtil2 and sent
 * through ChatService; each message's status code is changed in place and then stored. Tapping a
 * red packet checks it through WalletApi and shows a RedPacketDialog, and the dialog's open
 * callback marks the stored message as opened. onViewCreated has to create the adapter and
 * repositories before most other callbacks can do anything useful.
 */
package com.prirara.ymlive.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.ChatService
import com.prirara.networklibrary.WalletApi
import com.prirara.networklibrary.builder.MessageBuilder
import com.prirara.networklibrary.builder.OpenRedPacketParamBuilder
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.builder.SendMessageParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.ChatMessageInfo
import com.prirara.networklibrary.response.OpenRedPacketInfo
import com.prirara.networklibrary.response.SendMessageInfo
import com.prirara.networklibrary.ssl.SignatureUtil2
import com.prirara.uilibrary.view.InputPanelView
import com.prirara.uilibrary.view.RedPacketDialog
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.activity.MagicBaseActivity
import com.prirara.ymlive.activity.MagicMakeRedPacketsActivity
import com.prirara.ymlive.adapter.data.ChatMessageAdapter
import com.prirara.ymlive.im.IMServiceManager
import com.prirara.ymlive.im.IMMessageListener
import com.prirara.ymlive.room.ChatHistoryRepository
import com.prirara.ymlive.room.IMChatHistoryMessageInfo
import com.prirara.ymlive.room.IMChatRoomInfo
import com.prirara.ymlive.room.ImChatRoomRepository
import com.prirara.ymlive.room.UserCacheRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Acts as the listener for incoming IM messages, red-packet dialogs, clicks and long clicks on
 * adapter items, and the input panel, so every callback below reaches this one instance.
 */
class MagicChatRoomFragment : BaseFragment(),
        IMMessageListener,
        RedPacketDialog.OpenListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemLongClickListener,
        InputPanelView.InputListener,
        InputPanelView.ExtraViewListener {

    /**
     * Peer id read from the arguments. It keys every repository query and server request, and it
     * is the filter that decides whether an incoming message belongs to this screen; it is null if
     * newInstance got null.
     */
    internal var imUser: String? = null

    /**
     * The repositories are created in onViewCreated. Until then they are null, and each `?.` call
     * made on them does nothing and yields null.
     */
    internal var chatMessageDao: ChatHistoryRepository? = null
    internal var chatRoomDao: ImChatRoomRepository? = null
    internal var userDao: UserCacheRepository? = null

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var mMagicChatMessageListAdapter: ChatMessageAdapter

    /**
     * Subscription of the most recent red-packet check request. openRedPacket disposes the
     * previous one before it starts a new one, and onDestroyView disposes the last one.
     */
    internal var disposable: Disposable? = null

    /**
     * Message whose red packet was tapped last. onOpened only receives a packet code, so it uses
     * this reference to flag the matching in-memory item.
     */
    internal var pendingMessage: IMChatHistoryMessageInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before the listener is registered, so any message delivered afterwards is compared
        // against the right peer.
        imUser = arguments?.getString(EXTRA_IM_USER)

        // Registration is tied to the fragment instance, not to its view, and is undone in
        // onDestroy.
        IMServiceManager.addMessageListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.magic_fragment_chat_room, container, false)
    }

    /**
     * Removes the listener before the base teardown so IMServiceManager stops calling
     * onReceiveMessages on a destroyed fragment.
     */
    override fun onDestroy() {
        IMServiceManager.removeMessageListener(this)

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Closes a floating keyboard and drops the input listener while the view still exists, so
        // the panel no longer calls back into this fragment. The pending red-packet request is
        // then disposed.
        view?.findViewById<InputPanelView>(R.id.input_panel_view)?.hideKeyboardIfFloat()
        view?.findViewById<InputPanelView>(R.id.input_panel_view)?.clearInputListener()
        disposable?.dispose()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before initRoom and initChat run, because their main-thread steps
        // write into it.
        val adapter = ChatMessageAdapter(mApplicationContext)
        adapter.onItemChildClickListener = this
        adapter.onItemLongClickListener = this
        mMagicChatMessageListAdapter = adapter

        view.findViewById<InputPanelView>(R.id.input_panel_view)?.setInputListener(this)
        view.findViewById<InputPanelView>(R.id.input_panel_view)?.setExtraViewListener(this)
        view.findViewById<RecyclerView>(R.id.recycler_view)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Returning false lets the RecyclerView still handle the touch, so the list
                // scrolls while the keyboard is hidden.
                view.findViewById<InputPanelView>(R.id.input_panel_view)?.hideKeyboardIfFloat()

                return false
            }
        })

        // Repositories are built from the application context, so they do not hold a reference to
        // the activity.
        chatMessageDao = ChatHistoryRepository(mApplicationContext)
        chatRoomDao = ImChatRoomRepository(mApplicationContext)
        userDao = UserCacheRepository(mApplicationContext)

        view.findViewById<RecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(mApplicationContext)
        view.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = mMagicChatMessageListAdapter

        // Both chains are subscribed independently and run at the same time. Neither waits for the
        // other.
        initRoom()
        initChat()
    }

    /**
     * Makes sure a chat-room row exists for imUser. It queries the rooms on the io thread, and the
     * filter passes the value on only when the result is null or empty; only then is a new room
     * inserted.
     */
    private fun initRoom() {
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map {
                    chatRoomDao?.getChatRooms(imUser)
                }
                .filter {
                    it.isNullOrEmpty()
                }
                .map {
                    // Both `!!` throw if the logged-in name or imUser is null. The exception
                    // travels down the stream to the onError handler instead of crashing the
                    // caller.
                    val room = IMChatRoomInfo(mLoginCache?.userInfo?.name!!)
                    room.imUser = imUser!!
                    // A new room starts with content type "0" and empty content.
                    // readAndShowMessage and the send paths later overwrite this preview through
                    // updateChatRoom.
                    room.messageContentType = "0"
                    room.messageContent = ""

                    // Emits the insert result, or -1 when the repository is null.
                    return@map chatRoomDao?.insertChatRoom(room) ?: -1L
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = MagicChatRoomFragmentInitRoomClosure6,
                        onComplete = MagicChatRoomFragmentInitRoomClosure5,
                        onNext = MagicChatRoomFragmentInitRoomClosure4
                )
    }

    /**
     * A single chain runs in five steps: show local history, refresh the peer profile, store it
     * and apply it to the adapter, fetch offline messages, store them and append the new ones. A
     * failure at any step skips every later step and goes to onError.
     */
    private fun initChat() {
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map {
                    // Local history for this peer is read on the io thread.
                    return@map chatMessageDao?.getChatMessages(imUser)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    MagicLogger.d("显示 ${it?.size} 条历史消息")
                    MagicLogger.d("-------------------------------------------------------")
                    it?.forEach {
                        MagicLogger.d("历史消息：$it")
                    }
                    MagicLogger.d("-------------------------------------------------------")

                    // setNewData replaces the whole list, so this runs before any offline messages
                    // are appended by markMessagesRead.
                    mMagicChatMessageListAdapter.setNewData(it)

                    scrollToBottom()
                }
                .flatMap {
                    MagicLogger.d("刷新用户信息")

                    // The profile request is chained after history is shown, so the list appears
                    // first and avatars update later.
                    return@flatMap ApiService.getUserBaseInfo2(mApplicationContext, RequestParamBuilder(mApplicationContext).apply {
                        applySessionId()
                        setNewImUser(imUser)
                    }.params)
                }
                .doOnNext {
                    // Only a successful response with non-null data is cached. The repository's
                    // result is logged but does not change the flow.
                    if (it.isSuccess) {
                        MagicLogger.d("用户信息刷新成功")

                        val upgradeUser = it.data

                        if (null != upgradeUser) {
                            MagicLogger.d("用户信息插入数据库：${userDao?.insertOrUpdateUserInfo(upgradeUser)}")
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (it.isSuccess) {
                        val upgradeUser = it.data

                        if (null != upgradeUser) {
                            // Avatar and nickname are kept in the adapter rather than per message,
                            // so notifyDataSetChanged redraws every row with them.
                            mMagicChatMessageListAdapter.otherAvatarUrl = upgradeUser.logourl
                            mMagicChatMessageListAdapter.redPacketSenderName = upgradeUser.nickname
                            mMagicChatMessageListAdapter.notifyDataSetChanged()

                            MagicLogger.d("更新UI 头像和昵称")
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .flatMap {
                    MagicLogger.d("开始获取离线消息")

                    // Offline messages are requested with imUser as the sender, which limits them
                    // to this conversation.
                    return@flatMap ChatService.getChatHistory(mApplicationContext, RequestParamBuilder(mApplicationContext).apply {
                        applySessionId()
                        setSender(imUser)
                    }.params)
                }
                .map {
                    // Collects only messages that the repository reports as saved. If
                    // saveChatMessage returns null or 0 for a message, that message is left out of
                    // the list shown here.
                    val newMessages = ArrayList<IMChatHistoryMessageInfo>()

                    if (it.isSuccess) {
                        chatRoomDao?.countUnreadChatRooms(imUser)

                        MagicLogger.d("获取离线消息成功")

                        it.data?.messages?.forEach {
                            val chatMessageInfo = it

                            val count = chatMessageDao?.saveChatMessage(imUser, chatMessageInfo)

                            MagicLogger.d("离线消息插入数据库：$count")

                            if (null != count && count > 0) {
                                // Re-reads the row by messageId so the shown item is the stored
                                // form, including any fields the repository fills in, instead of
                                // the raw server object.
                                val message = chatMessageDao?.getChatMessage(imUser, it.messageId)

                                if (null != message) {
                                    MagicLogger.d("准备更新显示的数据 $message")

                                    newMessages.add(message)
                                }
                            }
                        }
                    }

                    return@map newMessages
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    MagicLogger.d("插入显示离线消息")

                    // Hands the newly saved messages to markMessagesRead, which appends them and
                    // sends a read receipt for each one.
                    markMessagesRead(it)
                }
                .subscribeBy(
                        onError = MagicChatRoomFragmentInitChatClosure11,
                        onComplete = {
                            MagicLogger.d("消息列表滚动到底部")

                            scrollToBottom()
                        },
                        onNext = MagicChatRoomFragmentInitChatClosure9
                )
    }

    /**
     * Handles one pushed message. A null message or one for another peer is ignored. Otherwise it
     * updates the room preview on io, appends the message and scrolls after 100 ms on the main
     * thread, then reports it read to the server.
     */
    private fun readAndShowMessage(message: IMChatHistoryMessageInfo?) {
        MagicLogger.d("readAndShowMessage  message.imUser = ${message?.imUser}  mIMUser = $imUser")

        // Passing this check is what keeps messages from other conversations out of this list.
        if (null != message && message.imUser == imUser) {
            Observable.just(message)
                    .subscribeOn(Schedulers.io())
                    .doOnNext {
                        chatRoomDao?.updateChatRoom(it.imUser, it.messageContentType, it.messageContent, it.messageTime)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        mMagicChatMessageListAdapter.addData(message)

                        scrollToBottom(100)
                    }
                    .flatMap {
                        // The read receipt is sent only after the message has been shown, because
                        // flatMap follows the main-thread doOnNext.
                        return@flatMap ChatService.readMessage(mApplicationContext, MessageBuilder(mApplicationContext).apply {
                            setToMessageId(message.messageId)
                            setToImUser(message.imUser)
                        }.params)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = MagicChatRoomFragmentReadAndShowMessageClosure6,
                            onComplete = MagicChatRoomFragmentReadAndShowMessageClosure5,
                            onNext = MagicChatRoomFragmentReadAndShowMessageClosure4
                    )
        }
    }

    /**
     * Does the same work as readAndShowMessage, but for a batch. Messages for other peers are
     * dropped. Each remaining message is appended, its room preview is updated on io, the list
     * scrolls, and a separate readMessage request is made. Because flatMap runs the receipts
     * concurrently, they can complete in any order.
     */
    internal fun markMessagesRead(messages: ArrayList<IMChatHistoryMessageInfo>) {
        messages.toObservable()
                .filter {
                    it.imUser == imUser
                }
                .doOnNext {
                    // There is no subscribeOn, so this append runs on the caller's thread. The
                    // caller in initChat is already on the main thread.
                    mMagicChatMessageListAdapter.addData(it)
                }
                .observeOn(Schedulers.io())
                .doOnNext {
                    // Each message updates the preview in turn, so the last message in the batch
                    // is the one left in the room row.
                    chatRoomDao?.updateChatRoom(it.imUser, it.messageContentType, it.messageContent, it.messageTime)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    scrollToBottom()
                }
                .flatMap {
                    return@flatMap ChatService.readMessage(mApplicationContext, MessageBuilder(mApplicationContext).apply {
                        setToMessageId(it.messageId)
                        setToImUser(it.imUser)
                    }.params)
                }
                .subscribeBy(
                        onError = MagicChatRoomFragmentReadAndShowMessageClosure14,
                        onComplete = MagicChatRoomFragmentReadAndShowMessageClosure13,
                        onNext = MagicChatRoomFragmentReadAndShowMessageClosure12
                )
    }

    /**
     * Dispatches on the id of the clicked child view. On the packet body it opens the packet
     * animated, using the locally stored opened flag. On the other red-packet view it opens
     * without animation and treats the packet as opened. On the resend view it sends the same
     * message object again.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val message = mMagicChatMessageListAdapter.getItem(position) as IMChatHistoryMessageInfo?

        if (null != message) {
            when (view?.id) {
                R.id.chat_red_packet_container -> openRedPacket(message, message.isRedPacketAndOpened, true)
                R.id.chat_red_other -> openRedPacket(message, true, false)
                R.id.chat_message_text_resend -> sendMessage(message)
            }
        }
    }

    /**
     * Returns the packet code stored in a red-packet message. It tries Gson with
     * ChatMessageRedPacketInfo first. If that throws, for example on null input, it falls back to
     * reading a "content" key with JSONObject. If both fail it returns an empty string.
     */
    private fun extractRedPacketContent(redPacketInfoJson: String?): String {
        var content = ""

        try {
            content = Gson().fromJson(redPacketInfoJson, ChatMessageInfo.ChatMessageRedPacketInfo::class.java).content
        } catch (e: Exception) {
            e.printStackTrace()

            try {
                val jsonObject = JSONObject(redPacketInfoJson)

                if (jsonObject.has("content")) {
                    content = jsonObject.getString("content")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return content
    }

    private fun openRedPacket(message: IMChatHistoryMessageInfo, localOpened: Boolean, animated: Boolean) {
        // Only one check request is kept alive at a time. A new tap cancels the earlier one before
        // it can show a dialog.
        disposable?.dispose()

        // Stored before the request so that onOpened, which fires from the dialog later, knows
        // which message to flag.
        this@MagicChatRoomFragment.pendingMessage = message

        val redPacketContent = extractRedPacketContent(message.messageContent)
        mLoading?.show()

        // The CHECK action asks the wallet about the packet identified by the extracted code. The
        // loading view shown above is dismissed on both the success and failure paths.
        WalletApi.openRedPacket(mApplicationContext, OpenRedPacketParamBuilder(mApplicationContext).apply {
            setAction(OpenRedPacketParamBuilder.OpenRedPacketAction.CHECK)
            setCode(redPacketContent)
        }.params)
                .subscribe(object : BaseObserver<BaseResponse<OpenRedPacketInfo>>(mApplicationContext) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)

                        this@MagicChatRoomFragment.disposable = d
                    }

                    override fun onSuccess(response: BaseResponse<OpenRedPacketInfo>) {
                        if (response.isSuccess) {
                            // The cast requires the host activity to be a MagicBaseActivity; any
                            // other host makes it throw.
                            val redPacketDialog = RedPacketDialog
                                    .Builder(activity as MagicBaseActivity)
                                    .setUserId(message.messageId)
                                    .setPacketId(redPacketContent)
                                    .setHeadPortraitUrl(response.data?.redpackInfo?.logourl)
                                    .setNickname(response.data?.redpackInfo?.nickname)
                                    .setTotalValue(response.data?.redpackInfo?.title)
                                    .setAmount(response.data?.redpackInfo?.totalValue)
                                    .setOpened(if(animated) localOpened else response.data?.isOpened ?: false)
                                    .setAnimated(animated)
                                    .setListener(this@MagicChatRoomFragment)
                                    .build()

                            redPacketDialog.show()
                        } else if (response.isRedPackNotExists) {
                            ToastUtils.showToast(mApplicationContext, "红包不存在")
                        } else if (response.isRedPackOpenRepeat) {
                            // A repeat open shows the same dialog forced to opened and sets no
                            // listener, so onOpened is not called from it.
                            val redPacketDialog = RedPacketDialog
                                    .Builder(activity as MagicBaseActivity)
                                    .setUserId(message.messageId)
                                    .setPacketId(redPacketContent)
                                    .setHeadPortraitUrl(response.data?.redpackInfo?.logourl)
                                    .setNickname(response.data?.redpackInfo?.nickname)
                                    .setTotalValue(response.data?.redpackInfo?.title)
                                    .setAmount(response.data?.redpackInfo?.totalValue)
                                    .setOpened(true)
                                    .setAnimated(animated)
                                    .build()

                            redPacketDialog.show()
                        } else {
                            // Every other failure code shows the server's error text.
                            ToastUtils.showToast(mApplicationContext, response.errorStr)
                        }

                        mLoading?.dismiss()
                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()

                        mLoading?.dismiss()
                    }
                })
    }

    /**
     * Sends a text message for the first time or again, mutating the given object. The status is
     * first set to SENDING and redrawn. After the response, and before the switch to the main
     * thread, the status and messageId are written back and stored by rowId. onFinish then redraws
     * the list.
     */
    internal fun sendMessage(message: IMChatHistoryMessageInfo) {
        val params = SendMessageParamBuilder(mApplicationContext).apply {
            setSender(mLoginCache?.userInfo?.new_imuser)
            setReceiver(imUser)
            setMessageContent(message.messageContent)
            setSignature(false)
        }.params

        // The signature is computed over the same params map that is sent, so params must not
        // change after this line.
        val sign = SignatureUtil2.getSign(params, false)

        message.statusCode = IMChatHistoryMessageInfo.StatusType.SENDING.status
        mMagicChatMessageListAdapter.notifyDataSetChanged()

        ChatService.sendMessage(mApplicationContext, params, sign)
                .doOnNext {
                    if (it.isSuccess) {
                        // The room preview is updated only when the server accepts the message.
                        chatRoomDao?.updateChatRoom(message.imUser, message.messageContentType, message.messageContent, message.messageTime)
                    }
                }
                .doOnNext {
                    if (it.isSuccess) {
                        // Success also needs a non-empty messageId. A success response without one
                        // is stored as FAIL, which makes the item eligible for the resend menu in
                        // onItemLongClick.
                        if (null != it.data && !it.data?.messageId.isNullOrEmpty()) {
                            message.statusCode = IMChatHistoryMessageInfo.StatusType.SUCCESS.status
                            message.messageId = it.data?.messageId ?: ""
                        } else {
                            message.statusCode = IMChatHistoryMessageInfo.StatusType.FAIL.status
                        }
                    } else {
                        message.statusCode = IMChatHistoryMessageInfo.StatusType.FAIL.status
                    }

                    MagicLogger.d(message)
                    MagicLogger.d("update = $message")
                    // Persists the final status and server id to the row found by rowId, the row
                    // onSendText inserted, so a restart shows the same state.
                    chatMessageDao?.updateChatRoom(message.imUser, message.rowId, message.messageId, message.statusCode)
                }
                .doOnError {
                    // A stream error also stores FAIL, so the message is not left as SENDING in
                    // the repository.
                    message.statusCode = IMChatHistoryMessageInfo.StatusType.FAIL.status
                    chatMessageDao?.updateChatRoom(message.imUser, message.rowId, message.messageId, message.statusCode)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponse<SendMessageInfo>>(mApplicationContext) {
                    override fun onSuccess(response: BaseResponse<SendMessageInfo>) {
                        if(response.isSuccess){
                            MagicLogger.d("发送成功")
                        }else{
                            ToastUtils.showToast(mApplicationContext, response.errorStr)
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()

                        MagicLogger.d("消息发送异常")
                    }

                    override fun onFinish() {
                        super.onFinish()

                        // onFinish runs once the stream ends, so the status written in doOnNext
                        // becomes visible on screen.
                        mMagicChatMessageListAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Offers a menu only for settled messages. SUCCESS gets a single option and FAIL gets two, the
     * second being resend. Any other status, such as SENDING, returns false so the long click is
     * not consumed. A null item returns true.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        val message = mMagicChatMessageListAdapter.getItem(position) as IMChatHistoryMessageInfo?

        if (null != message) {
            when (message.getStatus()) {
                IMChatHistoryMessageInfo.StatusType.SUCCESS -> {
                    AlertDialog.Builder(activity)
                            .setItems(arrayOf("删除"), MagicChatRoomFragmentOnItemLongClickInlinedApplyLambda1(message, this, position))
                            .show()
                }
                IMChatHistoryMessageInfo.StatusType.FAIL -> {
                    AlertDialog.Builder(activity)
                            .setItems(arrayOf("删除", "重发"), MagicChatRoomFragmentOnItemLongClickInlinedApplyLambda2(message, this, position))
                            .show()
                }
                else -> return false
            }
        }

        return true
    }

    override fun onSendText(text: String?) {
        // Null or empty text only shows a toast, and nothing is stored or sent.
        if (null == text || text.isEmpty()) {
            ToastUtils.showToast(mApplicationContext, "请输入消息")

            return
        }

        // The stored row starts as FAIL; sendMessage switches it to SENDING and then to the final
        // status. Content type "0" is used for text here, while sendRedPacket uses "2".
        val message = IMChatHistoryMessageInfo(mLoginCache?.userInfo?.name)
        message.isLeft = false
        message.imUser = imUser
        message.messageType = "2"
        message.messageContent = text
        message.messageContentType = "0"
        message.statusCode = IMChatHistoryMessageInfo.StatusType.FAIL.status

        Observable.just(message)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    // The insert runs on io, and its returned id becomes rowId, which sendMessage
                    // later uses to update this exact row. If the repository is null, rowId keeps
                    // its default.
                    val messageId = chatMessageDao?.insertChatMessage(message)

                    if (null != messageId) {
                        message.rowId = messageId.toInt()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = MagicChatRoomFragmentOnSendMessageClosure4,
                        onComplete = {
                            mMagicChatMessageListAdapter.addData(message)

                            Handler().postDelayed({
                                scrollToBottom()
                            }, 200)
                        },
                        onNext = {
                            sendMessage(message)
                        }
                )
    }

    override fun onExtraViewShown() {
        scrollToBottom()
    }

    /**
     * Called by the dialog after a packet is opened. The stored message is flagged by imUser and
     * packet code on io. Then pendingMessage is flagged in memory, the list is redrawn and it
     * scrolls after 200 ms.
     */
    override fun onOpened(redPacketCode: String?) {
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    chatMessageDao?.markRedPacketOpened(imUser, redPacketCode, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            pendingMessage?.isRedPacketAndOpened = true

                            mMagicChatMessageListAdapter.notifyDataSetChanged()

                            scrollToBottom(200)
                        }
                )
    }

    override fun onRedPacketClick() {
        // Request code 0 is the value onActivityResult checks before reading the red-packet extra.
        MagicMakeRedPacketsActivity.launchForResult(this, 0)
    }

    override fun onExtraViewOpening() {
    }

    override fun onExtraViewHidden() {
    }

    /**
     * Sends a red packet built on another screen. The message is appended at once, and it is
     * inserted into the repository only after the response, with its final status. On a stream
     * error nothing is stored.
     */
    private fun sendRedPacket(sendRedPacketInfo: SendMessageParamBuilder.SendRedPacket) {
        val sendMessage = SendMessageParamBuilder(mApplicationContext).apply {
            setSender(mLoginCache?.userInfo?.new_imuser)
            setReceiver(imUser)
            setRedPacket(sendRedPacketInfo)
            setSignature(false)
        }.params

        val sign = SignatureUtil2.getSign(sendMessage, false)

        val message = IMChatHistoryMessageInfo(mLoginCache?.userInfo?.name)
        message.isLeft = false
        message.imUser = imUser
        message.messageType = "2"
        // The packet is stored as its Gson JSON; extractRedPacketContent reads its "content" field
        // back when the packet is tapped.
        message.messageContent = Gson().toJson(sendRedPacketInfo)
        message.messageContentType = "2"
        message.statusCode = IMChatHistoryMessageInfo.StatusType.SENDING.status

        mMagicChatMessageListAdapter.addData(message)
        scrollToBottom()

        message.statusCode = IMChatHistoryMessageInfo.StatusType.FAIL.status

        ChatService.sendMessage(mApplicationContext, sendMessage, sign)
                .doOnNext {
                    if (it.isSuccess) {
                        chatRoomDao?.updateChatRoom(message.imUser, message.messageContentType, message.messageContent, message.messageTime)
                    }
                }
                .doOnNext {
                    if (it.isSuccess) {
                        // Uses the same success rule as sendMessage: an accepted response must
                        // also carry a non-empty messageId before the status becomes SUCCESS.
                        if (null != it.data && !it.data?.messageId.isNullOrEmpty()) {
                            message.statusCode = IMChatHistoryMessageInfo.StatusType.SUCCESS.status
                            message.messageId = it.data?.messageId ?: ""
                        } else {
                            message.statusCode = IMChatHistoryMessageInfo.StatusType.FAIL.status
                        }
                    } else {
                        message.statusCode = IMChatHistoryMessageInfo.StatusType.FAIL.status
                    }

                    chatMessageDao?.insertChatMessage(message)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResponse<SendMessageInfo>>(mApplicationContext) {
                    override fun onSuccess(response: BaseResponse<SendMessageInfo>) {

                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onFinish() {
                        super.onFinish()

                        mMagicChatMessageListAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored. Only request code 0 with a non-null
        // SendRedPacket extra leads to a send.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == 0) {
            val sendRedPacketInfo = data?.getSerializableExtra("EXTRA_SEND_RED_PACKET") as SendMessageParamBuilder.SendRedPacket?

            if (null != sendRedPacketInfo) {
                sendRedPacket(sendRedPacketInfo)
            }
        }
    }

    /**
     * The last index is taken when the call is made, not when the posted action runs. With 5 items
     * it scrolls to 4. An empty list posts nothing. Even a delay of 0 posts, so the scroll happens
     * on a later turn of the main loop.
     */
    internal fun scrollToBottom(delay: Long = 0) {
        val count = mMagicChatMessageListAdapter.data.size - 1

        if (count >= 0) {
            view?.findViewById<RecyclerView>(R.id.recycler_view)?.postDelayed({
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(count)
            }, delay)
        }
    }

    companion object {
        private const val EXTRA_IM_USER = "EXTRA_IM_USER"

        /**
         * Puts imUser in the arguments, which onCreate reads back, so it survives the fragment
         * being recreated.
         */
        fun newInstance(imUser: String?): MagicChatRoomFragment {
            val fragment = MagicChatRoomFragment()

            val bundle = Bundle()
            bundle.putString(EXTRA_IM_USER, imUser)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Turns the pushed message into a history item owned by the logged-in name, then leaves the
     * peer filtering and display to readAndShowMessage.
     */
    override fun onReceiveMessages(chatMessage: ChatMessageInfo?) {
        val message = IMChatHistoryMessageInfo.fromChatMessage(mLoginCache?.userInfo?.name, chatMessage)
        readAndShowMessage(message)
    }
}
