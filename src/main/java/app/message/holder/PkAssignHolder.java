/*
 * Binds one PK candidate row: initViews caches the row's widgets in a PkViews, and bindData fills
 * them from a PkAssignEntity and wires the follow button to the listener given at construction.
 * Holders are reused across rows, so bindData must run after initViews and must set every view
 * state it changes, including the button's visibility.
 */
package app.message.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.base.ItemHolder;
import app.util.UserHelper;
import app.util.callback.ResultCallback;

import com.valvivio.video.R;
import com.valvivio.video.bean.pk.PkAssignEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.MyUserPhoto;

public class PkAssignHolder implements ItemHolder<PkAssignEntity> {

    private Context context;
    private PkViews views;
    private ResultCallback<PkAssignEntity> listener;

    public PkAssignHolder(Context context, ResultCallback<PkAssignEntity> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void initViews(View parentView) {
        views = new PkViews(parentView);
    }

    @Override
    public void bindData(PkAssignEntity entity, int position) {
        UserHelper.loadAvatar(context, entity.getLogoUrl(), views.avatarView);
        views.nameView.setText(entity.getNickname());
        // For example, a name of 1001 shows as ID:1001.
        views.idView.setText("ID:" + entity.getName());
        UserHelper.bindBadge(views.levelIcon, 3, entity.getAnchorLevel());
        UserHelper.setGenderAgeBadge(views.genderView, entity.getGender(), "");
        views.fansView.setText(context.getResources().getString(R.string.followers_count, entity.getFansCount()));
        // The own-row check compares the entity's name with the name stored in AppSysPrefs, and
        // equals is called on the entity's name, so that name must be non-null.
        String myId = AppSysPrefs.getInstance(context).getName();
        if (entity.getName().equals(myId)) {
            // Both branches are needed because a reused holder may have hidden the button for an
            // earlier row, so other users' rows must set it visible again.
            views.followButton.setVisibility(View.GONE);
        } else {
            views.followButton.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so a click reports the entity currently bound; a
        // null listener makes the click do nothing.
        views.followButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onResult(entity);
            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pk_assign_item_layout;
    }

    /**
     * Holds the row's widgets, looked up once per inflated row so bindData needs no findViewById
     * calls.
     */
    static class PkViews {
        MyUserPhoto avatarView;
        TextView nameView;
        TextView genderView;
        TextView idView;
        TextView fansView;
        TextView followButton;
        ImageView levelIcon;

        PkViews(View parentView) {
            avatarView = (MyUserPhoto) parentView.findViewById(R.id.avatarView);
            nameView = (TextView) parentView.findViewById(R.id.nameView);
            genderView = (TextView) parentView.findViewById(R.id.genderTextView);
            levelIcon = (ImageView) parentView.findViewById(R.id.levelIconView);
            idView = (TextView) parentView.findViewById(R.id.idTextView);
            fansView = (TextView) parentView.findViewById(R.id.fansView);
            followButton = (TextView) parentView.findViewById(R.id.pkButton);
        }
    }
}
