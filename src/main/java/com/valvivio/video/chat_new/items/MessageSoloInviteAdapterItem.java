package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.adapter.AdapterItem;
import app.adapter.ItemHolder;
import app.api.ApiUrls;
import app.util.DateTimeUtil;
import app.core.base.util.JsonUtil;
import app.util.ToastUtils;

import app.net.http.HttpClient;
import app.net.http.callback.JsonCallback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.R;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.SoloMatchResult;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.object.entity.ChatSoloEntity;

public class MessageSoloInviteAdapterItem implements AdapterItem<ChatMessageEntity> {
    private Context mContext;
    private MessageRvAdapter.OnChatItemClickListener mChatItemClickListener;
    /**
     * Set only through the three-argument constructor; when true, the accept button shows the
     * solo_looker_forbid_tip toast and sends no request.
     */
    private boolean fromLive;

    public MessageSoloInviteAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        this(context,listener,false);
    }

    public MessageSoloInviteAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener, boolean isLive) {
        mContext = context;
        this.mChatItemClickListener = listener;
        this.fromLive = isLive;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_chat_adapter_msg_solo_invite;
    }

    @Override
    public void onBindData(final ItemHolder<ChatMessageEntity> viewHolder, final ChatMessageEntity messageEntity, final int position) {
        // Used only on the sender's side, where the invite itself is not rendered.
        String messageContent = viewHolder.getContext().getString(R.string.msg_unsupport_message);
        // Parsed on each bind; a null result skips the title and makes the accept button do
        // nothing.
        final ChatSoloEntity soloEntity = JsonUtil.fromJson(messageEntity.getMessage_content(), ChatSoloEntity.class);
        if (!TextUtils.isEmpty(messageEntity.getTime_section())) {
            viewHolder.setVisibility(R.id.ll_time_section, View.VISIBLE);
            viewHolder.setText(R.id.tv_chat_time_section, DateTimeUtil.formatTimestampString(viewHolder.getContext(), messageEntity.getTime_section()));
        } else {
            viewHolder.setVisibility(R.id.ll_time_section, View.GONE);
        }

        String localImuser = YZBApplication.getCurrentUser().getNew_imuser();
        // Unlike the text and red-envelope rows, this sender branch has no send-state indicators
        // and no long-press handler.
        if (!TextUtils.isEmpty(localImuser) && localImuser.equals(messageEntity.getSender_imuser())) {
            viewHolder.setVisibility(R.id.ll_item_chat_adapter_right, View.VISIBLE);
            viewHolder.setVisibility(R.id.ll_item_chat_adapter_left, View.GONE);
            viewHolder.setText(R.id.tv_normal_chat_message, messageContent);

            ChatUserEntity chatUserinfo = ChatUserUtil.getChatUserinfo(localImuser);
            if (chatUserinfo != null) {
                viewHolder.setImage(R.id.civ_avatar_user, chatUserinfo.getLogourl(), R.drawable.icon_default_user);
            } else {
                ChatUtil.syncUserBaseInfo(viewHolder.getContext(), localImuser, 8);
            }

        } else {
            viewHolder.setVisibility(R.id.ll_item_chat_adapter_right, View.GONE);
            viewHolder.setVisibility(R.id.ll_item_chat_adapter_left, View.VISIBLE);

            if (soloEntity != null) {
                viewHolder.setText(R.id.tv_gift_name, soloEntity.getTitle());
            }


            ChatUserEntity chatUserinfo = ChatUserUtil.getChatUserinfo(messageEntity.getSender_imuser());
            if (chatUserinfo != null) {
                viewHolder.setImage(R.id.civ_avatar_friend, chatUserinfo.getLogourl(), R.drawable.icon_default_user);
            } else {
                viewHolder.setImageResource(R.id.civ_avatar_friend, R.drawable.icon_default_user);
                ChatUtil.syncUserBaseInfo(viewHolder.getContext(), messageEntity.getSender_imuser(), 8);
            }

            // Avatar taps report the position captured at bind time; with a null listener the tap
            // is ignored.
            viewHolder.getView(R.id.civ_avatar_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChatItemClickListener != null) {
                        mChatItemClickListener.onFriendHeadClick(position);
                    }
                }
            });

            // The button listener captures soloEntity as it was at this bind and replaces any
            // listener set for an earlier message in a recycled holder.
            viewHolder.getView(R.id.tv_gift_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (soloEntity != null) {
                        if (!fromLive) {
                            requestSoloChat(soloEntity);
                        }else{
                            ToastUtils.showToast(mContext, R.string.solo_looker_forbid_tip);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindView(ItemHolder<ChatMessageEntity> viewHolder) {

    }

    private void requestSoloChat(ChatSoloEntity soloEntity) {
        // The request is tagged with mContext, which under OkGo lets pending requests be cancelled
        // by that tag, and it sends the solo id as the solo_id parameter.
        GetRequest<SoloMatchResult> request = HttpClient.<SoloMatchResult>get(ApiUrls.SOLO_MATCH_URL).tag(mContext);
        request.params("solo_id", soloEntity.getSoloId());
        request.execute(new JsonCallback<SoloMatchResult>() {
            @Override
            public void onError(Response<SoloMatchResult> response) {
                super.onError(response);
                ToastUtils.showToast(mContext, R.string.connect_failed);
            }

            @Override
            public void onSuccess(Response<SoloMatchResult> response) {
                // A null body shows nothing, not even a toast.
                SoloMatchResult soloMatchResult = response.body();
                if (soloMatchResult != null) {
                    OneToOneEntity oneToOneEntity = soloMatchResult.getRetinfo();
                    // Starting the waiting call needs a non-null retinfo with a non-empty name and
                    // status 1. For example, status 0 with a name set, or a missing name, both
                    // lead to the live_soloing toast.
                    if (oneToOneEntity != null && !TextUtils.isEmpty(oneToOneEntity.getName())) {
                        if (oneToOneEntity.getStatus() == 1) {
                            Intent intent = new Intent(mContext, LiveWaitingCallActivity.class);
                            // The whole OneToOneEntity is passed under the "data" extra key.
                            intent.putExtra("data", oneToOneEntity);
                            mContext.startActivity(intent);
                        } else {
                            ToastUtils.showToast(mContext, R.string.live_soloing);
                        }
                    } else {
                        ToastUtils.showToast(mContext, R.string.live_soloing);
                    }
                }
            }
        });
    }
}
