package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavel.bean.CommentPreparesBean;

import java.util.List;

/**
 * The prepared comments ("quick phrases") offered under the comment input, one line each.
 */
public class CommentPreparesAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommentPreparesBean> items;

    public CommentPreparesAdapter(Context context, List<CommentPreparesBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CommentPreparesBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getComment());
        return convertView;
    }
}
