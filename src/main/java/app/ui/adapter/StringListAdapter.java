/*
 * Supplies rows for a list of strings, with each row bound by a new TextHolder whatever type is
 * requested.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.adapter.base.ItemHolder;
import app.adapter.base.pager.BasePagerAdapter;
import app.message.holder.TextHolder;

import java.util.List;

public class StringListAdapter extends BasePagerAdapter<String> {

    public StringListAdapter(Context context, List<String> list) {
        super(list);
    }

    @Override
    @NonNull
    public ItemHolder<String> createHolder(Object type) {
        return new TextHolder();
    }
}
