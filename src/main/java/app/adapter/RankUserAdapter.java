/*
 * Chooses holders for a ranking list. Ranks 1, 2 and 3 get their own view types and a
 * RankUserHolder built with that type. Every other rank falls back to the base adapter's item type
 * and gets a RankUserHolder2.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.adapter.base.ItemHolder;
import app.adapter.base.pager.BasePagerAdapter;
import app.message.holder.RankUserHolder;
import app.message.holder.RankUserHolder2;

import com.valvivio.video.bean.user.RankUserEntity;

import java.util.List;

public class RankUserAdapter extends BasePagerAdapter<RankUserEntity> {
    /**
     * View types are the boxed Integers 5, 6 and 7 held as Object, and createHolder compares them
     * with ==. Autoboxing caches small values, so any boxed 5, 6 or 7 is the same object as these
     * constants.
     */
    public static final Object VIEW_TYPE_TOP1 = 5;
    public static final Object VIEW_TYPE_TOP2 = 1 + 5;
    public static final Object VIEW_TYPE_TOP3 = 2 + 5;
    private Context context;

    public RankUserAdapter(Context context, List<RankUserEntity> items) {
        super(items);
        this.context = context;
    }

    @NonNull
    @Override
    public ItemHolder<RankUserEntity> createHolder(Object viewType) {
        if (viewType == VIEW_TYPE_TOP1 || viewType == VIEW_TYPE_TOP2 || viewType == VIEW_TYPE_TOP3) {
            return new RankUserHolder(context, viewType);
        } else {
            return new RankUserHolder2(context);
        }
    }

    @Override
    public Object getItemType(RankUserEntity item) {

        if (item.getRank() == 1) {
            return VIEW_TYPE_TOP1;
        } else if (item.getRank() == 2) {
            return VIEW_TYPE_TOP2;
        } else if (item.getRank() == 3) {
            return VIEW_TYPE_TOP3;
        } else {
            return super.getItemType(item);
        }
    }
}
