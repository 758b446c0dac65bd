/*
 * Shows one watching user's avatar in a layout inflated once at construction. Both constructors
 * store the context and call initView, which caches the avatar, text and badge views and adds the
 * layout as this view's child. bindUser swaps in the caller's context and runs setDefault, which
 * picks the VIP avatar with badge or the plain logo avatar and hides the other slots.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ImageLoader2;

import com.valvivio.video.R;
import com.valvivio.video.bean.socket.WatchingUserEntity;

public class WatchingUserView extends RelativeLayout {
    MyUserPhoto logoPhoto;
    MyUserPhoto secondPhoto;
    MyUserPhoto thirdPhoto;
    MyUserPhoto fourthPhoto;

    TextView text1;
    TextView text2;
    TextView text3;
    TextView text4;
    TextView text5;
    TextView text6;

    private ImageView vipBadge;
    private MyUserPhoto vipPhoto;

    /**
     * Passed to the image loader; bindUser overwrites it, so images load with the last bound
     * context.
     */
    private Context context;

    public WatchingUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public WatchingUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {

        // Inflated without a parent, so the root's XML layout params are dropped and addView gives
        // it default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.item_watching_user, null);

        logoPhoto = (MyUserPhoto) view.findViewById(R.id.item_watchinguser_logo_1);
        secondPhoto = (MyUserPhoto) view.findViewById(R.id.item_watchinguser_logo_2);
        // Fields and ids cross here: thirdPhoto holds logo_4 and fourthPhoto logo_3, and the text
        // fields take ids in the order 2, 6, 4, 1, 5, 3.
        thirdPhoto = (MyUserPhoto) view.findViewById(R.id.item_watchinguser_logo_4);
        fourthPhoto = (MyUserPhoto) view.findViewById(R.id.item_watchinguser_logo_3);

        text1 = (TextView) view.findViewById(R.id.item_watchinguser_text_2);
        text2 = (TextView) view.findViewById(R.id.item_watchinguser_text_6);
        text3 = (TextView) view.findViewById(R.id.item_watchinguser_text_4);
        text4 = (TextView) view.findViewById(R.id.item_watchinguser_text_1);
        text5 = (TextView) view.findViewById(R.id.item_watchinguser_text_5);
        text6 = (TextView) view.findViewById(R.id.item_watchinguser_text_3);

        vipBadge = (ImageView) view.findViewById(R.id.iv_vip_badge);
        vipPhoto = (MyUserPhoto) view.findViewById(R.id.iv_vip_photo);

        addView(view);

    }

    /**
     * The entity must be non-null. Every call resets all visibilities, so the view can be rebound
     * for another user.
     */
    private void setDefault(WatchingUserEntity watchingUserEntity) {
        // Any positive gt counts as VIP: vipPhoto gets the avatar and logoPhoto's VIP flag is set
        // to 0.
        if (watchingUserEntity.getGt() > 0) {
            vipBadge.setVisibility(View.VISIBLE);
            vipPhoto.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(context, vipPhoto, watchingUserEntity.getLogourl(), R.drawable.default_user_round);
            // Tier by gt: 3 gives silver, 2 platinum, and any other positive value, such as 1 or
            // 5, gold.
            if (watchingUserEntity.getGt() == 3) {
                vipPhoto.setBorderColor(getResources().getColor(R.color.vip_silver));
                vipBadge.setBackgroundResource(R.drawable.badge_silver_vip_min);
            } else if (watchingUserEntity.getGt() == 2) {
                vipPhoto.setBorderColor(getResources().getColor(R.color.vip_platinum));
                vipBadge.setBackgroundResource(R.drawable.badge_platinum_vip_min);
            } else {
                vipPhoto.setBorderColor(getResources().getColor(R.color.vip_gloden));
                vipBadge.setBackgroundResource(R.drawable.badge_gold_vip_min);
            }
            logoPhoto.setIsVip(0);
        } else {
            // Non-VIP: badge and VIP avatar leave the layout, and logoPhoto shows the avatar with
            // the entity's real VIP value.
            vipBadge.setVisibility(View.GONE);
            vipPhoto.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, logoPhoto, watchingUserEntity.getLogourl(), R.drawable.default_user_round);
            logoPhoto.setIsVip(watchingUserEntity.getRealVip());
        }

        // Only one avatar slot is used, so the other photos and all six labels are hidden each
        // time.
        secondPhoto.setVisibility(View.GONE);
        thirdPhoto.setVisibility(View.GONE);
        fourthPhoto.setVisibility(View.GONE);
        logoPhoto.setVisibility(View.VISIBLE);
        text1.setVisibility(View.GONE);
        text4.setVisibility(View.GONE);
        text2.setVisibility(View.GONE);
        text5.setVisibility(View.GONE);
        text3.setVisibility(View.GONE);
        text6.setVisibility(View.GONE);
    }

    /** Shows the watcher (avatar, VIP badge) of the room roomId. */
    public void bindUser(Context context, WatchingUserEntity watchingUserEntity, String roomId) {
        this.context = context;
        setDefault(watchingUserEntity);
    }

    public MyUserPhoto getmLogoIv() {
        return logoPhoto;
    }

}
