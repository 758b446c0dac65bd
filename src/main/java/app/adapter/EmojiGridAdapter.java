package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.utils.SmileUtils;

import java.util.List;

/**
 * One page of the emoji panel: each cell shows the emoji of that name (its drawable, or its code when the
 * app has no picture); "icon_del" is the delete key.
 */
public class EmojiGridAdapter extends ArrayAdapter<String> {

    public EmojiGridAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        String name = getItem(position);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        int res = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (res != 0) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(res);
            return image;
        }
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        text.setGravity(Gravity.CENTER);
        text.setText("icon_del".equals(name) ? "\u232b" : codeOf(name));
        return text;
    }

    private static String codeOf(String name) {
        try {
            return (String) SmileUtils.class.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return name;
        }
    }
}
