/*
 * Shows an array of topic names as tags formatted as "#name# ". The tag equal to the topic title
 * last stored in AppSysPrefs under key_live_pre_last_setting_topic_title is highlighted. Rows
 * reuse convertView with a holder kept in its tag. The stored title is read again for every row
 * bound, so a new selection shows on the next redraw.
 */
package app.adapter;

import com.valvivio.video.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivio.video.db.AppSysPrefs;

public class StringArrayAdapter extends BaseAdapter {
    private String[] names;
    private Context context;

    public StringArrayAdapter(Context context, String[] names) {
        this.names = names;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array is shown as an empty list.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so positions are not backed by stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder tagViewHolder = null;
        if (convertView == null) {
            tagViewHolder = new TagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
            convertView.setTag(tagViewHolder);
        } else {
            tagViewHolder = (TagViewHolder) convertView.getTag();
        }

        String name = names[position];
        tagViewHolder.textView = convertView.findViewById(R.id.tag_text);
        tagViewHolder.textView.setText("#" + name + "# ");

        String title = AppSysPrefs.getInstance(context).getString("key_live_pre_last_setting_topic_title");
        // The match is against the raw name, not the "#name# " text, and must be exact, including
        // case and spacing.
        if (title.equals(name)) {
            tagViewHolder.textView.setSelected(true);
            tagViewHolder.textView.setTextColor(context.getResources().getColor(R.color.color_orange_ff5454));
        } else {
            tagViewHolder.textView.setSelected(false);
            tagViewHolder.textView.setTextColor(context.getResources().getColor(R.color.color_gray_4dffffff));
        }


        return convertView;
    }

    public static class TagViewHolder {
        TextView textView;
    }

}
