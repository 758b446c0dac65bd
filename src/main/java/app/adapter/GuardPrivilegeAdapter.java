/*
 * Lists guard privileges, with one row per entity. Each row uses the entity's icon resource as the
 * background of its button and its string resource as the title. Binding also calls
 * DialogHelper.showVipBadgeDialog for the first five rows, passing the row view, a key fixed by
 * position and the adapter's current mode. The order of the entity list must therefore match that
 * key order. Rows at index five or beyond get no such call.
 */
package app.adapter;

import com.valvivio.video.R;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DialogHelper;

import com.valvivio.video.bean.guard.GuardPrivilegeEntity;

import java.util.List;

public class GuardPrivilegeAdapter extends RecyclerView.Adapter<GuardPrivilegeAdapter.GuardPrivilegeViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private List<GuardPrivilegeEntity> entities;
    /**
     * Passed to every showVipBadgeDialog call. It starts at 0 and is read at bind time, so setMode
     * must run before rows are bound, or be followed by a refresh, for rows to use the new value.
     */
    private int mode;

    public GuardPrivilegeAdapter(Activity activity, List<GuardPrivilegeEntity> entities) {
        this.activity = activity;
        this.entities = entities;
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public GuardPrivilegeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_guard_privilege, parent, false);
        return new GuardPrivilegeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuardPrivilegeViewHolder holder, int position) {
        GuardPrivilegeEntity guardPrivilegeEntity = entities.get(position);
        holder.goBtn.setBackgroundResource(guardPrivilegeEntity.getIconRes());
        holder.title.setText(guardPrivilegeEntity.getStringRes());

        // The key follows the row's index, not the entity. For example, the second row (position
        // 1) always uses "logo_tag" whatever entity sits there.
        switch (position) {
            case 0:
                DialogHelper.showVipBadgeDialog(activity, holder.itemView, "comment_bg", mode);
                break;
            case 1:
                DialogHelper.showVipBadgeDialog(activity, holder.itemView, "logo_tag", mode);
                break;
            case 2:
                DialogHelper.showVipBadgeDialog(activity, holder.itemView, "gift_extra_exp", mode);
                break;
            case 3:
                DialogHelper.showVipBadgeDialog(activity, holder.itemView, "special_gift", mode);
                break;
            case 4:
                DialogHelper.showVipBadgeDialog(activity, holder.itemView, "SET_MANAGER", mode);
                break;
            default:
                break;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    class GuardPrivilegeViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final RelativeLayout goBtn;

        public GuardPrivilegeViewHolder(@NonNull View itemView) {
            super(itemView);
            goBtn = itemView.findViewById(R.id.go_btn);
            title = itemView.findViewById(R.id.title);
        }
    }
}
