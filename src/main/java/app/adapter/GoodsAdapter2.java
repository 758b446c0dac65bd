/*
 * Shows one page of gift goods in a RecyclerView and handles picking one of them. Each bound row
 * reflects its item's checked flag. A tap runs the noble-level and guard checks, clears every
 * checked flag in the list, checks the tapped item if nothing blocked it, reports it to the
 * listener and rebinds all rows. The GiftPagerView supplies the guard options and receives the
 * noble level to jump to, and the saved NOBLE_LEVEL preference supplies the user's level.
 * setListener must be called before a row is tapped or a checked item is bound.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityLauncher;
import app.util.DialogHelper;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.GiftPagerView;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter2 extends RecyclerView.Adapter {
    private boolean showCloseButton;
    private Context context;
    /**
     * Starts empty so getItemCount works before setGoods. setGoods then swaps in the caller's list
     * itself, not a copy.
     */
    private List<GoodsEntity> goods = new ArrayList<>();
    private GoodsAdapter.OnGoodsSelectedListener listener;
    private GiftPagerView pagerView;

    public void setListener(GoodsAdapter.OnGoodsSelectedListener listener) {
        this.listener = listener;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }


    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder gHolder = (GoodsViewHolder) holder;
            gHolder.bind(goods.get(position));
        }
        // The handler keeps the position from bind time and reads goods at that index when tapped.
        // The list must therefore not be reordered without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean blocked = false;
                final GoodsEntity entity = goods.get(position);
                // Tapping the item that is already selected does nothing: no dialog and no
                // listener call.
                if (entity.isChecked()) {
                    return;
                }

                // A missing preference reads as level 0, so every noble gift with a positive level
                // is blocked.
                int nobleLevel = AppSysPrefs.getInstance(context).getInt("NOBLE_LEVEL",0);

                // Noble gifts above the user's noble level cannot be selected.
                if (entity.getType() == 7 && nobleLevel < entity.getNoble_level()) {
                    blocked = true;
                    // The dialog is kept in a field so the inner click can dismiss it, and the
                    // cast requires context to be an Activity. Confirming moves the pager to the
                    // gift's noble level.
                    dialog = DialogHelper.showOptionDialog((Activity) context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pagerView.selectNobleLevel(entity.getNoble_level());
                            dialog.dismiss();
                        }
                    },showCloseButton);
                }


                guardOptions = pagerView.getmGuardOptions();
                // Starts true, so an options list with no entries counts as all expired. In that
                // case the loop below never runs and nothing is blocked.
                boolean allExpired = true;
                // Guard gifts show a hint dialog instead of being selected when the guard options don't allow them.
                if (guardOptions != null && entity.getType() == 8) {
                    for (int j = 0; j < guardOptions.getList().size(); j++) {
                        if (!guardOptions.getList().get(j).isIs_expire()) {
                            allExpired = false;
                            break;
                        }
                    }

                    // Stops at the first option that blocks. Example: option levels [3, 1], not
                    // all expired, gift level 2. At k=0 it passes because 2 is not above 3; at k=1
                    // it blocks because 2 > 1. When all options are expired, the first option
                    // always blocks, with its present tips shown unless the level test fired
                    // first.
                    for (int k = 0; k < guardOptions.getList().size(); k++) {
                        if (entity.getGuardian_level() > guardOptions.getList().get(k).getGuardian_level()) {
                            DialogHelper.showStatusDialog((Activity) context, entity.getGuardian_type(), entity.getGuardian_level(), "");
                            blocked = true;
                            break;
                        } else if (allExpired) {
                            blocked = true;
                            DialogHelper.showStatusDialog((Activity) context, 0, 0, guardOptions.getList().get(k).getPresent_tips());
                            break;
                        }
                    }
                }

                // Clears every item, including the previous selection, so at most one item stays
                // checked.
                for (int i = 0; i < goods.size(); i++) {

                    if (goods.get(i).isChecked()) {
                        goods.get(i).setChecked(false);
                    }
                }
                if (!blocked) {
                    goods.get(position).setChecked(true);
                }
                // Runs even when blocked, so the listener hears the tapped gift while no item is
                // checked.
                listener.onGoodsSelected(goods.get(position));
                // A full rebind so the old and new selection rows both repaint.
                notifyDataSetChanged();
            }
        });
    }

    public GoodsAdapter2(Context context, GiftPagerView pagerView, boolean showCloseButton) {
        this.context = context;
        this.pagerView = pagerView;
        this.showCloseButton = showCloseButton;
    }

    private Dialog dialog;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params without attaching. The view type is
        // ignored, since all rows share one layout.
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.pager_gift_item2, parent, false));
    }


    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView price;
        public ImageView badge;
        public LinearLayout container;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.gift_icon);
            name = (TextView) itemView.findViewById(R.id.gift_name);
            price = (TextView) itemView.findViewById(R.id.gift_price);
            badge = (ImageView) itemView.findViewById(R.id.gift_flag);
            container = (LinearLayout) itemView.findViewById(R.id.item_container);
        }

        public void bind(GoodsEntity entity) {
            // Visibility is reset first because an earlier bind of this recycled row may have
            // hidden the badge.
            badge.setVisibility(View.VISIBLE);
            // Type 5 uses the coin drawable as a background, type 7 shows the icon for noble
            // levels 3 to 7, and type 8 shows the guard icon. Any other type hides the badge but
            // keeps its space, since it is INVISIBLE rather than GONE.
            if (entity.getType() == 5) {
                badge.setBackground(context.getResources().getDrawable(R.drawable.app_jinbiliwu));
            } else if (entity.getType() == 7) {
                switch (entity.getNoble_level()) {
                    case 3:

                        badge.setImageResource(R.drawable.user_level_t3);
                        break;
                    case 4:

                        badge.setImageResource(R.drawable.user_level_t4);
                        break;
                    case 5:

                        badge.setImageResource(R.drawable.user_level_t5);
                        break;
                    case 6:

                        badge.setImageResource(R.drawable.user_level_t6);
                        break;
                    case 7:

                        badge.setImageResource(R.drawable.user_level_t7);
                        break;
                }
            } else if (entity.getType() != 8) {
                badge.setVisibility(View.INVISIBLE);
            } else {
                badge.setImageResource(R.drawable.app_live_group_yabao);
            }

            String s = "";
            // Cost type 1 is priced in coins; 0 and any other value fall back to diamonds.
            // Example: cost 10 with type 1 shows 10 followed by the coins string.
            if (entity.getCosttype() == 0) {
                s = context.getResources().getString(R.string.text_diamonds);
            } else if (entity.getCosttype() == 1) {
                s = context.getResources().getString(R.string.text_coins);
            } else {
                s = context.getResources().getString(R.string.text_diamonds);
            }
            price.setText(entity.getCost() + s);
            name.setText(entity.getName());
            ActivityLauncher.loadImage(context, entity.getPic(), icon);
            if (entity.isChecked()) {
                price.setTextColor(context.getResources().getColor(R.color.ticket_color));
                name.setTextColor(context.getResources().getColor(R.color.ticket_color));
                container.setBackground(context.getResources().getDrawable(R.drawable.common_border));
                // Binding a checked row also reports it to the listener. So after a tap, the
                // listener hears the new selection again when the full rebind reaches its row.
                listener.onGoodsSelected(entity);
            } else {
                price.setTextColor(context.getResources().getColor(R.color.white));
                name.setTextColor(context.getResources().getColor(R.color.white));
                // A null background clears the border left by an earlier checked bind of this row.
                container.setBackground(null);
            }
        }
    }
    private GuardOptionsEntity guardOptions;
}
