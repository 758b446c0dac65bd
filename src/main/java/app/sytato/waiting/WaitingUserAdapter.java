/*
 * Binds waiting link-mic users into rows of adapter_link_mic_user, showing each user's avatar and
 * nickname and marking the one selected user. SytaToWaitingDialog sets the list and the selection
 * through setSelectedUser and then redraws, so the highlight follows the pick.
 */
package app.sytato.waiting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.adapter.AdapterItem;
import app.adapter.BaseDelegateAdapter;
import app.adapter.ItemHolder;
import app.util.UserHelper;

import com.valvivio.video.R;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.view.MyUserPhoto;

public class WaitingUserAdapter extends BaseDelegateAdapter<MicWaitingUser> {
    /**
     * Matched by name against each row's user; while it is null, onBindData leaves the indicator
     * and name colour as they were.
     */
    private MicWaitingUser selectedUser;

    public WaitingUserAdapter(Context context) {
        super(context);
    }

    @Override
    protected AdapterItem<MicWaitingUser> getAdaperItem(int v) {
        // Each item keeps the view references set in onBindView and reads them in onBindData.
        return new AdapterItem<MicWaitingUser>() {
            MyUserPhoto avatar;
            TextView nameText;
            View selectedIndicator;

            @Override
            public void onBindData(ItemHolder<MicWaitingUser> holder, MicWaitingUser model, int position) {
                // Matching is by name, so rows of different users who share a name are all
                // highlighted. The matching row gets the indicator and the #3DC1FF colour, and
                // other rows hide the indicator and use #403B37.
                if (selectedUser != null) {
                    if (selectedUser.getName().equals(model.getName())) {
                        selectedIndicator.setVisibility(View.VISIBLE);
                        nameText.setTextColor(Color.parseColor("#3DC1FF"));
                    } else {
                        selectedIndicator.setVisibility(View.INVISIBLE);
                        nameText.setTextColor(Color.parseColor("#403B37"));
                    }
                }
                // Stealth users show the default avatar and the stealth label instead of their own
                // logo and nickname.
                if (model.isLiveStealth()) {
                    avatar.setImageResource(R.drawable.ic_defaultavatar);
                    nameText.setText(mContext.getResources().getString(R.string.audience_stealth));
                } else {
                    UserHelper.loadAvatar(mContext, model.getLogourl(), avatar);
                    nameText.setText(model.getNickname());
                }
            }

            @Override
            public void onBindView(ItemHolder<MicWaitingUser> holder) {
                selectedIndicator = holder.getView(R.id.iv_selected_indicator);
                avatar = (MyUserPhoto) holder.getView(R.id.user_photo);
                nameText = (TextView) holder.getView(R.id.tv_nickname);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.adapter_link_mic_user;
            }
        };
    }

    public void setSelectedUser(MicWaitingUser user) {
        selectedUser = user;
    }
}
