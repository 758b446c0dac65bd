/*
 * Binds PackageToolEntity items for a delegate-based adapter: getAdaperItem ignores the view type
 * and returns a new AdapterItem, whose onBindData fills each row through the ItemHolder by looking
 * views up by id. The shared ItemListener receives touches on each row's root view.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;

import app.adapter.AdapterItem;
import app.adapter.BaseDelegateAdapter;
import app.adapter.ItemHolder;

import com.valvivio.video.bean.gift.PackageToolEntity;

public class PackageToolDelegateAdapter extends BaseDelegateAdapter<PackageToolEntity> {

    /**
     * May be null, and then rows get no touch listener.
     */
    private PackageToolPagerAdapter.ItemListener listener;

    public PackageToolDelegateAdapter(Context context, PackageToolPagerAdapter.ItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected AdapterItem<PackageToolEntity> getAdaperItem(int viewType) {
        AdapterItem<PackageToolEntity> item = new AdapterItem<PackageToolEntity>() {
            @Override
            public int getLayoutRes() {
                return 2131493343;
            }

            @Override
            public void onBindView(ItemHolder<PackageToolEntity> holder) {

            }

            @Override
            public void onBindData(final ItemHolder<PackageToolEntity> holder, final PackageToolEntity tool, int position) {
                if (listener != null) {
                    // The listener captures this row's tool and returns false, so the touch is not
                    // consumed and later click handling still runs.
                    holder.getRootView().setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            listener.onTouchDown(tool);
                            return false;
                        }
                    });
                }
                ((CheckedTextView) holder.findView(2131296807)).setChecked(tool.isChecked());
                holder.setText(2131298881, tool.getTool_name());
                holder.setText(2131298882, String.format(mContext.getString(2131821529), tool.getNumber()));
                // A non-empty target value shows the target text and arrow and hides the icon.
                // Otherwise the icon is loaded from its URL with a placeholder. INVISIBLE keeps
                // the hidden views' space in the layout.
                if (!TextUtils.isEmpty(tool.getTarget_value())) {
                    holder.setVisibility(2131298880, View.INVISIBLE);
                    holder.setVisibility(2131299067, View.VISIBLE);
                    holder.setVisibility(2131297430, View.VISIBLE);
                    holder.setText(2131299067, tool.getTarget_value());
                } else {
                    holder.setVisibility(2131298880, View.VISIBLE);
                    holder.setVisibility(2131299067, View.INVISIBLE);
                    holder.setVisibility(2131297430, View.INVISIBLE);
                    holder.loadImage(2131298880, tool.getIcon_url(), 2131100196);
                }
            }
        };
        return item;
    }
}
