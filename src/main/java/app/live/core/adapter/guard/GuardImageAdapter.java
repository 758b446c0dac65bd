package app.live.core.adapter.guard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UserHelper;
import app.util.callback.StringCallback;

import com.valvivio.video.R;
import com.valvivio.video.bean.guard.Images;

import java.util.List;

/**
 * List rows of the guard images an anchor can set (GuardImageManagerActivity): the image, its level range and
 * the action: "default" for the image in use, "set" for an owned one (hands its image id to the listener),
 * "not available" for one not owned. The rows look as GuardImageItem's in the guard image screen.
 */
public class GuardImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<Images> images;
    private final StringCallback listener;

    public GuardImageAdapter(Context context, List<Images> images, StringCallback listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Images getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_guard_image, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Images data = getItem(position);
        UserHelper.loadImage(context, data.getUrl(), holder.icon);
        holder.levelText.setText(data.getLevel_range() + context.getResources().getString(R.string.mine_level_components));
        if (data.isIs_own()) {
            if (data.isIs_default()) {
                holder.actionText.setBackgroundResource(R.drawable.shape_setting_cancel);
                holder.actionText.setText(R.string.guard_default);
            } else {
                holder.actionText.setBackgroundResource(R.drawable.bg_main_color_solid_corner_25sp);
                holder.actionText.setText(R.string.guard_setting_title);
            }
            holder.levelText.setBackgroundResource(R.drawable.shape_guard_red);
        } else {
            holder.actionText.setBackgroundResource(R.drawable.shape_setting);
            holder.actionText.setText(R.string.do_not_enjoy);
            holder.levelText.setBackgroundResource(R.drawable.shape_guard_deep_red);
        }
        holder.actionText.setOnClickListener(v -> {
            // an owned image that is not the default one is set as default
            if (data.isIs_own() && !data.isIs_default() && listener != null) {
                listener.onText(data.getImage_id());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        final ImageView icon;
        final TextView levelText;
        final TextView actionText;

        ViewHolder(View view) {
            icon = view.findViewById(R.id.item_guard_image);
            levelText = view.findViewById(R.id.item_guard_level);
            actionText = view.findViewById(R.id.item_guard_action);
        }
    }
}
