/*
 * Runs a one-to-one chat screen with the peer named in the launch intent. Messages cached in the
 * local database are shown first. Newer ones are then fetched from the server, deduplicated, split
 * into time sections, saved and appended to the same adapter. Outgoing text, red-packet and media
 * messages share one path: build an entity, show it at once, post it with a signed request, then
 * mark it sent or failed and save it. Incoming letters arrive through EventBus on the main thread.
 * The flags mIsChatAvailable and mChatTip are filled asynchronously by requestChatPermission and
 * decide whether text, image and video sends may proceed.
 */
package com.valvivio.video.chat_new;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.client.HttpClient;
import app.http.client.callback.JsonCallback;
import app.api.ApiUrls;
import app.api.LiveApiClient;
import app.api.ApiCallback;
import app.core.base.util.JsonUtil;
import app.listener.SoftKeyboardWatcher;
import app.util.DisplayUtils;
import app.util.HashUtils2;
import app.util.ToastUtils;
import app.util.DateTimeUtil;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prirara.commonlibrary.R;
import com.prirara.ymlive.activity.MagicPersonalInformationActivity;
import com.valvivio.video.activity.ChatCreateRedPackActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.pay.ChatRedPackEntity;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.chat_new.activity.ChatSelectImageActivity;
import com.valvivio.video.chat_new.activity.ChatSelectVideoActivity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.adapter.SendExtraMessageRvAdapter;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.chat_new.dialog.ChatMessageOptionDialog;
import com.valvivio.video.chat_new.dialog.ChatTransferAccountDialog;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.chat_new.object.ChatSendExtra;
import com.valvivio.video.chat_new.object.SendMsgResult;
import com.valvivio.video.chat_new.object.entity.ChatMediaBean;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.chat_new.object.entity.PrivateLetterResultEntity;
import com.valvivio.video.chat_new.object.entity.SendMsgResultEntity;
import com.valvivio.video.chat_new.object.entity.UserEntity;
import com.valvivio.video.db.AppSysPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleChatActivity extends BaseActivity {

    /**
     * Request codes for the three pickers. onActivityResult matches them to decide which extra to
     * read and which content type to send.
     */
    private static final int REQUEST_CODE_CHAT_RED_PACK = 0x21;
    private static final int REQUEST_CODE_CHAT_IMAGE = 0x22;
    private static final int REQUEST_CODE_CHAT_VIDEO = 0x23;

    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    public static final int CHAT_TYPE_CHAT_ROOM = 3;

    private ImageView mIvTitleFun;
    private ImageView mButtonSend;
    private TextView mTvTitle;
    private EditText mEtChatMsg;
    private ImageView mIvExtraSend;
    private FrameLayout mFlContentLayout;
    private FrameLayout mFlExtra;
    private RecyclerView mRvMsgList;
    private RecyclerView mRvSendExtraList;
    private LinearLayout mLlFollowContainer;
    private SendExtraMessageRvAdapter mExtraMessageRvAdapter;
    private MessageRvAdapter mMessageAdapter;

    private ChatTransferAccountDialog mTransferAccountDialog;

    private boolean isLoadingMore = false;

    /**
     * IM id of the peer. It is compared against incoming letters, sent as the receiver, and used
     * as the key for every cached-user lookup on this screen.
     */
    private String imUser;
    private String mNickName;
    /**
     * Local room id used to query, tag and section messages. getIntentExtra finishes the activity
     * when it is not positive; a missing extra defaults to -1.
     */
    private long mRoomId;
    /**
     * Server message id sent as the lastMessageId cursor when fetching history. When the intent
     * gives none, it falls back to the newest local row in send state 16.
     */
    private String mLastMessageId;
    /**
     * Starts false and is set only by a successful requestChatPermission reply. Text, image and
     * video sends stay blocked until then.
     */
    private boolean mIsChatAvailable;
    /**
     * Reason text shown when sending is blocked. When it is empty, a generic string resource is
     * shown instead.
     */
    private String mChatTip;

    @Override
    protected void getIntentExtra() {
        // Reads the four launch extras. An empty peer id or a room id of 0 or below leads to
        // finish().
        super.getIntentExtra();
        imUser = getIntent().getStringExtra("key_im_user");
        mNickName = getIntent().getStringExtra("key_im_nickname");
        mRoomId = getIntent().getLongExtra("key_room_id", -1);
        mLastMessageId = getIntent().getStringExtra("last_message_id");
        if (TextUtils.isEmpty(imUser)
                || mRoomId <= 0) {
            finish();
        }
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    /** IM id of the user this chat is with. */
    public String getIMUser() {
        return imUser;
    }

    /**
     * Binds views, routes every click to onViewClick, sets the title and more icon, then builds
     * both lists and loads messages. loadMessageData adds to mMessageAdapter, so initMessageList
     * must run before it.
     */
    protected void initViews() {
        mIvTitleFun = findViewById(R.id.iv_title_function);
        mTvTitle = findViewById(R.id.tv_title);
        mEtChatMsg = findViewById(R.id.et_live_chat);
        mFlContentLayout = findViewById(R.id.fl_content_layout);
        mRvMsgList = findViewById(R.id.rv_send_message_list);
        mButtonSend = findViewById(R.id.button_send);
        mIvExtraSend = findViewById(R.id.iv_extra_send);
        mFlExtra = findViewById(R.id.fl_extra);
        mRvSendExtraList = findViewById(R.id.rv_send_extra_list);
        mLlFollowContainer = findViewById(R.id.ll_follow_container);

        findViewById(R.id.iv_title_back).setOnClickListener(this::onViewClick);
        mIvTitleFun.setOnClickListener(this::onViewClick);
        mButtonSend.setOnClickListener(this::onViewClick);
        mIvExtraSend.setOnClickListener(this::onViewClick);
        findViewById(R.id.tv_follow).setOnClickListener(this::onViewClick);

        setLightStatusBar();
        setStatusBarColor(R.color.white);

        if (!TextUtils.isEmpty(mNickName)) {
            mTvTitle.setText(mNickName);
        }
        mIvTitleFun.setImageResource(R.drawable.ic_chat_more);
        mIvTitleFun.setVisibility(View.VISIBLE);

        //消息中任意位置点击收起软键盘
        mRvMsgList.setOnTouchListener((view, event) -> {
            closeSoftwareKeyboard();
            if (mRvMsgList != null) {
                mRvMsgList.requestFocus();
            }
            return false;
        });

        mEtChatMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        initMessageList();
        initExtraMessageList();
        loadMessageData();
    }

    /**
     * Sets up the message list. stackFromEnd keeps a short conversation pinned to the bottom, next
     * to the input bar.
     */
    private void initMessageList() {
        mMessageAdapter = new MessageRvAdapter(mActivity);
        mMessageAdapter.setOnChatItemClickListener(mOnChatItemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setStackFromEnd(true);
        mRvMsgList.setLayoutManager(layoutManager);
        mRvMsgList.setAdapter(mMessageAdapter);
        mRvMsgList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Vertical spacing from a 10dp base. The last item gets half on top and full at
                // the bottom, the first gets full on top and half at the bottom, and others get
                // half on each side. Adjacent items therefore sit one full space apart. A single
                // item matches the last-item branch first.
                int space = DisplayUtils.dpToPx(mActivity, 10);
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();
                // Without an adapter, the offsets stay at zero.
                if (adapter == null) return;

                if (position == adapter.getItemCount() - 1) {
                    outRect.top = space / 2;
                    outRect.bottom = space;
                } else if (position == 0) {
                    outRect.top = space;
                    outRect.bottom = space / 2;
                } else {
                    outRect.top = outRect.bottom = space / 2;
                }
            }
        });
    }

    /**
     * 设置扩张发生布局
     */
    private void initExtraMessageList() {
        // Horizontal row of extra-send buttons with a 15dp base margin. The first item gets full
        // left and half right, the last gets half left and full right, and the middle ones get
        // half on each side, so neighbours are 15dp apart. A single item takes the first branch.
        mRvSendExtraList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvSendExtraList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int margin = DisplayUtils.dpToPx(mActivity, 15);
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (position == 0) {
                    outRect.left = margin;
                    outRect.right = margin / 2;
                } else if (adapter != null && position == adapter.getItemCount() - 1) {
                    outRect.left = margin / 2;
                    outRect.right = margin;
                } else {
                    outRect.right = outRect.left = margin / 2;
                }
            }
        });

        mExtraMessageRvAdapter = new SendExtraMessageRvAdapter(mActivity);
        mRvSendExtraList.setAdapter(mExtraMessageRvAdapter);
        // Dispatches on the entry type. Type 1 opens red-packet creation and type 4 opens the
        // transfer dialog. Any other type must first pass the availability check; then type 2
        // opens the image picker and type 3 the video picker. Results come back in
        // onActivityResult.
        mExtraMessageRvAdapter.setOnItemClickListener((view, entity, position) -> {
            if (entity != null) {
                if (1 == entity.getType()) {
                    Intent intent = new Intent(mActivity, ChatCreateRedPackActivity.class);
                    intent.putExtra("chatType", 1);
                    startActivityForResult(intent, REQUEST_CODE_CHAT_RED_PACK);
                } else if (4 == entity.getType()) {
                    // Created lazily once and reused, always bound to the current peer id.
                    if (mTransferAccountDialog == null) {
                        mTransferAccountDialog = new ChatTransferAccountDialog(mActivity, imUser);
                    }
                    mTransferAccountDialog.show();
                } else {
                    // The red-packet and transfer branches return before this point, so only the
                    // picker entries are gated by mIsChatAvailable.
                    if (!mIsChatAvailable) {
                        if (!TextUtils.isEmpty(mChatTip)) {
                            ToastUtils.show(mActivity, mChatTip);
                        } else {
                            ToastUtils.show(mActivity, R.string.activity_chat_unavailable);
                        }
                        return;
                    }
                    if (2 == entity.getType()) {
                        Intent intent = new Intent(mActivity, ChatSelectImageActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_CHAT_IMAGE);
                    } else if (3 == entity.getType()) {
                        Intent intent = new Intent(mActivity, ChatSelectVideoActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_CHAT_VIDEO);
                    }
                }
            }
        });

        List<ChatSendExtra> list = new ArrayList<>();

        // Red-packet and transfer entries are offered only when their preference keys hold
        // non-empty strings. Image and video are always appended, so the row has two to four
        // entries, in the order red packet, transfer, image, video.
        String sysHB = AppSysPrefs.getInstance(this).getString("KEY_CHAT_HB", (String) null);
        String sysZZ = AppSysPrefs.getInstance(this).getString("KEY_CHAT_ZZ", (String) null);
        if (!TextUtils.isEmpty(sysHB)) {
            list.add(new ChatSendExtra(getString(R.string.activity_red_packet), 1));
        }
        if (!TextUtils.isEmpty(sysZZ)) {
            list.add(new ChatSendExtra(getString(R.string.activity_transfer_accounts), 4));
        }
        list.add(new ChatSendExtra(getString(R.string.yz_send_image_message_text), ChatSendExtra.DRAWABLE_IMAGE));
        list.add(new ChatSendExtra(getString(R.string.yz_send_video_message_text), ChatSendExtra.DRAWABLE_VIDEO));

        mExtraMessageRvAdapter.setList(list);
    }

    private void loadMessageData() {
        // Shows the cached rows first and scrolls to the end, so the screen is filled before the
        // network reply arrives.
        List<ChatMessageEntity> listFromDatabase = ChatUtil.getPrivateChatMessage(mRoomId);
        mMessageAdapter.addList(listFromDatabase);
        scrollToNewPosition();

        // The newest local server id is computed before the fallback, so it can still be compared
        // with an intent-supplied cursor after the fetch.
        String localLastServerId = getHistoryMessageId(listFromDatabase);
        if (TextUtils.isEmpty(mLastMessageId)) {
            mLastMessageId = localLastServerId;
        }
        String url = ApiUrls.PRIVATE_LETTER_LIST;
        HttpClient.<PrivateLetterResultEntity>get(url)
                .tag(this)
                .params("lastMessageId", mLastMessageId)
                .params("sender", imUser)
                .execute(new JsonCallback<PrivateLetterResultEntity>() {
                    @Override
                    public void onSuccess(Response<PrivateLetterResultEntity> response) {
                        PrivateLetterResultEntity entity = response.body();
                        // The isFinishing check keeps the callback from touching the adapter or
                        // database once the screen is closing.
                        if (!isFinishing() && entity != null
                                && entity.getRetinfo() != null) {
                            List<ChatMessageEntity> serverList = ChatUtil.getChatMessageEntityFromPrivateLetter(entity.getRetinfo().getMessages(),
                                    mRoomId);


                            // Deduplication runs only when the caller's cursor is older than the
                            // newest cached id. In that case the server can return rows already
                            // stored. Example: cursor "100" and local "120" gives 100 < 120, so
                            // cached rows are dropped. In the fallback case the two ids are equal
                            // and nothing is removed.
                            long fixLocalMaxId = HashUtils2.parseLong(localLastServerId);
                            long fullLocalMaxId = HashUtils2.parseLong(mLastMessageId);
                            if (fullLocalMaxId < fixLocalMaxId) {
                                clearRepeatData(serverList);
                            }

                            // Sections are assigned before saving, so the stored rows carry their
                            // time_section. The rows are then appended and the list scrolled to
                            // the end.
                            addTimeSection(serverList);
                            ChatUtil.saveChatMessageList(serverList);
                            mMessageAdapter.addList(serverList);
                            scrollToNewPosition();
                        }
                    }
                });
    }

    /**
     * Marks section headers in place. The reference is the room's last stored section, or, when
     * there is none, the first server message, which becomes a section itself. Each later message
     * is compared with the current reference, not with its predecessor. Example: with a reference
     * at 1000s, a message at 1100 gets no header and one at 1400 does when the gap check passes,
     * and it then becomes the new reference.
     */
    private void addTimeSection(List<ChatMessageEntity> serverList) {
        if (serverList != null && serverList.size() > 0) {
            ChatMessageEntity lastDateEntity = ChatUtil.getLastChatSection(mRoomId);
            int startPos = 0;
            if (lastDateEntity == null) {
                lastDateEntity = serverList.get(startPos);
                lastDateEntity.setTime_section(lastDateEntity.getMessage_send_time());
                startPos = 1;
            }
            for (int i = startPos; i < serverList.size(); i++) {
                ChatMessageEntity currentEntity = serverList.get(i);
                if (DateTimeUtil.isOverFiveMinutesString(lastDateEntity.getTime_section(), currentEntity.getMessage_send_time())) {
                    currentEntity.setTime_section(currentEntity.getMessage_send_time());
                    lastDateEntity = currentEntity;
                }
            }
        }
    }

    /**
     * Removes in place through the iterator, which avoids the ConcurrentModificationException that
     * list.remove inside a for-each would raise. A null or empty list is left as is.
     */
    private void clearRepeatData(List<ChatMessageEntity> serverList) {
        if (serverList != null && serverList.size() > 0) {
            Iterator<ChatMessageEntity> iterator = serverList.iterator();
            while (iterator.hasNext()) {
                if (ChatUtil.isMessageCacheExists(iterator.next(), mRoomId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Walks backwards and returns the server id of the last row, in list order, whose send state
     * is 16. Returns "" for a null or empty list or when no row matches.
     */
    private String getHistoryMessageId(List<ChatMessageEntity> listFromDatabase) {
        if (listFromDatabase != null && listFromDatabase.size() > 0) {
            for (int i = listFromDatabase.size() - 1; i >= 0; i--) {
                ChatMessageEntity chatMessageEntity = listFromDatabase.get(i);
                if (chatMessageEntity.getSend_state() == 16) {
                    return String.valueOf(chatMessageEntity.getServer_id());
                }
            }
        }
        return "";
    }

    private MessageRvAdapter.OnChatItemClickListener mOnChatItemClickListener = new MessageRvAdapter.OnChatItemClickListener() {
        @Override
        public void onMessageLongClick(int position) {
            // The bounds check ignores positions that fall outside the current list size.
            if (position >= 0 && position < mMessageAdapter.getItemCount()) {
                showOptionDialog(position);
            }
        }

        @Override
        public void onFriendHeadClick(int position) {
            if (position >= 0 && position < mMessageAdapter.getItemCount()) {
                // Opens the sender's profile only when that sender is already in the cached user
                // table; otherwise the tap does nothing.
                ChatMessageEntity messageEntity = (ChatMessageEntity) mMessageAdapter.getList().get(position);
                if (!TextUtils.isEmpty(messageEntity.getSender_imuser())) {
                    ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(messageEntity.getSender_imuser());
                    if (userEntity != null) {
                        MagicPersonalInformationActivity.start(mActivity, userEntity.getNumber());
                    }
                }
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The red packet's code, value and name are copied
        // into a type-1 ChatRedDevelopEntity. Picked media is sent with content type "1" for
        // images and "4" for videos. The instanceof checks skip null or foreign extras.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHAT_RED_PACK) {
                ChatRedPackEntity chatRedPackEntity = (ChatRedPackEntity) data.getSerializableExtra("redBean");
                if (chatRedPackEntity != null) {
                    ChatRedDevelopEntity redDevelopEntity = new ChatRedDevelopEntity();
                    redDevelopEntity.setContent(chatRedPackEntity.getCode());
                    redDevelopEntity.setPrice(chatRedPackEntity.getValue());
                    redDevelopEntity.setType(1);
                    redDevelopEntity.setTitle(chatRedPackEntity.getName());
                    sendMessageRedEnvelop(redDevelopEntity);
                }
            }

            if (requestCode == REQUEST_CODE_CHAT_IMAGE) {
                Serializable entity = data.getSerializableExtra("ChatMediaEntity");
                if (entity instanceof ChatMediaEntity){
                    sendMessageMedia((ChatMediaEntity)entity, "1");
                }
            }

            if (requestCode == REQUEST_CODE_CHAT_VIDEO) {
                Serializable entity = data.getSerializableExtra("ChatMediaEntity");
                if (entity instanceof ChatMediaEntity){
                    sendMessageMedia((ChatMediaEntity)entity, "4");
                }
            }
        }
    }

    /**
     * The three send methods run the same steps. Each builds from getDefaultMessage, sets message
     * type "2", the content and send state 18, and stamps the current time in seconds. It then
     * decides the section header, appends and scrolls, clears the input and posts. Media content
     * is the JSON of a ChatMediaBean wrapping the picked entity.
     */
    private void sendMessageMedia(ChatMediaEntity mediaEntity, String mesageType) {
        ChatMessageEntity chatMessageEntity = getDefaultMessage();
        chatMessageEntity.setMessage_type("2");
        chatMessageEntity.setMessage_content_type(mesageType);
        chatMessageEntity.setMessage_content(new Gson().toJson(new ChatMediaBean(mediaEntity)));
        chatMessageEntity.setSend_state(18);
        //单位秒
        chatMessageEntity.setMessage_send_time(System.currentTimeMillis() / 1000 + "");

        // An empty list always gives the new message a header. Otherwise it gets one when no
        // section exists yet or the gap check against the last header passes; a last header at
        // 1000s and a send at 1200s compare those two strings.
        if (mMessageAdapter.getItemCount() > 0) {
            ChatMessageEntity chatMessageEntity1 = getLastTimeSection();
            if (chatMessageEntity1 == null || DateTimeUtil.isOverFiveMinutesString(chatMessageEntity1.getTime_section(), chatMessageEntity.getMessage_send_time())) {
                chatMessageEntity.setTime_section(chatMessageEntity.getMessage_send_time());
            }
        } else {
            chatMessageEntity.setTime_section(chatMessageEntity.getMessage_send_time());
        }

        mMessageAdapter.addItem(chatMessageEntity);
        scrollToNewPosition();
        // The typed text is cleared here even for media sends.
        mEtChatMsg.setText("");
        sendMessage(chatMessageEntity);
    }

    /**
     * The content is the JSON of the red-packet entity with content type "2". resend parses it
     * back with JsonUtil to send it again.
     */
    private void sendMessageRedEnvelop(ChatRedDevelopEntity redDevelopEntity) {
        ChatMessageEntity chatMessageEntity = getDefaultMessage();
        chatMessageEntity.setMessage_type("2");
        chatMessageEntity.setMessage_content_type("2");
        chatMessageEntity.setMessage_content(new Gson().toJson(redDevelopEntity));
        chatMessageEntity.setSend_state(18);
        //单位秒
        chatMessageEntity.setMessage_send_time(System.currentTimeMillis() / 1000 + "");

        if (mMessageAdapter.getItemCount() > 0) {
            ChatMessageEntity chatMessageEntity1 = getLastTimeSection();
            if (chatMessageEntity1 == null || DateTimeUtil.isOverFiveMinutesString(chatMessageEntity1.getTime_section(), chatMessageEntity.getMessage_send_time())) {
                chatMessageEntity.setTime_section(chatMessageEntity.getMessage_send_time());
            }
        } else {
            chatMessageEntity.setTime_section(chatMessageEntity.getMessage_send_time());
        }

        mMessageAdapter.addItem(chatMessageEntity);
        scrollToNewPosition();
        mEtChatMsg.setText("");
        sendMessage(chatMessageEntity);
    }

    /**
     * Text uses content type "0". The copy and resend options treat "0" as plain text.
     */
    private void sendMessageText(String sendText) {
        ChatMessageEntity chatMessageEntity = getDefaultMessage();
        chatMessageEntity.setMessage_type("2");
        chatMessageEntity.setMessage_content_type("0");
        chatMessageEntity.setMessage_content(sendText);
        chatMessageEntity.setSend_state(18);
        //单位秒
        chatMessageEntity.setMessage_send_time(System.currentTimeMillis() / 1000 + "");

        if (mMessageAdapter.getItemCount() > 0) {
            ChatMessageEntity chatMessageEntity1 = getLastTimeSection();
            if (chatMessageEntity1 == null || DateTimeUtil.isOverFiveMinutesString(chatMessageEntity1.getTime_section(), chatMessageEntity.getMessage_send_time())) {
                chatMessageEntity.setTime_section(chatMessageEntity.getMessage_send_time());
            }
        } else {
            chatMessageEntity.setTime_section(chatMessageEntity.getMessage_send_time());
        }

        mMessageAdapter.addItem(chatMessageEntity);
        scrollToNewPosition();
        mEtChatMsg.setText("");
        sendMessage(chatMessageEntity);
    }

    /**
     * 获取最后一个时间的信息实体对象
     */
    private ChatMessageEntity getLastTimeSection() {
        for (int i = mMessageAdapter.getItemCount() - 1; i >= 0; i--) {
            ChatMessageEntity messageListEntity = (ChatMessageEntity) mMessageAdapter.getList().get(i);
            if (!TextUtils.isEmpty(messageListEntity.getTime_section())) {
                return messageListEntity;
            }
        }
        return null;
    }

    /**
     * Common fields for an outgoing row: sent by self, this room, the app's own IM id as sender
     * and the peer as receiver. The server id and send state are left for the caller and the send
     * reply.
     */
    private ChatMessageEntity getDefaultMessage() {
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        chatMessageEntity.setBy_self(true);
        chatMessageEntity.setChat_room_id(mRoomId);
        chatMessageEntity.setSender_imuser(YZBApplication.getImUser());
        chatMessageEntity.setReceiver_imuser(imUser);
        return chatMessageEntity;
    }

    /**
     * 发送消息
     */
    private void sendMessage(ChatMessageEntity chatMessageEntity) {
        // The session is captured so the callbacks below can save the row after the request ends.
        DaoSession session = YZBApplication.getDaoSession();
        // A TreeMap iterates in sorted key order. The signature is computed over the six fields,
        // then added to the map, and the header signature is computed over all seven, so this
        // ordering matters.
        Map<String, String> ht = new TreeMap<>();
        ht.put("sessionid", YZBApplication.getSessionId());
        ht.put("sender", YZBApplication.getImUser());
        ht.put("receiver", imUser);
        ht.put("messageType", chatMessageEntity.getMessage_type());
        ht.put("messageContent", chatMessageEntity.getMessage_content());
        ht.put("messageContentType", chatMessageEntity.getMessage_content_type());
        //签名
        String signature = SignatureUtil.getAppSignature(ht);
        ht.put("signature", signature);
        String headerSignature = SignatureUtil.getAesSignature(ht);

        HttpClient.<SendMsgResultEntity>post(ApiUrls.SEND_PRIVATE_LETTER)
                .tag(this)
                .headers("req", headerSignature)
                .params(ht).execute(new JsonCallback<SendMsgResultEntity>() {
            // Scrolls after both success and failure, since a state change can redraw the last
            // row.
            @Override
            public void onFinish() {
                super.onFinish();
                scrollToNewPosition();
            }

            @Override
            public void onSuccess(Response<SendMsgResultEntity> response) {
                SendMsgResultEntity msgResultEntity = response.body();
                // Only retval "ok" with a non-null retinfo marks the row state 16, stores the
                // server id, saves it and redraws. An "ok" without retinfo leaves the row in state
                // 18 and unsaved.
                if (!isFinishing() && msgResultEntity != null) {
                    if ("ok".equals(msgResultEntity.getRetval())) {
                        SendMsgResult msgResult = msgResultEntity.getRetinfo();
                        if (msgResult != null) {
                            chatMessageEntity.setSend_state(16);
                            chatMessageEntity.setServer_id(msgResult.getMessageId());
                            session.getChatMessageEntityDao().save(chatMessageEntity);
                            mMessageAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A sensitive-words reply adds a toast; every other non-ok reply just
                        // marks the row failed.
                        if ("E_SENSITIVE_WORDS".equals(msgResultEntity.getRetval())) {
                            ToastUtils.show(mActivity, getString(R.string.chat_error_sensitive));
                            sendMessageFaild(session, chatMessageEntity);
                        } else {
                            sendMessageFaild(session, chatMessageEntity);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<SendMsgResultEntity> response) {
                super.onError(response);
                // Network or parse errors also mark the row failed.
                sendMessageFaild(session, chatMessageEntity);
            }
        });
    }

    /**
     * Jumps to the last row. It does nothing when the adapter is not built yet or is empty.
     */
    private void scrollToNewPosition() {
        if (mMessageAdapter != null && mMessageAdapter.getItemCount() > 0) {
            mRvMsgList.scrollToPosition(mMessageAdapter.getItemCount() - 1);
        }
    }

    /**
     * Sets state 17 and saves the row, so it stays on record as failed and can be resent from the
     * long-press dialog.
     */
    private void sendMessageFaild(DaoSession session, ChatMessageEntity chatMessageEntity) {
        chatMessageEntity.setSend_state(17);
        session.getChatMessageEntityDao().save(chatMessageEntity);
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsCancelRequestAfterDestroy = false;
        // The layout must be set before initViews looks up views, and EventBus is registered
        // before any data loads.
        setContentView(R.layout.activity_single_chat);

        EventBus.getDefault().register(this);
        initViews();

        // Records the peer as the room currently being viewed; onDestroy clears it.
        AppSysPrefs.getInstance(mActivity).setImChatingRoomId(imUser);

        // Permission is requested at once only for a cached peer. Otherwise checkFollowState
        // requests it after fetching the peer's name.
        ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(imUser);
        if (userEntity != null) {
            requestChatPermission(userEntity.getNumber());
        }

        // Opening the keyboard shrinks the list, so it scrolls back to the newest message.
        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardOpened(int kBHeight) {
                scrollToNewPosition();
            }

            @Override
            public void onKeyboardClosed(int kBHeight) {
            }
        });

        checkFollowState();
    }

    /**
     * Fetches the peer's profile by IM id. followed == 1 hides the follow bar and any other value
     * shows it. An uncached peer triggers the permission request with the returned name. When name
     * and nickname are both present, the peer is cached with that name as its number, which the
     * title, head-click and follow actions later read.
     */
    private void checkFollowState() {
        String url = ApiUrls.CHAT_USER_INFO;
        String userName = imUser;
        HttpClient.<UserEntity>post(url)
                .tag(this).params("newimuser", userName)
                .execute(new JsonCallback<UserEntity>() {

                    @Override
                    public void onSuccess(Response<UserEntity> response) {
                        UserEntity entity = response.body();
                        if (!isFinishing()
                                && entity != null) {
                            BaseUserEntity userEntity = entity.getRetinfo();
                            if (userEntity != null) {
                                if (userEntity.getFollowed() == 1) {
                                    mLlFollowContainer.setVisibility(View.GONE);
                                } else {
                                    mLlFollowContainer.setVisibility(View.VISIBLE);
                                }

                                if (ChatUserUtil.getChatUserinfo(imUser) == null) {
                                    requestChatPermission(userEntity.getName());
                                }
                                if (!TextUtils.isEmpty(userEntity.getName()) && !TextUtils.isEmpty(userEntity.getNickname())) {
                                    ChatUserEntity chatUserEntity = new ChatUserEntity();
                                    chatUserEntity.setImUser(imUser);
                                    chatUserEntity.setNickname(userEntity.getNickname());
                                    chatUserEntity.setNumber(userEntity.getName());
                                    chatUserEntity.setLogourl(userEntity.getLogourl());
                                    ChatUserUtil.saveUserinfoToCache(chatUserEntity);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Asks the live API whether chatting is allowed, passing 1 and the user name. A non-null reply
     * sets both flags. A failure or null reply leaves them as they were, so sending stays blocked
     * if no earlier reply arrived.
     */
    private void requestChatPermission(String userName) {
        LiveApiClient.getInstance(mActivity).getChatIM(1, userName, new ApiCallback<ChatIMEntity>() {
            @Override
            public void onSuccess(ChatIMEntity entity) {
                if (entity != null) {
                    mIsChatAvailable = entity.isAvailable();
                    mChatTip = entity.getReason();
                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate and stops events reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        AppSysPrefs.getInstance(mActivity).clearChatingRoomId();
    }

    /**
     * Hides the keyboard using the focused view's window token; with no focus there is no token
     * and nothing happens. Any exception is only printed.
     */
    public void closeSoftwareKeyboard() {
        try {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread. Event 7 carrying a PrivateLetter from this peer is appended, and
     * letters from other peers are ignored. Event 37 empties the list and reloads from the
     * database and server. The cursor is reset only when the list held items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventMessage) {
        if (!isFinishing() && eventMessage != null) {
            if (7 == eventMessage.getWhat()) {
                if (eventMessage.getObject() != null && eventMessage.getObject() instanceof PrivateLetter) {
                    PrivateLetter letter = (PrivateLetter) eventMessage.getObject();
                    if (imUser.equals(letter.getImUser())) {
                        acceptNewMessage(letter);
                    }
                }
            } else if (37 == eventMessage.getWhat()) {
                if (mMessageAdapter != null && mMessageAdapter.getItemCount() > 0){
                    mLastMessageId = "";
                    mMessageAdapter.getList().clear();
                }
                loadMessageData();
            }
        }
    }

    /**
     * Builds a received row in state 16 with by_self false, taking server id, time, content and
     * types from the letter. This method itself assigns no time section and saves nothing. It then
     * hands the peer and letter to ChatUtil.readMessage.
     */
    private void acceptNewMessage(PrivateLetter letter) {
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        chatMessageEntity.setSend_state(16);
        chatMessageEntity.setSender_imuser(letter.getImUser());
        chatMessageEntity.setReceiver_imuser(YZBApplication.getImUser());
        chatMessageEntity.setServer_id(letter.getMessageId());
        chatMessageEntity.setMessage_send_time(letter.getMessageTime());
        chatMessageEntity.setMessage_content(letter.getMessageContent());
        chatMessageEntity.setMessage_content_type(letter.getMessageContentType());
        chatMessageEntity.setMessage_type(letter.getMessageType());
        chatMessageEntity.setBy_self(false);
        chatMessageEntity.setChat_room_id(mRoomId);

        mMessageAdapter.addItem(chatMessageEntity);
        scrollToNewPosition();
        ChatUtil.readMessage(imUser, letter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts an event with what 10 on every pause. onMessageEvent here acts only on 7 and 37.
        EventBus.getDefault().post(new EventBusMessage(10));
    }

    private void srcollToOriginPostion() {
    }

    /**
     * Confirmation dialog. On OK it removes the adapter row at the position captured when the
     * dialog opened, then deletes the entity from the database.
     */
    private void deleteChatMessageAsk(ChatMessageEntity messageEntity, int position) {
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.dialog_message_delete)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    mMessageAdapter.remove(position);
                    ChatUtil.deleteChatMessage(messageEntity);
                })
                .create().show();
    }

    /**
     * Long-press options for one row. Copy works only for content type "0". Resend handles types
     * "0", "2", "1" and "4": it deletes the old row from the database and adapter, then sends the
     * content again as a new message appended at the end with a fresh time. For non-text types
     * nothing happens when the JSON fails to parse.
     */
    private void showOptionDialog(int position) {
        ChatMessageEntity messageEntity = (ChatMessageEntity) mMessageAdapter.getList().get(position);
        new ChatMessageOptionDialog(mActivity, messageEntity, new ChatMessageOptionDialog.ChatMsgOptionCallback() {
            @Override
            public void copy() {
                // Clipboard errors are caught and printed, so a failed copy shows no toast.
                try {
                    if ("0".equals(messageEntity.getMessage_content_type())) {
                        ClipboardUtil.copyText(mActivity, messageEntity.getMessage_content());
                        ToastUtils.show(mActivity, getString(R.string.copy_success));
                    } else {
                        ToastUtils.show(mActivity, R.string.copy_faild);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void delete() {
                deleteChatMessageAsk(messageEntity, position);
            }

            @Override
            public void resend() {
                if ("0".equals(messageEntity.getMessage_content_type())) {
                    ChatUtil.deleteChatMessage(messageEntity);
                    mMessageAdapter.remove(position);
                    sendMessageText(messageEntity.getMessage_content());
                } else if ("2".equals(messageEntity.getMessage_content_type())) {
                    ChatRedDevelopEntity redBean = JsonUtil.fromJson(messageEntity.getMessage_content(), ChatRedDevelopEntity.class);
                    if (redBean != null) {
                        ChatUtil.deleteChatMessage(messageEntity);
                        mMessageAdapter.remove(position);
                        sendMessageRedEnvelop(redBean);
                    }
                } else if ("1".equals(messageEntity.getMessage_content_type())) {
                    ChatMediaEntity mediaBean = JsonUtil.fromJson(messageEntity.getMessage_content(), ChatMediaEntity.class);
                    if (mediaBean != null) {
                        ChatUtil.deleteChatMessage(messageEntity);
                        mMessageAdapter.remove(position);
                        sendMessageMedia(mediaBean, "1");
                    }
                } else if ("4".equals(messageEntity.getMessage_content_type())) {
                    ChatMediaEntity mediaBean = JsonUtil.fromJson(messageEntity.getMessage_content(), ChatMediaEntity.class);
                    if (mediaBean != null) {
                        ChatUtil.deleteChatMessage(messageEntity);
                        mMessageAdapter.remove(position);
                        sendMessageMedia(mediaBean, "4");
                    }
                }
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        // Each check compares the clicked id with one button, and a view has a single id, so at
        // most one branch runs.
        if (R.id.iv_title_back == v.getId()) {
            finish();
        }

        if (R.id.iv_title_function == v.getId()) {
            // Opens the peer's profile only once checkFollowState or an earlier session has cached
            // the user.
            ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(imUser);
            if (userEntity != null) {
                MagicPersonalInformationActivity.start(getApplicationContext(), userEntity.getNumber());
            }
        }

        if (R.id.button_send == v.getId()) {
            // The emptiness check does not trim, so whitespace-only text is sent. Non-empty text
            // still needs mIsChatAvailable.
            String content = mEtChatMsg.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(mActivity, mActivity.getString(R.string.send_live_sdk_enter_comment), Toast.LENGTH_SHORT).show();
            } else {
                if (mIsChatAvailable) {
                    sendMessageText(content);
                } else {
                    if (!TextUtils.isEmpty(mChatTip)) {
                        ToastUtils.show(mActivity, mChatTip);
                    } else {
                        ToastUtils.show(mActivity, R.string.activity_chat_unavailable);
                    }
                }
            }
        }

        if (R.id.iv_extra_send == v.getId()) {
            // Hides the keyboard first, then toggles the extra-send panel between visible and
            // gone.
            closeSoftwareKeyboard();
            if (mFlExtra.getVisibility() == View.VISIBLE) {
                mFlExtra.setVisibility(View.GONE);
            } else {
                mFlExtra.setVisibility(View.VISIBLE);
            }

        }

        if (R.id.tv_follow == v.getId()) {
            // Following needs the cached user number; nothing happens before it is cached.
            ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(imUser);
            if (userEntity != null) {
                requestFollowUser(userEntity.getNumber());
            }
        }
    }

    /**
     * Sends a follow request for the given number. A loading dialog shows from onStart until
     * onFinish. An "ok" reply toasts success and hides the follow bar, any other reply toasts its
     * reterr text, and a network error toasts a generic failure.
     */
    private void requestFollowUser(String newNumber) {
        String url = ApiUrls.USER_FOLLOW;
        HttpClient.<BaseEntity>get(url)
                .tag(this)
                .params("name", newNumber)
                .params("action", "follow")
                .execute(new JsonCallback<BaseEntity>() {

                    @Override
                    public void onStart(Request<BaseEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog("", false, false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity entity = response.body();
                        if (!isFinishing()
                                && entity != null) {

                            if ("ok".equals(entity.getRetval())) {
                                ToastUtils.show(mActivity, getString(R.string.activity_net_success));
                                mLlFollowContainer.setVisibility(View.GONE);
                            } else {
                                ToastUtils.show(mActivity, entity.getReterr());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        ToastUtils.show(mActivity, getString(R.string.toast_net_faild));
                    }
                });
    }

}
