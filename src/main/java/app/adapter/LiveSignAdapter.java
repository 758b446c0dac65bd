/*
 * Shows a sequence of sign-in reward cells, one per LiveSignEntity, numbered by position. Each
 * bind looks the child views up again, because the holder caches none. It then picks one of two
 * looks: type 1 shows an amount text and hides the image, and any other type shows an egg image
 * and hides the texts. The entity's signed flag then chooses backgrounds, colours and the egg
 * picture.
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

public class LiveSignAdapter extends RecyclerView.Adapter<LiveSignAdapter.LiveSignViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<LiveSignEntity> entities;

    public LiveSignAdapter(Context context, List<LiveSignEntity> entities) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public LiveSignViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_live_sign_new, parent, false);
        return new LiveSignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveSignViewHolder holder, int position) {
        // For each view a row shows, both the signed and the unsigned path set its colour or
        // background. This matters because RecyclerView hands back views that still carry the
        // previous row's look.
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
            // The entity's number is formatted into the sign_dou string. gift_dou only gets a
            // colour here; its text is not set in this adapter.
            gift_name.setText(context.getString(R.string.sign_dou, liveSignEntity.getNumber()));
            if (liveSignEntity.isSigned()) {
                gift_name.setTextColor(context.getResources().getColor(com.prirara.commonlibrary.R.color.white));
                item.setBackgroundResource(R.drawable.live_sign_box_bg_item_signed);
                gift_dou.setTextColor(context.getResources().getColor(com.prirara.commonlibrary.R.color.white));
            } else {
                gift_name.setTextColor(context.getResources().getColor(R.color.live_sign_dou_gift_name_color));
                item.setBackgroundResource(R.drawable.box_bg);
                gift_dou.setTextColor(context.getResources().getColor(R.color.live_sign_dou_gift_color));
            }
        } else {//抽奖
            gift_name.setVisibility(View.GONE);
            gift_dou.setVisibility(View.GONE);
            gift_img.setVisibility(View.VISIBLE);
            if (liveSignEntity.isSigned()) {
                item.setBackgroundResource(R.drawable.live_sign_box_bg_item_signed);
                gift_img.setImageResource(R.drawable.egg_live_signed);
            } else {
                item.setBackgroundResource(R.drawable.box_bg_end);
                gift_img.setImageResource(R.drawable.egg_live_unsign);
            }
        }
        // The day label's colour depends only on the signed flag, for both cell types.
        if (liveSignEntity.isSigned()) {
            dilie_text.setTextColor(context.getResources().getColor(R.color.color_amber_blue));
        } else {
            dilie_text.setTextColor(context.getResources().getColor(R.color.live_sign_dou_gift_color));
        }
        // Labels are 1-based from the position, not from the entity. The first cell (position 0)
        // is formatted with 1, and the fifth with 5.
        dilie_text.setText(context.getString(R.string.discounts_diliei, position + 1));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    class LiveSignViewHolder extends RecyclerView.ViewHolder {
        public LiveSignViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
