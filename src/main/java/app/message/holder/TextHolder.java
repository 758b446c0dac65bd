/*
 * Shows one plain string per row: initViews finds the TextView once, and bindData sets each item's
 * text on it.
 */
package app.message.holder;

import android.view.View;
import android.widget.TextView;

import app.adapter.base.ItemHolder;

import com.prirara.commonlibrary.R;

public class TextHolder implements ItemHolder<String> {
    private TextView textView;

    @Override
    public int getLayoutId() {
        return 2131493272;
    }

    @Override
    public void initViews(View rootView) {
        textView = rootView.findViewById(R.id.tv_text);
    }

    @Override
    public void bindData(String item, int position) {
        textView.setText(item);
    }

    @Override
    public void release() {

    }
}
