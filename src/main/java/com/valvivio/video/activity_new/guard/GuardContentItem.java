/*
 * Binds a guard Content entry to a title view and a description view. onBindView must run before
 * onBindData, since it creates the view holder that onBindData writes to. The title is hidden when
 * it is empty, and the description lines are joined with newlines.
 */
package com.valvivio.video.activity_new.guard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.adapter.AdapterItem;
import app.adapter.ItemHolder;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.guard.Content;

public class GuardContentItem implements AdapterItem<Content> {

    /**
     * Set by onBindView from the item view; it is null until then.
     */
    GuardContentViewHolder holder = null;

    public GuardContentItem(Context context) {
    }

    @Override
    public void onBindData(ItemHolder<Content> holder, Content data, int position) {
        if (data != null) {
            this.holder.titleText.setText(data.getTitle());
            if (TextUtils.isEmpty(data.getTitle())) {
                this.holder.titleText.setVisibility(View.GONE);
            } else {
                this.holder.titleText.setVisibility(View.VISIBLE);
            }
        }
        // Joins the desc entries with a newline between them and none after the last, so ["a","b"]
        // gives "a\nb". A null data or desc leaves the string empty.
        String test = "";
        if (data != null && data.getDesc() != null) {
            for (int i = 0; i < data.getDesc().size(); i++) {
                test = test + data.getDesc().get(i);
                if (i < data.getDesc().size() - 1) {
                    test = test + "\n";
                }
            }
        }
        // An empty joined string hides the description; any non-empty text, even whitespace alone,
        // is shown.
        if (TextUtils.isEmpty(test) && !"  ".equals(test)) {
            this.holder.descText.setVisibility(View.GONE);
        } else {
            this.holder.descText.setVisibility(View.VISIBLE);
            this.holder.descText.setText(test);
        }
    }

    @Override
    public void onBindView(ItemHolder<Content> holder) {
        this.holder = new GuardContentViewHolder(holder.itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_guard_content;
    }

    static class GuardContentViewHolder {
        TextView titleText;
        TextView descText;

        GuardContentViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.guard_title);
            descText = (TextView) view.findViewById(R.id.guard_desc);
        }
    }
}
