/*
 * Supplies a list with one row per Content item, showing its title and its description lines.
 * getView reuses a row through a holder kept in the view's tag, then sets the title and builds the
 * description text from the item's list of lines.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.guard.Content;

import java.util.List;

public class ContentAdapter extends BaseAdapter {
    private List<Content> contents;
    private LayoutInflater inflater;

    /**
     * The list is stored as given, not copied, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public ContentAdapter(Context context, List<Content> contents) {
        this.contents = contents;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder holder;
        // A null convertView means there is no row to recycle. The row is inflated with the parent
        // for layout params but left unattached, and its holder goes into the tag so later reuse
        // skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_content, parent, false);
            holder = new ContentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }

        Content content = contents.get(position);
        // A null entry leaves the title untouched.
        if (content != null) {
            holder.title.setText(content.getTitle());
        }

        // Description lines, each indented and joined by line breaks.
        String desc = "  ";
        if (content != null && content.getDesc() != null) {
            // The separator goes only between lines, so there is no trailing break. Example: lines
            // ["a","b"] give "  a\n  b". With no lines or a null list, desc stays as the two
            // leading spaces.
            for (int i = 0; i < content.getDesc().size(); i++) {
                desc += content.getDesc().get(i);
                if (i < content.getDesc().size() - 1) {
                    desc += "\n  ";
                }
            }
        }

        if (TextUtils.isEmpty(desc) && !"  ".equals(desc)) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(desc);
        }

        return convertView;
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;

        public ContentViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_content_title);
            description = itemView.findViewById(R.id.item_content_desc);
        }
    }
}
