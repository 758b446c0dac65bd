/*
 * Binds a row that shows only a user's avatar; the avatar view is looked up once in initViews, and
 * bindData loads the image from the entity's logo URL.
 */
package app.message.holder;

import android.content.Context;
import android.view.View;

import app.adapter.base.ItemHolder;
import app.util.UserHelper;

import com.valvivio.video.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.view.MyUserPhoto;

public class UserHolder implements ItemHolder<UserEntity> {

    private Context context;
    private MyUserPhoto avatarView;

    public UserHolder(Context context) {
        this.context = context;
    }

    @Override
    public void initViews(View parentView) {
        avatarView = (MyUserPhoto) parentView.findViewById(R.id.user_avatar);
    }

    @Override
    public void bindData(UserEntity entity, int position) {
        // No other part of the entity is shown, so this is the only view state a reused row gets
        // reset.
        UserHelper.loadAvatar(context, entity.getLogourl(), avatarView);
    }

    @Override
    public void release() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.user_item;
    }
}
