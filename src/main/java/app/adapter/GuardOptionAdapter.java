/*
 * Shows guard options as a list of avatar icons. The constructor keeps the caller's list by
 * reference and builds an inflater from the activity. Each row inflates item_guard_option, and
 * binding passes the option's logo URL and the row's cached ImageView to UserHelper.loadAvatar.
 * Changes made to the list later appear only once the caller notifies the adapter.
 */
package app.adapter;

import com.valvivio.video.R;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UserHelper;

import com.valvivio.video.bean.guard.GuardOptionsEntity;

import java.util.List;

public class GuardOptionAdapter extends RecyclerView.Adapter<GuardOptionAdapter.GuardOptionViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private List<GuardOptionsEntity.GuardOption> options;

    public GuardOptionAdapter(Activity activity, List<GuardOptionsEntity.GuardOption> options) {
        this.activity = activity;
        this.options = options;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public GuardOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_guard_option, parent, false);
        return new GuardOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuardOptionViewHolder holder, int position) {
        GuardOptionsEntity.GuardOption option = options.get(position);
        UserHelper.loadAvatar(activity, option.getLogourl(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class GuardOptionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so binding does not search the view tree again.
         */
        private final ImageView imageView;

        public GuardOptionViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.guard_option_user_icon);
        }
    }
}
