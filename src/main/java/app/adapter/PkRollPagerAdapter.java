/*
 * Pages a list of PkRollListEntity through BasePagerAdapter, which asks createHolder for each
 * page's holder; every call builds a new PkRollPageItem with the stored context.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.adapter.base.ItemHolder;
import app.adapter.base.pager.BasePagerAdapter;

import com.valvivio.video.bean.pk.PkRollListEntity;

import java.util.List;

public class PkRollPagerAdapter extends BasePagerAdapter<PkRollListEntity> {
    private Context context;

    public PkRollPagerAdapter(Context context, List<PkRollListEntity> items) {
        super(items);
        this.context = context;
    }

    @NonNull
    @Override
    public ItemHolder<PkRollListEntity> createHolder(Object o) {
        return new PkRollPageItem(context);
    }
}
