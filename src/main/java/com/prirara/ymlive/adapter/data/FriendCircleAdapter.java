/*
 * Fills a feed row with the poster's avatar, nickname and a label for the post's kind. The avatar
 * and name come from the item's nested VideoInfo content, and a null at any step shows as empty.
 * The kind returned by getType_2 decides two things: whether the avatar shows its live marker, and
 * which label text tv_type gets.
 */
package com.prirara.ymlive.adapter.data;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirara.networklibrary.response.FriendCircleInfo;
import com.prirara.networklibrary.response.VideoInfo;
import com.prirara.uilibrary.view.MagicHeadPortraitView;
import com.prirara.ymlive.R;

public final class FriendCircleAdapter extends BaseQuickAdapter<FriendCircleInfo, BaseViewHolder> {

    public FriendCircleAdapter() {
        // A null initial list means the feed starts empty until data is set.
        super(R.layout.circel_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendCircleInfo item) {
        if (helper != null) {
            final MagicHeadPortraitView headPortraitView = helper.getView(R.id.headPortraitView);
            if (headPortraitView != null) {
                final VideoInfo content = item == null ? null : item.getContent();
                headPortraitView.setHeadPortraitUrl(content == null ? null : content.getLogourl());
                FriendCircleInfo.FriendCircleContentType type = item == null ? null : item.getType_2();
                // A null type is mapped to NOTICE before the switch, because switching on a null
                // enum throws NullPointerException. Only LIVE turns the marker on, so NOTICE,
                // VIDEO or a null type all turn it off. Clearing it explicitly matters because
                // recycled rows keep their last state.
                switch (type == null ? FriendCircleInfo.FriendCircleContentType.NOTICE : type) {
                    case LIVE:
                        headPortraitView.setLivingVisible(true);
                        break;
                    default:
                        headPortraitView.setLivingVisible(false);
                        break;
                }
            }
        }
        if (helper != null) {
            final TextView textView = helper.getView(R.id.tv_name);
            if (textView != null) {
                final VideoInfo content = item == null ? null : item.getContent();
                textView.setText(content == null ? null : content.getNickname());
            }
        }
        if (helper != null) {
            final TextView textView = helper.getView(R.id.tv_type);
            if (textView != null) {
                FriendCircleInfo.FriendCircleContentType type = item == null ? null : item.getType_2();
                String contentText;
                // Null is checked before the switch for the same NullPointerException reason. Here
                // it gives the unknown-type text, not NOTICE's label, so a missing type reads as
                // unknown even though the avatar treats it like NOTICE.
                if (type == null) {
                    contentText = "未知类型";
                } else {
                    switch (type) {
                        case NOTICE:
                            contentText = "预告";
                            break;
                        case LIVE:
                            contentText = "直播中";
                            break;
                        case VIDEO:
                            contentText = "回放";
                            break;
                        // Catches any enum constant other than the three handled above and shows
                        // it with the same unknown-type text as a null type.
                        default:
                            contentText = "未知类型";
                            break;
                    }
                }
                textView.setText(contentText);
            }
        }
    }

}
