/*
 * Lists users in a ListView with avatar, badges and display name, and lets each row delete its
 * user after a confirmation dialog. The deletion is sent to the server through LiveApiClient, and
 * only on success is the user removed from the shared list, the Callback told the new count (and
 * told when the list is empty), and the view refreshed. Row views are recycled through a UserViews
 * object kept as the view's tag.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.util.ActivityLauncher;
import app.util.DialogHelper;
import app.util.ToastUtils;
import app.util.UserHelper;

import com.valvivio.video.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {

    private Callback callback;
    private ArrayList<UserEntity> users;
    private Activity activity;

    public UserListAdapter(ArrayList<UserEntity> users, Activity activity) {
        this.users = users;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a user is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserViews views;
        // A row is inflated and its widgets looked up only when no recycled view is passed in;
        // otherwise the cached UserViews is read from the tag.
        if (convertView == null) {
            views = new UserViews();
            // Inflated with a null parent, so the row is not attached here and the ListView adds
            // it.
            convertView = LayoutInflater.from(activity).inflate(R.layout.user_recently_itemv2, null);
            views.avatarView = (MyUserPhoto) convertView.findViewById(R.id.logo_img);
            views.nameView = (TextView) convertView.findViewById(R.id.name_view);
            views.levelView = (TextView) convertView.findViewById(R.id.levelView);
            views.vipView = (ImageView) convertView.findViewById(R.id.level_icon);
            views.deleteView = (TextView) convertView.findViewById(R.id.delete_view);
            convertView.setTag(views);
        } else {
            views = (UserViews) convertView.getTag();
        }

        final UserEntity entity = users.get(position);

        // Replaced on every bind so a recycled row deletes the user now bound; the dialog's
        // confirm action calls deleteUser with that user's name.
        views.deleteView.setOnClickListener(v -> {
            DialogHelper.createAlertDialog(activity, activity.getString(R.string.ensuretodeleteprivatelist), true, true,
                    (dialog, which) -> deleteUser(entity.getName(), position)).show();
        });

        UserHelper.loadAvatar(activity, entity.getLogourl(), views.avatarView);
        views.avatarView.setIsVip(entity.getVip());
        UserHelper.setGenderBadge(views.nameView, entity.getGender());
        UserHelper.bindBadge(views.levelView, 1, entity.getLevel());
        UserHelper.bindBadge(views.vipView, 2, entity.getVip_level());
        views.levelView.setText(String.valueOf(entity.getLevel()));
        // Stores the result of getRemarkOrDefault, given the user's name and nickname, as the
        // entity's remarks and then shows it, so the entity itself is changed on every bind.
        entity.setRemarks(UserHelper.getRemarkOrDefault(activity, entity.getName(), entity.getNickname()));
        views.nameView.setText(entity.getRemarks());
        return convertView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asks the server to delete the named user; the list changes only in onSuccess, so a failed
     * request leaves the rows as they were and shows the network error.
     */
    private void deleteUser(String name, int position) {
        LiveApiClient.getInstance(activity).changeNameAction(name, "del", new ApiCallback<String>() {
            @Override
            public void onFailure(String errMsg) {
                RequestUtil.showNetworkError(errMsg);
            }

            @Override
            public void onSuccess(String jObj) {
                // Stops if the Activity is closing, so no toast or list change happens after it is
                // gone.
                if (activity.isFinishing()) {
                    return;
                }
                ActivityLauncher.onUserDeleted(name, activity);
                ToastUtils.show(activity, activity.getString(R.string.delete_success));
                // Removes the first user with a matching name, found again by name because
                // positions may have changed since the dialog opened; if no name matches, the list
                // is unchanged.
                for (int i = 0; i < users.size(); i++) {
                    if (TextUtils.equals(name, users.get(i).getName())) {
                        users.remove(i);
                        break;
                    }
                }
                // setCallback must have been called before a deletion succeeds, since both calls
                // use the callback directly. With one user left, deleting it calls onEmpty and
                // then onCountChanged(0).
                if (users.size() == 0) {
                    callback.onEmpty();
                }
                callback.onCountChanged(users.size());
                // Redraws after the list change so the ListView picks up the new count.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Receives list size changes after each successful deletion.
     */
    public interface Callback {
        void onEmpty();

        void onCountChanged(int count);
    }

    static class UserViews {
        MyUserPhoto avatarView;
        TextView nameView;
        TextView levelView;
        ImageView vipView;
        TextView deleteView;
    }

}
