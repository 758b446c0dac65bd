/*
 * Binds one guard image entry: it loads the picture, shows the level range with a suffix string,
 * and styles an action button from the owned and default flags. onBindView creates the view holder
 * that onBindData then uses, so it must run first. Tapping the action on an owned, non-default
 * image passes that image's id to the StringCallback.
 */
package com.valvivio.video.activity_new.guard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.AdapterItem;
import app.adapter.ItemHolder;
import app.util.UserHelper;
import app.util.callback.StringCallback;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.guard.Images;

public class GuardImageItem implements AdapterItem<Images> {

    GuardImageViewHolder holder = null;
    private Context context;
    private StringCallback listener;

    public GuardImageItem(Context context, StringCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindView(ItemHolder<Images> holder) {
        this.holder = new GuardImageViewHolder(holder.itemView);
    }

    @Override
    public void onBindData(ItemHolder<Images> holder, Images data, int position) {
        // Requires non-null data, since its fields are read directly.
        UserHelper.loadImage(context, data.getUrl(), this.holder.icon);
        String test = "data = " + data.toString();
        this.holder.levelText.setText(data.getLevel_range() + context.getResources().getString(R.string.mine_level_components));
        // There are three states. Owned and default shows the guard_default text. Owned but not
        // default shows the guard_setting_title text on the main-colour background. Not owned
        // shows the do_not_enjoy text with the deep red level badge.
        if (data.isIs_own()) {
            if (data.isIs_default()) {
                this.holder.actionText.setBackgroundResource(R.drawable.shape_setting_cancel);
                this.holder.actionText.setText(R.string.guard_default);
                this.holder.levelText.setBackgroundResource(R.drawable.shape_guard_red);
            } else {
                this.holder.actionText.setBackgroundResource(R.drawable.bg_main_color_solid_corner_25sp);
                this.holder.actionText.setText(R.string.guard_setting_title);
                this.holder.levelText.setBackgroundResource(R.drawable.shape_guard_red);
            }
        } else {
            this.holder.actionText.setBackgroundResource(R.drawable.shape_setting);
            this.holder.actionText.setText(R.string.do_not_enjoy);
            this.holder.levelText.setBackgroundResource(R.drawable.shape_guard_deep_red);
        }
        // The listener is replaced on every bind and reads the data captured for this bind. Only
        // owned, non-default images reach the callback, so taps in the other two states do
        // nothing. A null listener is skipped.
        this.holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.isIs_own()) {
                    //已拥有 设置为默认
                    if (!data.isIs_default()) {
                        if (listener != null) {
                            listener.onText(data.getImage_id());
                        }
                    }
                }
            }
        });
    }


    @Override
    public int getLayoutRes() {
        return R.layout.layout_guard_image;
    }

    static class GuardImageViewHolder {
        ImageView icon;
        TextView levelText;
        TextView actionText;

        GuardImageViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.item_guard_image);
            levelText = (TextView) view.findViewById(R.id.item_guard_level);
            actionText = (TextView) view.findViewById(R.id.item_guard_action);
        }

    }
}
