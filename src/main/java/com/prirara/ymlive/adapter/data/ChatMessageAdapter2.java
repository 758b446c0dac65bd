/*
 * Fills each chat message row with the message time, one avatar shared by every row, and the
 * message text read from the item's nested content. The avatar never comes from the item. It
 * always uses the URL fixed at construction, so every bubble shows the same picture.
 */
package com.prirara.ymlive.adapter.data;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirara.networklibrary.response.LastMessageContentInfo;
import com.prirara.networklibrary.response.MessageContentInfo;
import com.prirara.networklibrary.response.MessageContentListItemInfo;
import com.prirara.uilibrary.view.MagicHeadPortraitView;
import com.prirara.ymlive.R;

public final class ChatMessageAdapter2 extends BaseQuickAdapter<MessageContentListItemInfo, BaseViewHolder> {

    /**
     * Avatar URL used for every row whatever the item holds. It is set once in the constructor and
     * never changes.
     */
    private final String logoUrl;

    public ChatMessageAdapter2(String logoUrl) {
        // A null initial list makes the adapter start with no rows until data is set on it.
        super(R.layout.list_item_chat_message2, null);
        this.logoUrl = logoUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageContentListItemInfo item) {
        if (helper != null) {
            final TextView textView = helper.getView(R.id.tv_time);
            if (textView != null) {
                textView.setText(item == null ? null : item.getTime());
            }
        }
        if (helper != null) {
            final MagicHeadPortraitView headPortraitView = helper.getView(R.id.headPortraitView);
            if (headPortraitView != null) {
                headPortraitView.setHeadPortraitUrl(logoUrl);
            }
        }
        if (helper != null) {
            final TextView textView = helper.getView(R.id.tv_content);
            if (textView != null) {
                // The text sits two levels down, item to content to data. A null at any level ends
                // as null text, which clears a recycled row's old message instead of leaving it on
                // screen.
                LastMessageContentInfo content = item == null ? null : item.getContent();
                MessageContentInfo data = content == null ? null : content.getData();
                final String enCode = data == null ? null : data.getText();
                textView.setText(enCode);
            }
        }
    }

}
