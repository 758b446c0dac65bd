/*
 * Supplies product rows, giving every ShoppingHolder the same cid and hideBuy values fixed at
 * construction.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.adapter.base.ItemHolder;
import app.adapter.base.pager.BasePagerAdapter;
import app.message.holder.ShoppingHolder;

import com.valvivio.video.bean.AnchorShoppingEntity;

import java.util.List;

public class ShoppingListAdapter extends BasePagerAdapter<AnchorShoppingEntity> {

    private Context context;
    private String cid = "";
    private boolean hideBuy;

    public ShoppingListAdapter(Context context, List<AnchorShoppingEntity> list, String cid, boolean hideBuy) {
        super(list);
        this.context = context;
        this.cid = cid;
        this.hideBuy = hideBuy;
    }

    @Override
    @NonNull
    public ItemHolder createHolder(Object type) {
        return new ShoppingHolder(context, cid, hideBuy);
    }

    @Override
    public Object getItemType(AnchorShoppingEntity item) {
        // Returns the base adapter's type unchanged; createHolder ignores the type and always
        // builds a ShoppingHolder.
        return super.getItemType(item);
    }
}
