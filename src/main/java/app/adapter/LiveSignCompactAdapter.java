/*
 * Renders the same sign-in reward cells as LiveSignAdapter, using the same type and signed
 * decisions but item_live_sign_compact and its own drawables and colours. Type 1 cells show the
 * formatted amount and switch the cell background between signed and unsigned. Other types show an
 * egg icon chosen by the signed flag. The day label is 1-based from the position and uses the
 * discounts_diliei_2 format.
 */
package app.adapter;

import com.valvivio.video.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.bean.live_new.LiveSignEntity;

import java.util.List;

public class LiveSignCompactAdapter extends RecyclerView.Adapter<LiveSignCompactAdapter.CompactLiveSignViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<LiveSignEntity> entities;

    public LiveSignCompactAdapter(Context context, List<LiveSignEntity> entities) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public CompactLiveSignViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_live_sign_compact, parent, false);
        return new CompactLiveSignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompactLiveSignViewHolder holder, int position) {
        // Views are found again on every bind because the holder stores none.
        View view = holder.itemView;
        LiveSignEntity liveSignEntity = entities.get(position);
        LinearLayout item = view.findViewById(R.id.live_sign_item);
        TextView gift_name = view.findViewById(R.id.gift_name);
        TextView gift_dou = view.findViewById(R.id.gift_dou);
        ImageView gift_img = view.findViewById(R.id.gift_img);
        TextView dilie_text = view.findViewById(R.id.diliei_text);
        if (liveSignEntity.getType() == 1) {//礼物
            gift_name.setVisibility(View.VISIBLE);
            gift_dou.setVisibility(View.VISIBLE);
            gift_img.setVisibility(View.GONE);
            // The entity's number fills the sign_dou format. The text colours of these two views
            // are not changed anywhere in this adapter.
            gift_name.setText(context.getString(R.string.sign_dou, liveSignEntity.getNumber()));
            if (liveSignEntity.isSigned()) {
                item.setBackgroundResource(R.drawable.ic_live_sign_compact_signed_gift_bg);
            } else {
                item.setBackgroundResource(R.drawable.ic_live_sign_compact_unsign_gift_bg);
            }
        } else {//抽奖
            gift_name.setVisibility(View.GONE);
            gift_dou.setVisibility(View.GONE);
            gift_img.setVisibility(View.VISIBLE);
            if (liveSignEntity.isSigned()) {
                gift_img.setImageResource(R.drawable.ic_live_sign_compact_signed_egg_icon);
            } else {
                gift_img.setImageResource(R.drawable.ic_live_sign_compact_unsign_egg_icon);
            }
        }
        // The label's text colour follows the signed flag for both cell types.
        if (liveSignEntity.isSigned()) {
            dilie_text.setTextColor(context.getResources().getColor(R.color.color_live_sign_compact_signed_discount));
        } else {
            dilie_text.setTextColor(context.getResources().getColor(R.color.color_live_sign_compact_unsign_discount));
        }
        // Position 2, for example, is formatted with 3.
        dilie_text.setText(context.getString(R.string.discounts_diliei_2, position + 1));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    class CompactLiveSignViewHolder extends RecyclerView.ViewHolder {
        public CompactLiveSignViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
