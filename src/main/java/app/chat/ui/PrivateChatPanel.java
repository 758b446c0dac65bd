/*
 * Runs a private-chat dialog that slides up from the bottom of an activity and holds three panels:
 * a session list of PrivateLetter rows behind a LoadingItem row, a chat panel for one
 * conversation, and a list panel of group messages. showDialog inflates the layout once per dialog
 * lifetime, then initTabs and initChatPanel create the adapters that loadMessageList, loadSessions
 * and sendMessage later fill. Tapping a session row goes through openConversation, which resolves
 * a local chat room, resets the send permission and shows local history before newer server
 * messages. Outgoing messages are shown at once and given a send state when the server replies.
 * Incoming EventBus events either update session rows or append to the open chat. The instance
 * registers with EventBus in its constructor and keeps receiving events until unregister is
 * called.
 */
package app.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.MessageListAdapter;
import app.adapter.MessageAdapter;
import app.api.ApiCacheHelper;
import app.api.ApiCallback;
import app.api.ApiUrls;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.util.ToastUtils;
import app.util.DisplayUtils;
import app.util.DateTimeUtil;
import app.util.log.AppLog;

import common.net.http.HttpClient;
import common.net.http.callback.JsonCallback;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.model.Response;
import com.valvivio.video.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.SignatureUtil;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.chat_new.object.SendMsgResult;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.chat_new.object.entity.ChatSessionEntity;
import com.valvivio.video.chat_new.object.entity.PrivateLetterResultEntity;
import com.valvivio.video.chat_new.object.entity.SendMsgResultEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 处理私聊弹窗
 */
public class PrivateChatPanel {
    /**
     * Created lazily by showDialog and set back to null when the dialog is dismissed, so the next
     * showDialog call inflates and wires every panel again.
     */
    private ChatDialog chatDialog;

    /**
     * All three panels come from one inflated layout and are switched by visibility;
     * onEventMessage checks whether chatPanel or sessionPanel is visible to decide where an
     * incoming message goes.
     */
    private View chatPanel, sessionPanel, listPanel;
    private PullToRefreshListView listView;
    private RecyclerView messageList;

    private NestedScrollView scrollView;
    private TextView firstTab, secondTab;
    TextView firstTabText, secondTabText;
    private EditText inputEdit;
    private TextView titleView;

    private ViewPager pager;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Both return buttons reload the session list only while this is 1; the session row click
     * handler sets it to 1 before opening a conversation.
     */
    private int listState = 1;
    /**
     * Set to 1 when showDialog opens straight onto a conversation and to 2 otherwise; under 2 the
     * return buttons go back to the session panel, under 1 they close the whole dialog.
     */
    private int panelState = 2;
    private String title;
    /**
     * Rebuilt by loadMessageList with a single LoadingItem first; loadSessions and onEventMessage
     * then add PrivateLetter rows, and adapter click positions index straight into this list.
     */
    private List letters;// List的元素为LoadingItem或PrivateLetter，显示私信列表
    //与IM相关的变量
    protected MessageListAdapter letterAdapter;
    protected PullToLoadView pullView;
    /**
     * When fromChat is false and this is not empty, loadSessions pins this user's row at the top
     * of the list, creating a placeholder row if needed.
     */
    private String targetImUser = ""; //点击了im的用户
    private String targetNickname = "";
    private String targetAvatar = "";
    /**
     * Filled together with available from the checkAvailability response; the send button shows it
     * as the refusal text when it is not empty.
     */
    private String reason;
    private boolean fromChat;
    private MessageRvAdapter messageAdapter;
    /**
     * Local room id from ChatRoomUtil for the open conversation; it is stamped on outgoing and
     * appended messages and used to read local history and the last time section.
     */
    private long chatRoomId;
    /**
     * Also the receiver of every sent message, and the filter that decides whether an incoming
     * letter is appended while the chat panel is open.
     */
    private String imUser; // 当前选中的会话对方
    private Dialog deleteDialog;
    /**
     * Read only when the confirm button is pressed, so the reused delete dialog always acts on the
     * most recently long-pressed row.
     */
    private int deletePosition;
    /**
     * Backing list of sessionAdapter in the list panel; initListPanel replaces it with a new empty
     * list and fills it from the reversed server page.
     */
    private List<NewMessageItemEntityArray.ItemsEntity> listItems;
    private DialogListener listener;
    private MessageAdapter sessionAdapter;

    /**
     * 标识UI切换状态
     */
    private int mode;
    /**
     * Reset to false by openConversation and set only by a non-null checkAvailability response, so
     * sending is refused until the server has answered for the current user.
     */
    private boolean available;

    /**
     * Its two callbacks are invoked from the show and dismiss listeners that showDialog installs
     * on each call.
     */
    public interface DialogListener {
        void onDialogShown();

        void onDialogDismissed();
    }

    /**
     * Dialog shell using the custom dialog theme; its window is set up in the constructor, before
     * showDialog gives it content.
     */
    public class ChatDialog extends Dialog {
        public ChatDialog(Context context) {
            super(context, R.style.CustomDialogTheme);
            setupWindow();
        }

