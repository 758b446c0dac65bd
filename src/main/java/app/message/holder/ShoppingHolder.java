/*
 * Binds one product row of a shopping list and opens the product page in WebViewActivity when its
 * buy button is clicked. The cid and hideBuy values come in through the constructor and are the
 * same for every row the holder binds, while the current user's name is read only at click time.
 */
package app.message.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.base.ItemHolder;
import app.util.ImageLoader2;

import com.valvivio.video.R;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AnchorShoppingEntity;

public class ShoppingHolder implements ItemHolder<AnchorShoppingEntity> {

    private Context context;
    private ImageView coverView;
    private TextView nameView;
    private TextView priceView;
    private TextView buyButton;
    private String cid = "";
    private boolean hideBuy;

    public ShoppingHolder(Context context, String cid, boolean hideBuy) {
        this.context = context;
        this.cid = cid;
        this.hideBuy = hideBuy;
    }

    @Override
    public void initViews(View parentView) {
        coverView = (ImageView) parentView.findViewById(R.id.cover);
        nameView = (TextView) parentView.findViewById(R.id.name);
        priceView = (TextView) parentView.findViewById(R.id.price);
        buyButton = (TextView) parentView.findViewById(R.id.buy);
    }

    @Override
    public void bindData(AnchorShoppingEntity entity, int position) {
        ImageLoader2.loadImageWithDefault(context, coverView, entity.getGood_img(), R.drawable.default_s);
        nameView.setText(entity.getGood_name());
        priceView.setText(entity.getPrice());
        // hideBuy is fixed for the holder's lifetime, so a hidden button never needs to be made
        // visible again.
        if (hideBuy) {
            buyButton.setVisibility(View.GONE);
        }
        // The listener is set even when the button is hidden, and it is replaced on each bind, so
        // it captures the entity of the row currently bound.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getType() == 1) {    //  type 为 1 时在链接后追加 userid 和 cid
                    String url = entity.getGood_url();
                    // Chooses the separator so the added parameters extend any existing query:
                    // shop/item becomes shop/item?userid=N&cid=C, while shop/item?a=1 becomes
                    // shop/item?a=1&userid=N&cid=C.
                    if (url.contains("?")) {
                        url = url + "&userid=" + YZBApplication.getCurrentUser().getName() + "&cid=" + cid;
                    } else {
                        url = url + "?userid=" + YZBApplication.getCurrentUser().getName() + "&cid=" + cid;
                    }
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("extra_title", context.getString(R.string.shopping));
                    intent.putExtra("extra_key_url", url);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("extra_title", context.getString(R.string.shopping));
                    intent.putExtra("extra_key_url", entity.getGood_url());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_shopping_item;
    }
}
