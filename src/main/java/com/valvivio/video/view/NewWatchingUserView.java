package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.ImageLoader2;

import com.valvivio.video.R;
import com.valvivio.video.bean.socket.WatchingUserEntity;

/**
 * One viewer's avatar in the audience row of a live room (WatchingUserAdapter): the logo, framed by the
 * viewer's VIP or guard colour.
 */
public class NewWatchingUserView extends FrameLayout {

    private MyUserPhoto logoPhoto;
    private String roomId;

    public NewWatchingUserView(Context context) {
        super(context);
        initView(context);
    }

    public NewWatchingUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewWatchingUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        logoPhoto = new MyUserPhoto(context);
        addView(logoPhoto, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void bindUser(Context context, WatchingUserEntity user, String roomId) {
        this.roomId = roomId;
        ImageLoader2.loadImage(context, logoPhoto, user.getLogourl(), R.drawable.default_user_round);
        if (user.getGt() == 3) {
            logoPhoto.setBorderColor(getResources().getColor(R.color.vip_silver));
        } else if (user.getGt() == 2) {
            logoPhoto.setBorderColor(getResources().getColor(R.color.vip_platinum));
        } else if (user.getGt() > 0) {
            logoPhoto.setBorderColor(getResources().getColor(R.color.vip_gloden));
        }
        logoPhoto.setIsVip(user.getGt() > 0 ? 0 : user.getRealVip());
    }
}