        /**
         * requestWindowFeature must run before any content is set, which holds because this is
         * called from the constructor. The window is anchored to the bottom, spans the full width,
         * wraps its content height, and a touch outside cancels it.
         */
        private void setupWindow() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(wl);
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Registration with EventBus happens here, so events arrive even before the dialog is shown.
     * When opened from a chat, the send permission for imUser is looked up at once.
     */
    public PrivateChatPanel(Activity activity, final String imUser, boolean fromChat) {
        this.activity = activity;
        this.targetImUser = imUser;
        this.fromChat = fromChat;

        inflater = LayoutInflater.from(this.activity);
        EventBus.getDefault().register(this);

        if (fromChat) {
            fetchUserNumber(imUser);
        }
    }

    /**
     * Posted so the selection runs after the ListView has laid out the new adapter data; selecting
     * index getCount(), one past the last row, brings the end of the list into view.
     */
    private void scrollToBottom() {
        listView.post(() -> {
            listView.getRefreshableView().setSelection(sessionAdapter.getCount());
        });
    }


    /**
     * 滚动到底部
     */
    private void scrollToEnd() {
        if (scrollView != null) {
            messageList.post(() -> {
                if (scrollView != null && messageList != null) {
                    int diff = messageList.getMeasuredHeight() - scrollView.getHeight();
                    if (diff < 0) {
                        diff = 0;
                    }
                    scrollView.scrollTo(0, diff);
                }
            });
        }
    }


    /**
     * Handles two event codes on the main thread and ignores the rest: 9 carries a ChatUserEntity
     * whose name and avatar are copied into matching rows, and 7 carries an incoming PrivateLetter
     * that is routed by whichever panel is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage msg) {
        synchronized (PrivateChatPanel.class) {
            if (msg.getWhat() == 9) {
                if (letters == null || letters.size() == 0) {
                    return;
                }

                // Each PrivateLetter row whose imUser matches the payload takes the new nickname
                // and avatar; LoadingItem rows are skipped.
                for (int i = 0; i < letters.size(); i++) {
                    Object letter = letters.get(i);
                    if (letter instanceof PrivateLetter) {
                        ChatUserEntity userInfo = (ChatUserEntity) msg.getObject();
                        if (userInfo.getImUser().equals(
                                ((PrivateLetter) letter).getImUser())) {
                            ((PrivateLetter) letters.get(i)).setNickname(userInfo.getNickname());
                            ((PrivateLetter) letters.get(i)).setAvatar(userInfo.getLogourl());
                        }
                        letterAdapter.notifyItemChanged(i);
                    }
                }
                return;
            }

            if (msg.getWhat() == 7) {
                if (msg.getObject() != null) {
                    AppLog.log("receive message : " + msg.getObject().toString());

                } else {
                    AppLog.log("receive message : null");
                }

                // While a conversation is open, only letters from the current imUser are appended;
                // letters from anyone else leave the UI unchanged.
                if (chatPanel != null && chatPanel.getVisibility() == View.VISIBLE) {
                    if (msg.getObject() != null && msg.getObject() instanceof PrivateLetter) {
                        PrivateLetter letter = (PrivateLetter) msg.getObject();
                        if (imUser.equals(letter.getImUser())) {
                            appendLetter(letter);
                        }
                        return;
                    }
                } else if (sessionPanel != null && sessionPanel.getVisibility() == View.VISIBLE) {
                    // On the session panel, the message either updates the existing row for its
                    // sender or adds a new row; it is ignored when letters is empty.
                    if (letters != null && letters.size() != 0) {
                        if (msg.getObject() instanceof PrivateLetter) {
                            PrivateLetter privateLetter = (PrivateLetter) msg.getObject();
                            //单聊会话窗口只能聊注册过的人
                            //所以肯定能在im_user表中获取到对应记录.
                            boolean existUser = false;
                            // The first row with the same imUser takes the new content, id, time
                            // and content type, and its unread count goes up by one. The
                            // preference flag is set, the new-message broadcast is sent, and the
                            // handler returns after redrawing that single row.
                            for (int i = 0; i < letters.size(); i++) {
                                Object letter = letters.get(i);
                                if (letter instanceof PrivateLetter) {
                                    //找到此用户 更新它
                                    if (((PrivateLetter) letter).getImUser().equals(privateLetter.getImUser())) {
                                        existUser = true;
                                        ((PrivateLetter) letter).setMessageContent(privateLetter.getMessageContent());
                                        ((PrivateLetter) letter).setMessageId(privateLetter.getMessageId());
                                        ((PrivateLetter) letter).setMessageTime(privateLetter.getMessageTime());
                                        ((PrivateLetter) letter).setMessageContentType(privateLetter.getMessageContentType());
                                        int oldUnread = ((PrivateLetter) letter).getUnReadMessageCount(); //设置未读
                                        ((PrivateLetter) letter).setUnReadMessageCount(oldUnread + 1);
                                        AppSysPrefs.getInstance(activity).putBoolean("is_ignore_update", true);
                                        activity.sendBroadcast(new Intent("action_show_new_message_icon"));

                                        letterAdapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }

                            // A sender without a row is inserted just before the first
                            // PrivateLetter, after the LoadingItem: [Loading, A, B] becomes
                            // [Loading, New, A, B]. The letter's own unread count goes up by one
                            // first.
                            if (!existUser) { //代表这条消息是来自新用户的消息
                                for (int i = 0; i < letters.size(); i++) {
                                    Object letter = letters.get(i);
                                    if (letter instanceof PrivateLetter) {
                                        int oldUnread = privateLetter.getUnReadMessageCount();
                                        privateLetter.setUnReadMessageCount(oldUnread + 1);
                                        AppSysPrefs.getInstance(activity).putBoolean("is_ignore_update", true);
                                        activity.sendBroadcast(new Intent("action_show_new_message_icon"));
                                        letters.add(i, privateLetter);// 插到第一条私信会话之前
                                        existUser = true;
                                        break;
                                    }
                                }
                                //列表中没有私信会话 则加入列表尾部
                                if (!existUser) {
                                    // No PrivateLetter row exists yet, so the new letter goes to
                                    // the end, behind the LoadingItem, with the same unread, flag
                                    // and broadcast steps.
                                    int oldUnread = privateLetter.getUnReadMessageCount();
                                    privateLetter.setUnReadMessageCount(oldUnread + 1);
                                    AppSysPrefs.getInstance(activity).putBoolean("is_ignore_update", true);
                                    activity.sendBroadcast(new Intent("action_show_new_message_icon"));
                                    letters.add(letters.size(), privateLetter);
                                }

                                // 尝试获取用户信息
                                if (!TextUtils.isEmpty(privateLetter.getImUser())) {
                                    ChatUserEntity userInfo = ChatUserUtil.getChatUserinfo(privateLetter.getImUser());
                                    if (userInfo != null) {
                                        privateLetter.setAvatar(userInfo.getLogourl());
                                        privateLetter.setNickname(userInfo.getNickname());
                                    } else {
                                        ChatUtil.syncUserBaseInfo(activity, privateLetter.getImUser(), 9);
                                    }
                                }

                                // A full refresh is needed because the insertion shifts the
                                // position of every row after it.
                                letterAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化tab
     */
    private void initTabs(View panel) {
        firstTabText = panel.findViewById(R.id.chat_dialog_tab_first_text);
        secondTabText = panel.findViewById(R.id.chat_dialog_tab_second_text);
        final TextView otherTabText = panel.findViewById(R.id.chat_dialog_tab_third_text);

        firstTab = panel.findViewById(R.id.chat_dialog_tab_first);
        secondTab = panel.findViewById(R.id.chat_dialog_tab_second);

        firstTabText.setTextColor(activity.getResources().getColor(R.color.chat_dialog_title_background));
        firstTab.setVisibility(View.VISIBLE);
        secondTab.setVisibility(View.GONE);

        firstTabText.setOnClickListener(tabClickListener);
        secondTabText.setOnClickListener(tabClickListener);
        otherTabText.setOnClickListener(tabClickListener);

        ArrayList<View> views = new ArrayList<>();
        views.add(createListView());
        PanelPagerAdapter panelPagerAdapter = new PanelPagerAdapter();
        panelPagerAdapter.setViews(views);

        pager = panel.findViewById(R.id.chat_dialog_viewpager);
        pager.setAdapter(panelPagerAdapter);
        pager.setCurrentItem(0);
        panelPagerAdapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(new PageChangeHandler());
        panel.setOnTouchListener((v, event) -> true);
    }

