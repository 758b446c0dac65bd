package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.adapter.pager.PagerItem;
import app.adapter.pager.base.BasePagerAdapter;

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
    public PagerItem<PkRollListEntity> createItem(Object o) {
        return new PkRollPageItem(context);
    }
}
