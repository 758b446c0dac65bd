/*
 * Shows the local media entries offered by the chat picker, each with a thumbnail, a selected or
 * unselected mark and a seconds label for entries whose type is not 1. The adapter keeps one
 * selected index, -1 for none. Callers change it with setSelectedPos and must refresh the rows
 * themselves, because the setter does not notify. getSelectedItem reads the entry back at that
 * index and gives null when the index is outside the list.
 */
package com.valvivio.video.chat_new.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.AdapterItem;
import app.adapter.BaseDelegateAdapter;
import app.adapter.ItemHolder;

import com.bumptech.glide.Glide;
import com.valvivio.video.R;
import com.valvivio.video.chat_new.object.ChatLocalData;

/**
 * 聊天选择相册的图片展示Item
 */
public class ChatSelectMediaRvAdapter extends BaseDelegateAdapter<ChatLocalData> {

    private Context mContext;
    /**
     * -1 means nothing is selected, so getSelectedItem returns null until a position is set.
     */
    private int mSelectedPos = -1;

    public ChatSelectMediaRvAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected AdapterItem<ChatLocalData> getAdaperItem(int viewType) {
        return new AdapterItem<ChatLocalData>() {
            private ImageView mIvThumb;
            private ImageView mIvSelected;
            private TextView mTvDuration;

            @Override
            public void onBindView(ItemHolder<ChatLocalData> holder) {
                mIvThumb = (ImageView) holder.findViewById(R.id.ivThumb);
                mIvSelected = (ImageView) holder.findViewById(R.id.ivSelected);
                mTvDuration = (TextView) holder.findViewById(R.id.tvDuration);
            }

            @Override
            public void onBindData(ItemHolder<ChatLocalData> holder, ChatLocalData data, int pos) {
                Glide.with(mContext).load(data.getLogo()).placeholder(R.drawable.img_default_bg).into(mIvThumb);

                // The mark only follows a new selection once this row is bound again.
                if (pos == mSelectedPos) {
                    mIvSelected.setImageResource(R.drawable.icon_compile_pic_ck);
                } else {
                    mIvSelected.setImageResource(R.drawable.icon_compile_pic_normal);
                }

                //获取视频的时长
                if (1 == data.getType()) {
                    // For type 1 entries, both the dark bottom strip and the duration text are
                    // hidden.
                    holder.setVisibility(R.id.bottomBlackTrans, View.GONE);
                    holder.setVisibility(R.id.tvDuration, View.GONE);
                } else {
                    // The duration is treated as milliseconds and truncated to whole seconds. For
                    // example, 65400 shows "65s", and zero or a negative value shows "0s".
                    String duration = String.valueOf(data.getDuration() <= 0 ? 0 : data.getDuration() / 1000) + "s";
                    mTvDuration.setText(duration);
                }
            }

            @Override
            public int getLayoutRes() {
                return R.layout.chat_select_media_adapter_item;
            }
        };
    }

    public ChatLocalData getSelectedItem() {
        ChatLocalData selected = null;
        // The bounds check covers the default -1 and an index left behind after the list shrank.
        if (mSelectedPos >= 0 && mSelectedPos < getItemCount()) {
            selected = getList().get(mSelectedPos);
        }
        return selected;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        // No notify happens here, so the caller refreshes the affected rows.
        this.mSelectedPos = selectedPos;
    }
}
