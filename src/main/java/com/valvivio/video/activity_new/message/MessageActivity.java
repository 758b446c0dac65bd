package com.valvivio.video.activity_new.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiCacheHelper;
import app.api.ApiUrls;
import app.util.ActivityLauncher;
import app.util.Analytics;
import app.util.CrashReporter;
import app.util.DateTimeUtil;
import app.util.DisplayUtils;
import app.util.LogUtils;
import app.util.StringUtil2;
import app.util.ToastUtils;

import net.http.HttpClient;
import net.http.callback.ErrorInfoCallback;
import net.http.callback.JsonCallback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.prirara.ymlive.activity.MagicFriendsActivity;
import com.prirara.ymlive.activity.MagicInviteFriendsActivity;
import com.prirara.ymlive.service.MagicService;
import com.prirara.uilibrary.unread.UnreadMessageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.bugly.Bugly;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.valvivio.video.R;
import com.valvivio.video.activity.list.NewMessageQueueListActivity;
import com.valvivio.video.activity_new.guard.MessageAdapter;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.SingleChatActivity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.chat_new.object.entity.ChatSessionEntity;
import com.valvivio.video.chat_new.object.entity.PrivateLetterResultEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 */

public class MessageActivity extends BaseInjectActivity {

    private List messages;
    private MessageAdapter adapter;
    private MagicService magicService;
    private AppSysPrefs dbHelper;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_message;
    }

    /**
     * 删除私信
     */
    private void deleteLetter(final int position) {
        final PrivateLetter privateLetter = (PrivateLetter) messages.get(position);
        GetRequest getRequest = HttpClient.get(ApiUrls.DELETE_CHAT_SESSION);
        getRequest.tag(this);
        getRequest.params("sender", privateLetter.getImUser(), new boolean[0]);
        getRequest.retryCount(1);
        getRequest.execute(new ErrorInfoCallback<String>() {
            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                ToastUtils.show(MessageActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(final Response<String> response) {
                messages.remove(privateLetter);
                long roomId = ChatRoomUtil.createOrQueryRoom(privateLetter);
                ChatUtil.deleteMessageFromRoomId(roomId);
                ChatRoomUtil.deleteRoom(roomId);
                adapter.setList(messages);
            }
        });
    }


    private void loadLetterHistory(int position) {
        PrivateLetter privateLetter = (PrivateLetter) messages.get(position);
        final long roomId = ChatRoomUtil.createOrQueryRoom("2", privateLetter.getImUser(), YZBApplication.getImUser());
        List<ChatMessageEntity> chatMessages = ChatUtil.getPrivateChatMessage(roomId);
        //请求最新消息
        String im = privateLetter.getImUser();
        String lastIMMessageId = privateLetter.getLastMessageId();
        privateLetter.setUnReadMessageCount(0);
        messages.set(position, privateLetter);
        adapter.setList(messages);

        String historyMsgId = getHistoryMessageId(chatMessages);
        if (TextUtils.isEmpty(lastIMMessageId)) {
            lastIMMessageId = historyMsgId;
        }
        GetRequest getRequest = HttpClient.get(ApiUrls.PRIVATE_LETTER_LIST);
        getRequest.tag(this);
        getRequest.params("lastMessageId", lastIMMessageId, new boolean[0]);
        getRequest.params("sender", im, new boolean[0]);
        getRequest.retryCount(1);
        getRequest.execute(new JsonCallback<PrivateLetterResultEntity>() {
            @Override
            public void onSuccess(Response<PrivateLetterResultEntity> response) {
                PrivateLetterResultEntity privateLetterResultEntity = response.body();
                if (!isFinishing()&&privateLetterResultEntity!=null&&privateLetterResultEntity.getRetinfo()!=null){
                    List<ChatMessageEntity> chatMessages = ChatUtil.getChatMessageEntityFromPrivateLetter
                            (privateLetterResultEntity.getRetinfo().getMessages(), roomId);
                    markTimeSections(chatMessages,roomId);
                    ChatUtil.saveChatMessageList(chatMessages);
                }
            }
        });
    }


    private String getHistoryMessageId(List<ChatMessageEntity> chatMessages) {
        String msgID = "";
        if (chatMessages != null && chatMessages.size() > 0) {
            for (int i = chatMessages.size() - 1; i >= 0; i--) {
                ChatMessageEntity message = chatMessages.get(i);
                if (message.getSend_state() == 16) {
                    msgID = String.valueOf(message.getServer_id());
                    break;
                }
            }
        }
        return msgID;
    }

    private int getUnreadCount() {
        int unreadMessageCount = 0;
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                Object object = messages.get(i);
                if (object instanceof NewMessageGroupEntityArray.MessageEntity) {
                    unreadMessageCount += ((NewMessageGroupEntityArray.MessageEntity) object).getUnread();
                } else if (object instanceof PrivateLetter) {
                    unreadMessageCount += ((PrivateLetter) object).getUnReadMessageCount();
                }
            }
        }
        LogUtils.debug("getUnreadMessageCount", unreadMessageCount + "");
        return unreadMessageCount;
    }

    private void loginMagicUser() {
        String strPhone = AppSysPrefs.getInstance(this).getString("login_phone_number", "");
        String[] areaCode = StringUtil2.splitPhone(strPhone);
        String userPhone = "";
        if (areaCode.length == 2) {
            userPhone = areaCode[1];
        }
        if (YZBApplication.getCurrentUser() != null) {
            magicService.login("", userPhone, AppSysPrefs.getInstance(MessageActivity.this)
                    .getName(), YZBApplication.getCurrentUser().getLogourl(), "");
        }
    }


    private void loadChatSessions() {
        GetRequest getRequest = HttpClient.get(ApiUrls.CHAT_SESSION_LIST);
        getRequest.tag(this);
        getRequest.retryCount(1);
        getRequest.execute(new ErrorInfoCallback<ChatSessionArray>() {
            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                ToastUtils.show(MessageActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(final Response<ChatSessionArray> response) {
                ChatSessionArray chatSessionArray = response.body();
                if (!isFinishing() && chatSessionArray != null && null != chatSessionArray.getMessages() && chatSessionArray.getMessages().size() != 0) {
                    // 移除列表中已有的私信，改用后台返回的会话重新填充。
                    List<PrivateLetter> tempLettersList = new ArrayList<>();
                    for (Object object : messages) {
                        if (object instanceof PrivateLetter) {
                            tempLettersList.add((PrivateLetter) object);
                        }
                    }
                    messages.removeAll(tempLettersList);
                    //setup会话列表数组
                    List<PrivateLetter> tempPrivateLetterList = new ArrayList<>();
                    for (ChatSessionEntity chatSessionEntity : chatSessionArray.getMessages()) {
                        String im = chatSessionEntity.getImSession();
                        if (TextUtils.isEmpty(im)) continue;
                        ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(im);
                        PrivateLetter privateLetter = chatSessionEntity.getLastMessage();
                        privateLetter.setImUser(im);
                        privateLetter.setUnReadMessageCount(chatSessionEntity.getUnreadCount());
                        privateLetter.setLastMessageId(chatSessionEntity.getLatestMessageId());
                        if (chatUserEntity != null) {
                            privateLetter.setAvatar(chatUserEntity.getLogourl());
                            privateLetter.setNickname(chatUserEntity.getNickname());
                        }
                        //获取当前会话的最后一条消息
                        long roomId = ChatRoomUtil.createOrQueryRoom(privateLetter.getMessageType(), im, YZBApplication.getImUser());
                        ChatMessageEntity chatMessageEntity = ChatUtil.getLastMessageFromRoom(roomId);
                        if (chatMessageEntity == null && privateLetter.getUnReadMessageCount() <= 0) {
                            continue;
                        }
                        tempPrivateLetterList.add(privateLetter);
                    }
                    messages.addAll(tempPrivateLetterList);

                    ApiCacheHelper.updateNewMessageIcon(MessageActivity.this, messages);
                    adapter.setList(messages);

                }
            }
        });
    }

    @Override
    protected void initViews() {
        TextView titleTv = (AppCompatTextView) findViewById(R.id.tv_center_title);
        SwipeRecyclerView recyclerView = findViewById(R.id.recyclerview);
        EmptyLayout emptyLayout = findViewById(R.id.empty_layout);
        refreshLayout = findViewById(R.id.refreshlayout);

        //查找好友
        findViewById(R.id.ll_message_find_friend).setOnClickListener(v -> {
            Analytics.onEvent("mine_find_friend_contact");
            MagicFriendsActivity.startActivity(MessageActivity.this);
        });

        //邀请好友
        findViewById(R.id.tv_message_invite_friend).setOnClickListener(v -> {
            Analytics.onEvent("message_friends_search_btn");
            MagicInviteFriendsActivity.startActivity(MessageActivity.this);
        });

        findViewById(R.id.iv_left_back).setOnClickListener((v) -> {
            dbHelper.putInt("unread_message_count", getUnreadCount());
            finish();
        });

        setWhiteBarColor();
        dbHelper = AppSysPrefs.getInstance(this);
        messages = new ArrayList<>();
        magicService = MagicService.getInstance(this);
        magicService.init(getApplication(), "YOUR_APP_KEY");
        adapter = new MessageAdapter(this, recyclerView);
        titleTv.setText(R.string.fragment_main_tab_message);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        refreshLayout.setOnRefreshListener(refreshLayout -> loadData());
        loginMagicUser();
        EventBus.getDefault().register(this);
        loadData();

        //列表项点击
        recyclerView.setOnItemClickListener((view, adapterPosition) -> {
            if (adapterPosition >= messages.size()) {
                return;
            }
            final Object msgRecord = messages.get(adapterPosition);
            if (msgRecord instanceof NewMessageGroupEntityArray.MessageEntity) {
                NewMessageGroupEntityArray.MessageEntity msgGroup = (NewMessageGroupEntityArray.MessageEntity) msgRecord;
                msgGroup.setUnread(0);
                if (msgGroup.getType() == 3) {
                    magicService.launch();
                } else if (msgGroup.getType() == 4) {
                    ActivityLauncher.launch(mActivity);
                } else {
                    Intent intent = new Intent(mActivity, NewMessageQueueListActivity.class);
                    intent.putExtra("extra_message_group_id", msgGroup.getGroupid());
                    intent.putExtra("extra_message_group_name", msgGroup.getTitle());
                    intent.putExtra("extra_message_group_icon", msgGroup.getIcon());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            } else if (msgRecord instanceof PrivateLetter) {
                final PrivateLetter privateLetter = (PrivateLetter) msgRecord;
                if ("2".equals(privateLetter.getMessageType())) {
                    privateLetter.setUnReadMessageCount(0);
                    ChatUtil.openChatRoomById(mActivity, privateLetter.getImUser(), privateLetter.getLastMessageId());
                } else {
                    ToastUtils.show(mActivity, getString(R.string.please_update_app_version));
                }
            }
        });

        // 为每个RecyclerView Item加载不同类型的MenuItem。
        recyclerView.setSwipeMenuCreator((leftMenu, rightMenu, position) -> {
            if (position >= messages.size()) {
                return;
            }
            Object object = messages.get(position);
            if (object instanceof PrivateLetter) {
                PrivateLetter privateLetter = (PrivateLetter) object;
                if ("2".equals(privateLetter.getMessageType())) {
                    if (privateLetter.getUnReadMessageCount() > 0) {
                        SwipeMenuItem markItem = new SwipeMenuItem(mActivity);
                        markItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_e1));
                        markItem.setTextColor(Color.WHITE);
                        markItem.setText(R.string.mark_as_read);
                        markItem.setTextSize(12);
                        markItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        markItem.setWidth(DisplayUtils.dpToPx(mActivity, 63));
                        rightMenu.addMenuItem(markItem);
                        SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                        deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.view_color_ff3f70));
                        deleteItem.setTextColor(Color.WHITE);
                        deleteItem.setText(R.string.delete);
                        deleteItem.setTextSize(12);
                        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        deleteItem.setWidth(DisplayUtils.dpToPx(mActivity, 48));
                        rightMenu.addMenuItem(deleteItem);
                    } else {
                        SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                        deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.view_color_ff3f70));
                        deleteItem.setTextColor(Color.WHITE);
                        deleteItem.setText(R.string.delete);
                        deleteItem.setTextSize(12);
                        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        deleteItem.setWidth(DisplayUtils.dpToPx(mActivity, 63));
                        rightMenu.addMenuItem(deleteItem);
                    }
                }
            }
        });

        // 菜单点击监听。
        recyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            // 先关闭菜单。
            menuBridge.closeMenu();
            if (adapterPosition >= adapter.getItemCount()) {
                return;
            }
            int menuPosition = menuBridge.getPosition();// 菜单的索引0 1 分别对应每个按钮
            switch (menuPosition) {
                case 0:
                    Object object = messages.get(adapterPosition);
                    if (object instanceof PrivateLetter) {
                        PrivateLetter privateLetter = (PrivateLetter) object;
                        if (privateLetter.getUnReadMessageCount() > 0) {
                            loadLetterHistory(adapterPosition);
                        } else {
                            deleteLetter(adapterPosition);
                        }
                    }
                    break;
                case 1:
                    deleteLetter(adapterPosition);
                    break;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        GetRequest getRequest = HttpClient.get(ApiUrls.MESSAGE_GROUP_LIST);
        getRequest.tag(this);
        getRequest.retryCount(0);
        getRequest.execute(new ErrorInfoCallback<NewMessageGroupEntityArray>() {
            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                ToastUtils.show(MessageActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(final Response<NewMessageGroupEntityArray> response) {
                if (!isFinishing()) {
                    refreshLayout.finishRefresh();
                }
                NewMessageGroupEntityArray newMessage = response.body();
                messages.clear();
                if (newMessage != null && !isFinishing()) {
                    List<NewMessageGroupEntityArray.MessageEntity> messageEntityList = newMessage.getGroups();
                    Collections.reverse(messageEntityList);
                    messages.addAll(messageEntityList);
                    loadChatSessions();
                    adapter.setList(messages);
                    boolean flag = false;
                    for (NewMessageGroupEntityArray.MessageEntity messageEntity : newMessage.getGroups()) {
                        if (messageEntity.getUnread() > 0 && !messageEntity.getTitle().equals(getString(R.string.interact_messages_custom_groups_name))) {
                            flag = true;
                            break;
                        }
                    }
                    for (NewMessageGroupEntityArray.MessageEntity entity : newMessage.getGroups()) {
                        if (entity.getUnread() > 0 && entity.getTitle().equals(getString(R.string.interact_messages_custom_groups_name))) {
                            EventBus.getDefault().post(new EventBusMessage(33));
                            break;
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dbHelper.putInt("unread_message_count", getUnreadCount());
        UnreadMessageUtils.setMineRedPoint(Bugly.applicationContext, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取EventBus消息，消息处理回调函数。
     *
     * @param msg EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage msg) {
        synchronized (this) {
            if (isFinishing() || messages == null || messages.size() == 0 || msg == null) return;
            if (msg.getWhat() == 9) {
                for (int i = 0; i < messages.size(); i++) {
                    Object object = messages.get(i);
                    if (object instanceof PrivateLetter) {
                        ChatUserEntity chatUserEntity = (ChatUserEntity) msg.getObject();
                        if (chatUserEntity.getImUser().equals(((PrivateLetter) object).getImUser())) {
                            ((PrivateLetter) messages.get(i)).setNickname(chatUserEntity.getNickname());
                            ((PrivateLetter) messages.get(i)).setAvatar(chatUserEntity.getLogourl());
                        }
                    }
                }
                adapter.setList(messages);
            } else if (msg.getWhat() == 7) {
                if (!(msg.getObject() instanceof PrivateLetter)) {
                    return;
                }
                PrivateLetter privateLetter = (PrivateLetter) msg.getObject();
                boolean updated = false;
                //查找当前列表中是否已经有该对象, 有则修改内容。
                for (int i = 0; i < messages.size(); i++) {
                    Object object = messages.get(i);
                    if (object instanceof PrivateLetter) {
                        PrivateLetter temp = (PrivateLetter) object;
                        if (temp.getImUser().equals(privateLetter.getImUser())) {
                            temp.setMessageContent(privateLetter.getMessageContent());
                            temp.setMessageId(privateLetter.getMessageId());
                            temp.setMessageTime(privateLetter.getMessageTime());
                            temp.setMessageContentType(privateLetter.getMessageContentType());
                            Activity activity = CrashReporter.getInstance(this).getCurrentActivity();
                            if (activity instanceof SingleChatActivity) {
                                String im = ((SingleChatActivity) activity).getIMUser();
                                if (!temp.getImUser().equals(im)) {
                                    temp.setUnReadMessageCount(temp.getUnReadMessageCount() + 1);
                                    EventBus.getDefault().post(new EventBusMessage(33));
                                }
                            } else {
                                temp.setUnReadMessageCount(temp.getUnReadMessageCount() + 1);
                                EventBus.getDefault().post(new EventBusMessage(33));
                            }
                            updated = true;
                            break;
                        }
                    }
                }
                if (updated) {
                    adapter.setList(messages);
                    return;
                }
                //如果没有该对象则插入到第一条私信之前。
                for (int i = 0; i < messages.size(); i++) {
                    Object object = messages.get(i);
                    if (object instanceof PrivateLetter) {
                        privateLetter.setUnReadMessageCount(privateLetter.getUnReadMessageCount() + 1);
                        EventBus.getDefault().post(new EventBusMessage(33));
                        messages.add(i, privateLetter);
                        updated = true;
                        break;
                    }
                }
                if (!updated) {
                    //列表中没有私信则加到列表末尾。
                    privateLetter.setUnReadMessageCount(privateLetter.getUnReadMessageCount() + 1);
                    EventBus.getDefault().post(new EventBusMessage(33));
                    messages.add(messages.size(), privateLetter);
                }
                if (!TextUtils.isEmpty(privateLetter.getImUser())) {
                    ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(privateLetter.getImUser());
                    if (chatUserEntity != null) {
                        privateLetter.setAvatar(chatUserEntity.getLogourl());
                        privateLetter.setNickname(chatUserEntity.getNickname());
                    }
                }
                adapter.setList(messages);
            } else if (msg.getWhat() == 10) {
                loadChatSessions();
            } else if (37 == msg.getWhat()) {
                loadChatSessions();
            }
        }
    }

    /**
     * 按时间区间标记消息的时间分段
     */
    private void markTimeSections(List<ChatMessageEntity> arrayResult, long roomId) {
        if (arrayResult != null && arrayResult.size() > 0) {
            int i = 0;
            ChatMessageEntity lastMessageEntity = ChatUtil.getLastChatSection(roomId);
            if (lastMessageEntity == null) {
                lastMessageEntity = arrayResult.get(i);
                lastMessageEntity.setTime_section(lastMessageEntity.getMessage_send_time());
                i = 1;
            }
            for (; i < arrayResult.size(); i++) {
                ChatMessageEntity currentMessageEntity = arrayResult.get(i);
                if (DateTimeUtil.isOverFiveMinutesString(lastMessageEntity.getTime_section(), currentMessageEntity.getMessage_send_time())) {
                    currentMessageEntity.setTime_section(currentMessageEntity.getMessage_send_time());
                    lastMessageEntity = currentMessageEntity;
                }
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