    /**
     * Maps the first and second tab texts to pager pages 0 and 1; the third tab shares this
     * listener but matches no case, so a tap on it does nothing.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_dialog_tab_first_text:
                    pager.setCurrentItem(0);
                    break;
                case R.id.chat_dialog_tab_second_text:
                    pager.setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * When a page is selected, this records currentPage, shows that tab's indicator and hides the
     * other, and swaps the selected and unselected text colors.
     */
    private class PageChangeHandler implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            if (index == 0) {
                currentPage = 0;
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.GONE);
                firstTabText.setTextColor(activity.getResources().getColor(R.color.chat_dialog_title_background));
                secondTabText.setTextColor(activity.getResources().getColor(R.color.icon_text_color_white_non_selected));
            } else {
                currentPage = 1;
                firstTab.setVisibility(View.GONE);
                secondTab.setVisibility(View.VISIBLE);
                firstTabText.setTextColor(activity.getResources().getColor(R.color.icon_text_color_white_non_selected));
                secondTabText.setTextColor(activity.getResources().getColor(R.color.chat_dialog_title_background));
            }
        }

    }

    /**
     * Serves a fixed list of views; each page's key object is the view itself, so isViewFromObject
     * only needs a reference comparison.
     */
    public class PanelPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public void setViews(ArrayList<View> views) {
            this.views = views;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            views = null;
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Attaches the stored view for this position and returns that same view as the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * Template for an outgoing message: by_self true, message type "2" and content type "0", the
     * same strings sendMessage puts in its request. It relies on chatRoomId and imUser having been
     * set by openConversation.
     */
    private ChatMessageEntity buildSelfMessage() {
        ChatMessageEntity msg = new ChatMessageEntity();
        msg.setBy_self(true);
        msg.setChat_room_id(chatRoomId);
        msg.setMessage_type("2");
        msg.setMessage_content_type("0");
        msg.setSender_imuser(YZBApplication.getImUser());
        msg.setReceiver_imuser(imUser);
        return msg;
    }

    /**
     * Walks the adapter list from the newest entry back and returns the first one that has a time
     * section, or null if none does; sendMessage measures its five-minute rule against this entry.
     */
    private ChatMessageEntity findLastTimeSection() {
        for (int i = messageAdapter.getItemCount() - 1; i >= 0; i--) {
            ChatMessageEntity entity = messageAdapter.getList().get(i);
            if (!TextUtils.isEmpty(entity.getTime_section())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 初始化私信列表
     */
    private View createListView() {
        letters = new ArrayList<>();
        View view = inflater.inflate(R.layout.live_rewrite_chat_list_panel, null, false);

        pullView = view.findViewById(R.id.pull_to_load_view);
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullView.getRecyclerView().setLayoutManager(layoutManager);
        pullView.initLoad();
        letterAdapter = new MessageListAdapter(activity, letters, targetImUser);
        pullView.getRecyclerView().setAdapter(letterAdapter);
        pullView.initLoad();
        pullView.setPullCallback(null);
        // Pull-to-refresh completes at once without fetching, load-more does nothing, and the view
        // is never reported as loading or disabled.
        pullView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                //下拉刷新数据--全部私信会话列表
                pullView.setComplete();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean isPullDisabled() {
                return false;
            }
        });
        // A LoadingItem row opens the list panel. A PrivateLetter row opens its conversation only
        // if the user's info is in the local table, which updateTitle later depends on; otherwise
        // a toast is shown.
        letterAdapter.setOnItemClickListener((itemView, position) -> {
            Object item = letters.get(position);
            if (item instanceof LoadingItem) {
                initListPanel();
                listPanel.setVisibility(View.VISIBLE);
            } else if (item instanceof PrivateLetter) {
                PrivateLetter letter = (PrivateLetter) item;
                if (ChatUserUtil.getChatUserinfo(letter.getImUser()) == null) {
                    ToastUtils.showToast(activity, R.string.give_gift_load_user_info_failed);
                    return;
                }
                mode = 1;
                imUser = letter.getImUser();
                listState = 1;
                openConversation(imUser);
            }
        });

        //私聊列表长按删除item的事件
        letterAdapter.setOnItemLongClickListener((itemView, position) -> {
            //这里加限制不要删除loading item.
            Object item = letters.get(position);
            // Only PrivateLetter rows with a positive message id offer deletion; the handler
            // returns true in every case, so the long press is always consumed.
            if (item instanceof PrivateLetter) {
                //没有消息id则不能删除
                if (((PrivateLetter) item).getMessageId() > 0) {
                    showDeleteDialog(position);
                }
            }
            return true;
        });
        loadMessageList(false);
        return view;
    }

    /**
     * 私聊会话列表界面-----------------------------------------
     */
    private void initListPanel() {
        ImageView btn_return = (ImageView) listPanel.findViewById(R.id.chat_dialog_list_title_bar_return);
        TextView txt_title = (TextView) listPanel.findViewById(R.id.chat_dialog_list_title);
        TextView txt_dismiss = (TextView) listPanel.findViewById(R.id.chat_dialog_list_title_bar_dismiss);

        // Under panelState 2 this goes back to the session panel, reloading it when listState is
        // 1; under 1 it closes the dialog.
        btn_return.setOnClickListener(view -> {
            if (panelState == 2) {
                if (listState == 1) { //如果是从chat会话详情点击返回回来的 刷新私信列表
                    loadMessageList(false);
                }
                sessionPanel.setVisibility(View.VISIBLE);
                listPanel.setVisibility(View.GONE);
            } else if (panelState == 1) {
                dismissDialog();
            }
        });

        txt_title.setText(activity.getString(R.string.chat_session));
        // Hides the chat panel, which also clears its draft text, then closes the dialog.
        txt_dismiss.setOnClickListener(view -> {
            hideChatPanel();
            dismissDialog();
        });

        listView = (PullToRefreshListView) listPanel.findViewById(R.id.chat_list_dialog_list);
        listItems = new ArrayList<>();
        sessionAdapter = new MessageAdapter(activity, true);
        sessionAdapter.setItems(listItems);
        // Carries letterAdapter's holder key over to the session adapter as its keyword.
        if (letterAdapter != null) {
            String key = letterAdapter.getHolderKey();
            sessionAdapter.setKeyword(key);
        }
        listView.setAdapter(sessionAdapter);
        if (listItems == null || listItems.size() <= 0) {
            //首次加载的时候 列表数据为空 则加载列表数据
            LiveApiClient.getInstance(activity).getGroupMessages(0, 20, "0", new ApiCallback<NewMessageItemEntityArray>() {
                @Override
                public void onSuccess(NewMessageItemEntityArray data) {
                    if (data != null) {
                        List<NewMessageItemEntityArray.ItemsEntity> tmpEntityList = data.getItems();
                        // 反序list
                        Collections.reverse(tmpEntityList);
                        ArrayList<NewMessageItemEntityArray.ItemsEntity> list = new ArrayList<>();
                        list.addAll(tmpEntityList);
                        listItems.clear();
                        listItems.addAll(list);
                        sessionAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                }

                @Override
                public void onFailure(String error) {
                    RequestUtil.showNetworkError(error);
                }
            });
        } else {
            // With at least one row, the last row is selected before the refresh.
            if (sessionAdapter != null && sessionAdapter.getCount() >= 1) {
                listView.getRefreshableView().setSelection(sessionAdapter.getCount() - 1);
                sessionAdapter.notifyDataSetChanged();
            }
            sessionAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }


    /**
     * 加载私聊消息
     */
    private void loadPrivateMessages() {
        // 从本地获取私聊消息
        List<ChatMessageEntity> tmp = ChatUtil.getPrivateChatMessage(chatRoomId); // 获取私聊消息
        messageAdapter.setList(tmp); // 本地数据库的消息
        scrollToEnd();  // 滚动到底部

        // 从服务器获取最新消息
        String lastMessageId = findLastServerId(tmp);
        HttpClient.get(ApiUrls.PRIVATE_MESSAGES).tag(this)
                .params("lastMessageId", lastMessageId)
                .params("sender", imUser)
                .execute(new JsonCallback<PrivateLetterResultEntity>() {
                    @Override
                    public void onSuccess(Response<PrivateLetterResultEntity> response) {
                        PrivateLetterResultEntity result = response.body();
                        // The finishing check keeps the callback from touching views or the
                        // database after the activity has started closing.
                        if (!activity.isFinishing() && result != null
                                && result.getRetinfo() != null) {
                            List<ChatMessageEntity> chatMsgs =
                                    ChatUtil.getChatMessageEntityFromPrivateLetter(
                                            result.getRetinfo().getMessages(), chatRoomId);
                            // Sections are marked before saving so the stored rows keep their time
                            // sections; markTimeSections reads the last section from the database,
                            // so it must run before this batch is written.
                            markTimeSections(chatMsgs);
                            ChatUtil.saveChatMessageList(chatMsgs); // 保存到本地
                            messageAdapter.addList(chatMsgs); // 更新到界面
                            scrollToEnd();
                        }
                    }
                });
    }

    /**
     * 更新会话详情界面--标题文字---------------
     */
    private void updateTitle() {
        if (mode == 1) {
            if (panelState == 1) {
                titleView.setText(title);
            } else {
                ChatUserEntity userInfo = ChatUserUtil.getChatUserinfo(imUser);
                titleView.setText(userInfo.getNickname());
            }
        }
    }

    /**
     * 加载会话列表
     */
    private void loadSessions() {
        LiveApiClient.getInstance(activity).getChatSessions(new ApiCallback<ChatSessionArray>() {
            @Override
            public void onSuccess(ChatSessionArray result) {
                // A null result leaves the list untouched. A result with null messages is treated
                // as an empty list, so all existing rows are removed.
                if (result == null || result.getMessages() == null) {
                    // 出现错误
                    if (result == null) {
                        return;
                    }
                    //清空所有私信
                    result.setMessages(new ArrayList<>());
                }

                // 删除旧数据
                List<PrivateLetter> tmp = new ArrayList<>();
                // Only PrivateLetter rows are collected, so removeAll leaves the LoadingItem row
                // in place.
                for (Object obj : letters) {
                    if (obj instanceof PrivateLetter) {
                        PrivateLetter letter = (PrivateLetter) obj;
                        tmp.add(letter);
                    }
                }
                letters.removeAll(tmp);

                // 添加新数据
                List<PrivateLetter> letterList = new ArrayList<>();
                for (ChatSessionEntity session : result.getMessages()) {
                    String imUser = session.getImSession();
                    if (TextUtils.isEmpty(imUser)) {
                        continue;
                    }

                    // 获取用户数据
                    ChatUserEntity user = ChatUserUtil.getChatUserinfo(imUser);
                    // The session's last-message object is reused as the row itself and is given
                    // the session's user and unread count.
                    PrivateLetter letter = session.getLastMessage();
                    letter.setImUser(imUser);
                    letter.setUnReadMessageCount(session.getUnreadCount());

                    if (user != null) {
                        letter.setAvatar(user.getLogourl());
                        letter.setNickname(user.getNickname());
                    } else {
                        ChatUtil.syncUserBaseInfo(activity, imUser, 9);
                    }

                    // 判断房间信息是否存在
                    long roomId = ChatRoomUtil.createOrQueryRoom(letter.getMessageType(), imUser, YZBApplication.getImUser());
                    ChatMessageEntity tmpMsg = ChatUtil.getLastMessageFromRoom(roomId);
                    if (tmpMsg != null || letter.getUnReadMessageCount() > 0) { // 列表显示条件：有聊天记录或者有未读消息
                        letterList.add(letter);
                    }
                }

                // Pins targetImUser at the front of the new rows. An existing row is moved: [A, T,
                // B] becomes [T, A, B]. Otherwise a placeholder row is built from targetNickname
                // and targetAvatar, and Integer 9 is posted on EventBus when either of them is
                // empty.
                if (fromChat == false && !TextUtils.isEmpty(targetImUser)) {
                    PrivateLetter tmpLetter = new PrivateLetter();
                    int index = 0;
                    boolean existItem = false;
                    for (; index < letterList.size(); index++) {
                        if (targetImUser.equals(letterList.get(index).getImUser())) {
                            tmpLetter = letterList.get(index);
                            existItem = true;
                            break;
                        }
                    }

                    // 判断是否已存在
                    if (existItem) { // 从列表中删除
                        // The row is removed before being re-added at index 0, so the target user
                        // does not appear twice.
                        letterList.remove(index);
                    } else { // 更新数据
                        if (ChatUserUtil.getChatUserinfo(targetImUser) == null) {
                            ChatUtil.syncUserBaseInfo(activity, targetImUser, -1);
                        }

                        tmpLetter.setImUser(targetImUser);
                        tmpLetter.setNickname(targetNickname);
                        tmpLetter.setAvatar(targetAvatar);

                        if (TextUtils.isEmpty(targetAvatar) || TextUtils.isEmpty(targetNickname)) {
                            EventBus.getDefault().post(Integer.valueOf(9));
                        }
                    }
                    letterList.add(0, tmpLetter); // 放到首位
                }
                // New rows go after the LoadingItem, which stays at index 0.
                letters.addAll(letterList);
                letterAdapter.notifyDataSetChanged();
            }


            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }

            // A failure is ignored, so the list keeps only what loadMessageList left in it, the
            // single LoadingItem.
            @Override
            public void onFailure(String error) {
            }
        });
    }


    /**
     * 隐藏chatPanel
     */
    private void hideChatPanel() {
        if (chatPanel != null && chatPanel.getVisibility() != View.GONE) {
            chatPanel.setVisibility(View.GONE);
            inputEdit.setText("");//清理内容
        }
    }

    /**
     * 显示dialog
     *
     * @param imUser   当前选中的会话对方
     * @param nickname 当前选中的会话对方名字
     */
    public void showDialog(String imUser, String nickname) {
        title = nickname;
        if (chatDialog == null) {
            chatDialog = new ChatDialog(activity);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View panel = inflater.inflate(R.layout.live_rewrite_chat_dialog, null, false);
            chatPanel = panel.findViewById(R.id.chat_session_dialog_top);
            sessionPanel = panel.findViewById(R.id.chat_dialog_view);
            listPanel = panel.findViewById(R.id.chat_list_dialog);

            sessionPanel.setVisibility(View.VISIBLE);
            chatPanel.setVisibility(View.GONE);
            listPanel.setVisibility(View.GONE);

            // initTabs must come first because it creates letters and letterAdapter, which the
            // later loadMessageList call clears and refreshes.
            initTabs(sessionPanel);
            initChatPanel(chatPanel);

            // A minimum width far above any screen width makes the content fill the full-width
            // window.
            panel.setMinimumWidth(10000);
            chatDialog.setContentView(panel);
        }

        // On dismiss the new-message icon is refreshed, keyboards are hidden and the panels are
        // reset to the session list. chatDialog is then set to null so the next showDialog
        // rebuilds it.
        chatDialog.setOnDismissListener(dialog -> {
            // 刷新私信图标
            ApiCacheHelper.refreshNewMessageIcon(activity);
            hideAllKeyboards();
            resetPanel();
            if (listener != null) {
                listener.onDialogDismissed();
            }
            chatDialog = null;
        });

        chatDialog.setOnShowListener(dialog -> {
            if (listener != null) {
                listener.onDialogShown();
            }
        });
        loadMessageList(false);
        chatDialog.show();

        // 选择对话
        if (imUser != null) {
            panelState = 1;
            mode = 1;
            this.imUser = imUser;
            openConversation(this.imUser); // 直接打开聊天界面
            return;
        }
        panelState = 2;
    }

    /**
     * Returns to the session list on page 0 with panelState 2; this needs showDialog to have run
     * once so that listPanel and pager exist.
     */
    public void resetPanel() {
        hideChatPanel();
        listPanel.setVisibility(View.GONE);
        panelState = 2;
        pager.setCurrentItem(0);
    }

    /**
     * 发送信息
     */
    private void sendMessage(String content) {
        // 信息入库
        DaoSession session = YZBApplication.getDaoSession();
        final ChatMessageEntity msg = buildSelfMessage();
        msg.setMessage_content(content);
        msg.setSend_state(18);
        msg.setMessage_send_time("" + (System.currentTimeMillis() / 1000L));
        if (messageAdapter.getItemCount() > 0) {
            ChatMessageEntity tmp = findLastTimeSection(); // 聊天时间区间
            if (tmp == null) {
                msg.setTime_section(msg.getMessage_send_time());
            } else {
                if (DateTimeUtil.isOverFiveMinutesString(tmp.getTime_section(), msg.getMessage_send_time())) {
                    msg.setTime_section(msg.getMessage_send_time());
                }
            }
        } else {
            msg.setTime_section(msg.getMessage_send_time());
        }
        messageAdapter.addItem(msg);
        scrollToEnd();
        inputEdit.setText("");

        // A TreeMap keeps the keys sorted for SignatureUtil. The app signature is computed over
        // the plain fields and then added as "signature", and only after that is the AES signature
        // computed over all fields and sent in the "req" header; changing this order changes both
        // values.
        Map<String, String> params = new TreeMap<>();
        params.put("sessionid", YZBApplication.getSessionId());
        params.put("sender", YZBApplication.getCurrentUser().getNew_imuser());
        params.put("receiver", imUser);
        params.put("messageType", "2");
        params.put("messageContent", content);
        params.put("messageContentType", "0");
        params.put("appSourceId", "3");
        String unsignBytes = SignatureUtil.getAppSignature(params);
        params.put("signature", unsignBytes);

        String signBytes = SignatureUtil.getAesSignature(params);
        HttpClient.post(ApiUrls.SEND_PRIVATE_MESSAGE).tag(this)
                .headers("req", signBytes)
                .params(params)
                .execute(new JsonCallback<SendMsgResultEntity>() {
                    // Runs after both success and error, so the list is scrolled again once the
                    // send state has been redrawn.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        scrollToEnd(); // 滚动到底部
                    }

                    @Override
                    public void onSuccess(Response<SendMsgResultEntity> response) {
                        SendMsgResultEntity result = response.body();
                        if (!activity.isFinishing() && result != null) {
                            // Only retval "ok" with a retinfo marks the message as sent (16) with
                            // its server id and saves it. "ok" without retinfo leaves it at 18 and
                            // unsaved.
                            if ("ok".equals(result.getRetval())) {
                                SendMsgResult tmp = result.getRetinfo();
                                if (tmp != null) {
                                    msg.setSend_state(16);
                                    msg.setServer_id(tmp.getMessageId());
                                    session.getChatMessageEntityDao().save(msg); // 保存到本地
                                    messageAdapter.notifyDataSetChanged();
                                }
                            } else if ("E_SENSITIVE_WORDS".equals(result.getRetval())) {
                                ToastUtils.showToast(activity, activity.getString(R.string.sendfailed_contains_sensitive_words));
                                markSendFailed(session, msg);
                            } else {
                                markSendFailed(session, msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<SendMsgResultEntity> response) {
                        super.onError(response);
                        markSendFailed(session, msg);
                    }
                });
    }

    /**
     * 初始化聊天面板
     */
    private void initChatPanel(View chatPanel) {
        ImageView btn_return = (ImageView) chatPanel.findViewById(R.id.chat_dialog_chat_title_bar_return);
        TextView txt_dismiss = (TextView) chatPanel.findViewById(R.id.chat_dialog_chat_title_bar_dismiss);
        titleView = (TextView) chatPanel.findViewById(R.id.chat_dialog_chat_title);
        ImageView imgSend = (ImageView) chatPanel.findViewById(R.id.chat_dialog_chat_send);
        messageList = (RecyclerView) chatPanel.findViewById(R.id.chat_dialog_chat_list);
        scrollView = (NestedScrollView) chatPanel.findViewById(R.id.scrollView);
        inputEdit = (EditText) chatPanel.findViewById(R.id.chat_dialog_chat_edit);

        btn_return.setOnClickListener(view -> {
            hideChatPanel();
            hideKeyboard();//隐藏键盘
            if (panelState == 2) {
                if (listState == 1) { //如果是从chat会话详情点击返回回来的 刷新私信列表
                    loadMessageList(false);
                }
                chatPanel.setVisibility(View.GONE);
                sessionPanel.setVisibility(View.VISIBLE);
                listPanel.setVisibility(View.GONE);
            } else if (panelState == 1) {
                dismissDialog();
            }
        });

        txt_dismiss.setOnClickListener(view -> dismissDialog());

        // 发送按钮
        imgSend.setOnClickListener(v -> {
            String content = inputEdit.getText().toString();
            // 检查发送聊天信息内容
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(activity, activity.getString(R.string.read_the_input_chat_message_null), Toast.LENGTH_SHORT).show();
            } else if (available) {
                sendMessage(content);
            } else {
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.showToast(activity, reason);
                } else {
                    ToastUtils.showToast(activity, R.string.chat_send_msg_user_not_allow_hint);
                }
            }
        });


        // A touch on the message list hides the keyboard and moves focus away from the input;
        // returning false lets the list still handle the scroll.
        messageList.setOnTouchListener((v, event) -> {
            hideKeyboard();
            messageList.requestFocus();
            return false;
        });

        messageAdapter = new MessageRvAdapter(activity, true);
        messageList.setNestedScrollingEnabled(false);
        messageList.setLayoutManager(new LinearLayoutManager(activity));
        messageList.setAdapter(messageAdapter);

        // Gives each item a vertical gap based on 10dp: the top edge of the first item and the
        // bottom edge of the last get the full gap, and every other edge gets half. At 30 px, for
        // example, the first item gets 30/15, middle items 15/15 and the last 15/30. A single item
        // matches the last-item case first.
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int margin = DisplayUtils.dpToPx(activity, 10);
                int position = parent.getChildAdapterPosition(view);
                outRect.left = 0;
                outRect.right = 0;
                if (position == parent.getAdapter().getItemCount() - 1) { // 最底部
                    outRect.top = margin / 2;
                    outRect.bottom = margin;
                } else if (position == 0) { // 最顶部
                    outRect.top = margin;
                    outRect.bottom = margin / 2;
                } else {
                    outRect.top = margin / 2;
                    outRect.bottom = margin / 2;
                }
            }
        });
    }

    /**
     * 用户是否允许聊天
     * */
    private void checkAvailability(String targetIdentity) {
        LiveApiClient.getInstance(activity)
                .getChatIM(1, targetIdentity, new ApiCallback<ChatIMEntity>() {
                    @Override
                    public void onSuccess(ChatIMEntity result) {
                        if (result != null) {
                            available = result.isAvailable();
                            reason = result.getReason();
                        }
                    }

                    @Override
                    public void onFailure(String error) { }
                });
    }


    /**
     * 关闭键盘
     */
    protected void hideKeyboard() {
        // 隐藏键盘
        if (inputEdit != null) {
            InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * 打开会话详情
     */
    private void openConversation(String imUser) {
        // 设置标题 - 标题为消息对方用户名
        updateTitle();

        // 打开详细页面
        chatRoomId = ChatRoomUtil.createOrQueryRoom("2", imUser, YZBApplication.getImUser());
        available = false;
        reason = "";
        fetchUserNumber(imUser); //更新可否聊天状态
        sessionPanel.setVisibility(View.GONE);
        chatPanel.setVisibility(View.VISIBLE);
        loadPrivateMessages();
    }

    /**
     * dismiss also fires the dismiss listener from showDialog, which resets the panels and clears
     * chatDialog as well.
     */
    public void dismissDialog() {
        hideAllKeyboards();
        // 关闭详情对话框
        if (chatDialog != null && chatDialog.isShowing()) {
            chatDialog.dismiss();
            chatDialog = null;
        }
    }



    /**
     * 标记发送失败并保存到本地
     */
    private void markSendFailed(DaoSession session, ChatMessageEntity msg) {
        msg.setSend_state(17);
        session.getChatMessageEntityDao().save(msg);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * 标识聊天时间区间
     */
    private void markTimeSections(List<ChatMessageEntity> msgList) {
        if (msgList != null && msgList.size() > 0) {
            // 聊天时间提示
            ChatMessageEntity lastSection = ChatUtil.getLastChatSection(chatRoomId); // 最近的聊天时间
            int start = 0;
            if (lastSection == null) {
                lastSection = msgList.get(start);
                lastSection.setTime_section(lastSection.getMessage_send_time());
                start++;
            }
            for (; start < msgList.size(); start++) {
                ChatMessageEntity msg = msgList.get(start);
                if (DateTimeUtil.isOverFiveMinutesString(lastSection.getTime_section(), msg.getMessage_send_time())) {
                    msg.setTime_section(msg.getMessage_send_time());
                    lastSection = msg;
                }
            }
        }
    }

    /**
     * The owner must call this to stop event delivery; the check makes a repeated call do nothing.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns the server id of the newest entry in state 16, scanning from the end; failed or
     * pending entries are skipped, and an empty or null list gives "".
     */
    private String findLastServerId(List<ChatMessageEntity> list) {
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ChatMessageEntity entity = list.get(i);
                if (entity.getSend_state() == 16) {
                    return String.valueOf(entity.getServer_id());
                }
            }
        }
        return "";
    }


    /**
     * 用户正在聊私聊窗口时,要显示刚到的私聊消息appendLetter(privateLetter)
     *
     * @param letter
     */
    private void appendLetter(PrivateLetter letter) {
        ChatMessageEntity msg = new ChatMessageEntity();
        msg.setSend_state(16);
        msg.setMessage_send_time(letter.getMessageTime());
        msg.setChat_room_id(chatRoomId);
        msg.setServer_id(letter.getMessageId());
        msg.setMessage_content(letter.getMessageContent());
        msg.setSender_imuser(letter.getImUser());
        msg.setReceiver_imuser(YZBApplication.getImUser());
        msg.setMessage_content_type(letter.getMessageContentType());
        msg.setMessage_type(letter.getMessageType());
        msg.setBy_self(false);
        messageAdapter.addItem(msg);
        scrollToEnd();
        ChatUtil.readMessage(imUser, letter);
    }

    /**
     * 获取用户可否聊天状态
     * */
    private void fetchUserNumber(String imUser) {
        ChatUserEntity userInfo = ChatUserUtil.getChatUserinfo(imUser);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getNumber())) {
            checkAvailability(userInfo.getNumber());
        } else {
            ChatUtil.syncUserBaseInfo(activity, imUser, this::checkAvailability);
        }
    }

    /**
     * Ignores positions outside letters and rows that are not PrivateLetter. The dialog is built
     * once and then only shown again. Releasing the back key closes it even though it cannot be
     * cancelled in other ways.
     */
    private void showDeleteDialog(int position) {
        if (position < letters.size() && letters.get(position) instanceof PrivateLetter) {
            deletePosition = position;
            if (deleteDialog != null) {
                deleteDialog.show();
                return;
            }
            deleteDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.chat_delete_session_title)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        // 删除该会话
                        ChatUtil.deleteConversation(activity, ((PrivateLetter) letters.get(deletePosition)).getImUser());
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setOnKeyListener((dialog, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            dialog.dismiss();
                            return true;
                        } else {
                            return false;
                        }
                    })
                    .setCancelable(false)
                    .create();
            deleteDialog.show();
        }
    }


    /**
     * Everything runs only after initChatPanel has created the input. It hides the keyboard
     * through the input, the chat panel, the focused view and the decor view, so it is gone
     * whichever window holds it.
     */
    protected void hideAllKeyboards() {
        // 隐藏键盘
        if (inputEdit != null) {
            InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            inputEdit.clearFocus();

            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(chatPanel.getWindowToken(), 0);
            if (null != activity && null != activity.getCurrentFocus()) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            if (null != activity && null != activity.getWindow() && null != activity.getWindow().getDecorView()) {
                inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Selecting tab 0 rebuilds the session list; other tabs do nothing here.
     */
    public void onTabSelected(int which) {
        if (which == 0) {
            loadMessageList(false);
        }
    }

    /**
     * Written by PageChangeHandler as 0 or 1.
     */
    private int currentPage;

    /**
     * Marker row kept at index 0 of letters; tapping it opens the list panel, and the long-press
     * handler never deletes it.
     */
    public class LoadingItem {
        private boolean loading;

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }


    /**
     * 拉数据并加载刷新列表
     */
    public void loadMessageList(boolean isLoadMore) {
        letters.clear();
        LoadingItem loadingItem = new LoadingItem();

        if (isLoadMore) { // 正在加载更多
            loadingItem.setLoading(true);
            LiveApiClient.getInstance(activity).getGroupMessages(0, 20, "0", new ApiCallback<NewMessageItemEntityArray>() {
                @Override
                public void onSuccess(NewMessageItemEntityArray data) {
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                }

                @Override
                public void onFailure(String error) {
                    RequestUtil.showNetworkError(error);
                }
            });
        } else {
            loadingItem.setLoading(false);
        }
        letters.add(loadingItem);
        loadSessions(); // 加载会话列表
        letterAdapter.notifyDataSetChanged();
    }

    /**
     * loadSessions uses these for the pinned target row, so they must be set before the session
     * list loads for them to appear.
     */
    public void setTargetUser(String nickname, String avatar) {
        targetNickname = nickname;
        targetAvatar = avatar;
    }

    /**
     * Accepts activity results but takes no action on them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
