/*
 * Lists one-to-one entries as rows with an avatar, nickname and a gender and age badge. Row taps
 * are reported to an optional BasePagerAdapter.OnItemClickListener. Child views are looked up on
 * each bind because the holder stores none. The listener is read from the field when a tap
 * happens, so setOnItemClickListener may be called before or after rows are bound.
 */
package app.adapter;

import com.valvivio.video.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.base.pager.BasePagerAdapter;
import app.util.ImageLoader2;
import app.util.UserHelper;

import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

public class OneToOneAdapter extends RecyclerView.Adapter<OneToOneAdapter.OneToOneViewHolder> {
    private LayoutInflater inflater;
    private List<OneToOneEntity> entities;
    private Context context;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private BasePagerAdapter.OnItemClickListener listener;

    public OneToOneAdapter(Context context, List<OneToOneEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public OneToOneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_one_to_one, parent, false);
        return new OneToOneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OneToOneViewHolder holder, final int position) {
        OneToOneEntity oneToOneEntity = entities.get(position);
        MyUserPhoto imageView = holder.itemView.findViewById(R.id.user_avatar);
        ImageLoader2.loadUserPhoto(context, imageView, oneToOneEntity.getLogourl(), 2131231487);
        TextView user_name = holder.itemView.findViewById(R.id.user_name);
        user_name.setText(oneToOneEntity.getNickname());
        TextView txt_age_constellation = holder.itemView.findViewById(R.id.txt_age_constellation);
        // When the birthday is empty or null, the badge is built from the fixed date 1990-06-15
        // instead. This way every row still gets an age badge alongside the entity's gender.
        if (!TextUtils.isEmpty(oneToOneEntity.getBirthday())) {
            UserHelper.setGenderAgeBadge(txt_age_constellation,
                    oneToOneEntity.getGender(), oneToOneEntity.getBirthday());
        } else {
            UserHelper.setGenderAgeBadge(txt_age_constellation,
                    oneToOneEntity.getGender(),"1990-06-15");
        }
        // The position is captured at bind time and handed to the listener together with the row
        // view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows, so nothing is bound.
        return entities != null ? entities.size() : 0;
    }

    public void setOnItemClickListener(BasePagerAdapter.OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    class OneToOneViewHolder extends RecyclerView.ViewHolder {
        public OneToOneViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
