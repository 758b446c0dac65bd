/*
 * Fills an adapter view with goods to buy, showing each one's icon, name, price with a cost label,
 * a badge that depends on type, and a highlight for the checked entry. setGoods replaces the whole
 * list and redraws it. getView reuses row views through a GoodsViewHolder kept in the view's tag.
 * Drawing a checked entry also calls the selection listener, so the listener runs each time that
 * row is drawn, not only when it is tapped.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ActivityLauncher;

import com.prirara.commonlibrary.R;
import com.valvivio.video.bean.serverparam.GoodsEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns zero until setGoods is called.
     */
    private List<GoodsEntity> goods=new ArrayList<>();
    private Context context;
    private OnGoodsSelectedListener listener;

    /**
     * Keeps the given list reference without copying it. The list must not be null, because
     * getCount calls size on it.
     */
    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }


    public GoodsAdapter(Context context,OnGoodsSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever setGoods reorders or replaces the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A new row is inflated and its children are looked up once. Later calls reuse the holder
        // stored in the tag.
        if(convertView==null){
            holder=new GoodsViewHolder();
            convertView=LayoutInflater.from(context).inflate(2131493270,null);
            holder.icon=convertView.findViewById(2131297044);
            holder.name=convertView.findViewById(2131297045);
            holder.price=convertView.findViewById(2131297047);
            holder.badge=convertView.findViewById(2131297051);
            holder.container=convertView.findViewById(2131297041);
            convertView.setTag(holder);
        }else {
            holder= (GoodsViewHolder) convertView.getTag();
        }
        GoodsEntity entity=goods.get(position);
        String tips;
        // Cost type 1 selects its own label string. Cost type 0 and every other value share the
        // same label.
        if(0 == entity.getCosttype()) {
            tips = context.getResources().getString(2131821073);
        } else if(entity.getCosttype() == 1) {
            tips = context.getResources().getString(2131821043);
        } else {
            tips = context.getResources().getString(2131821073);
        }
        boolean hasBadge = false;
        // The badge is made visible again on each bind, because a reused view may have hidden it
        // for an earlier item.
        holder.badge.setVisibility(View.VISIBLE);
        String giftData = "mGiftData = " + entity.toString();
        if (entity.getEvolve_anitype() > 0) {
            holder.badge.setImageResource(2131231681);
            hasBadge = true;
        }

        if (entity.getType()==2) {//爵位礼物标识
            if(entity.getLevel()==1&&entity.getAnitype()>0){
                holder.badge.setImageResource(2131232008);
                hasBadge = true;
            }
        }

        // Types 5, 7 and 8 replace any badge image set above. For type 7, only noble levels 3 to 7
        // choose an image; any other level keeps the earlier image, or whatever the reused view
        // held.
        if (entity.getType() == 5) {
            holder.badge.setImageResource(2131231713);
        }else if (entity.getType() == 7) {
            switch (entity.getNoble_level()) {
                case 3:
                    holder.badge.setImageResource(2131231683);
                    break;
                case 4:
                    holder.badge.setImageResource(2131231684);
                    break;
                case 5:
                    holder.badge.setImageResource(2131231685);
                    break;
                case 6:
                    holder.badge.setImageResource(2131231686);
                    break;
                case 7:
                    holder.badge.setImageResource(2131231687);
                    break;
            }
        }else if (entity.getType() == 8) {
            holder.badge.setImageResource(2131231718);
        } else {
            // The badge is hidden only when no earlier rule set one. For example, type 2 with
            // level 1 and anitype 2 sets hasBadge, so the badge stays visible. Type 3 with
            // evolve_anitype 0 hides it.
            if (!hasBadge) {
                holder.badge.setVisibility(View.INVISIBLE);
            }
        }

        // The price text is the cost with the label chosen above appended to it.
        holder.price.setText(entity.getCost() + tips);
        holder.name.setText(entity.getName());

        ActivityLauncher.loadImage(context, entity.getPic(), holder.icon);

        // A checked entry gets highlighted text and a background, and it is reported to the
        // listener. An unchecked entry resets the colours and clears the background, so a reused
        // row does not keep an old highlight.
        if(entity.isChecked()){
            holder.price.setTextColor(context.getResources().getColor(2131099795));
            holder.name.setTextColor(context.getResources().getColor(2131099795));
            holder.container.setBackground(context.getResources().getDrawable(2131233252));
            listener.onGoodsSelected(entity);
        }else {
            holder.price.setTextColor(context.getResources().getColor(R.color.white));
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
            holder.container.setBackground(null);
        }

        return convertView;
    }

    public static class GoodsViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView price;
        public ImageView badge;
        public LinearLayout container;
    }

    public interface OnGoodsSelectedListener {
        void onGoodsSelected(GoodsEntity entity);
    }
}
