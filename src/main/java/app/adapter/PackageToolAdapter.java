/*
 * Renders one grid cell per PackageToolEntity for a page of the tool package grid, reusing
 * recycled views through a ViewHolder kept in the view's tag. Each entity's isChecked flag sets
 * the highlight colour and background. A cell shows either a target text with an arrow or a remote
 * icon, plus a type badge. Touch down and up events go to the ItemListener shared with
 * PackageToolPagerAdapter.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.list.BaseListAdapter;

import com.bumptech.glide.Glide;
import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.gift.PackageToolEntity;

public class PackageToolAdapter extends BaseListAdapter<PackageToolEntity> {

    /**
     * Callback shared with the pager; when null, no touch listener is attached to any cell.
     */
    private PackageToolPagerAdapter.ItemListener listener;

    public PackageToolAdapter(Context context, PackageToolPagerAdapter.ItemListener itemListener) {
        super(context);
        this.listener = itemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new cell is inflated; recycled cells reuse the
        // holder from the tag, so every view below must be reset for each position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_package_tool, null);
            holder = new ViewHolder();
            holder.checkView = convertView.findViewById(R.id.cb_select);
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.countView = convertView.findViewById(R.id.tv_count);
            holder.targetView = convertView.findViewById(R.id.tv_message_target);
            holder.arrowView = convertView.findViewById(R.id.iv_message_more);
            holder.itemBackground = convertView.findViewById(R.id.ll_root);
            holder.typeIcon = convertView.findViewById(R.id.iv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PackageToolEntity tool = getItems().get(position);
        if (listener != null) {
            // A new listener is set on every bind so it captures the entity at this position, not
            // the one the recycled view showed before. Returning false leaves the event
            // unconsumed, so the GridView still delivers its item click.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listener.onTouchDown(tool);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onTouchUp();
                    }
                    return false;
                }
            });
        }
        // Both branches set colours and background because a recycled cell may still carry the
        // highlight of a previously checked item.
        if (tool.isChecked()) {
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_ef40ef));
            holder.countView.setTextColor(mContext.getResources().getColor(R.color.color_ef40ef));
            holder.itemBackground.setBackground(mContext.getResources().getDrawable(R.drawable.bg_package_item));
        } else {
            holder.itemBackground.setBackground(null);
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.countView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // The checkbox is hidden for every item, so selection shows only through colour and
        // background.
        holder.checkView.setVisibility(View.GONE);
        holder.nameView.setText(tool.getTool_name());
        holder.countView.setText(String.format(mContext.getString(R.string.gift_package_count), tool.getNumber()));
        // A non-empty target value replaces the icon with the target text and an arrow; INVISIBLE
        // rather than GONE keeps the hidden views' space, so cells keep the same layout either
        // way.
        if (!TextUtils.isEmpty(tool.getTarget_value())) {
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.targetView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.targetView.setText(tool.getTarget_value());
            if (tool.getType() == 4) {
                holder.arrowView.setImageResource(R.drawable.ic_link_arrow);
            } else if (tool.getType() == 2) {
                holder.arrowView.setImageResource(R.drawable.ic_horn_arrow);
            }
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.targetView.setVisibility(View.INVISIBLE);
            holder.arrowView.setVisibility(View.INVISIBLE);
            // Glide loads the icon asynchronously and shows the given placeholder until the image
            // arrives.
            Glide.with(mContext).load(tool.getIcon_url()).placeholder(2131100196).into(holder.iconView);
        }
        // Visibility is restored first because the default branch may have hidden the badge for an
        // earlier item in this recycled view; types 1 to 5 each pick a badge, and any other type
        // hides it.
        holder.typeIcon.setVisibility(View.VISIBLE);
        switch (tool.getType()) {
            case 1:
                holder.typeIcon.setImageResource(R.drawable.bg_tag_mall);
                break;
            case 2:
                holder.typeIcon.setImageResource(R.drawable.bg_tag_small);
                break;
            case 3:
                holder.typeIcon.setImageResource(R.drawable.bg_tag_night);
                break;
            case 4:
                holder.typeIcon.setImageResource(R.drawable.bg_tag_link);
                break;
            case 5:
                holder.typeIcon.setImageResource(R.drawable.bg_tag_activity);
                break;
            default:
                holder.typeIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the cell's child views so findViewById runs only once per inflated cell.
     */
    private static class ViewHolder {
        CheckedTextView checkView;
        ImageView iconView;
        TextView nameView;
        TextView countView;
        TextView targetView;
        ImageView arrowView;
        LinearLayout itemBackground;
        ImageView typeIcon;
    }
}
