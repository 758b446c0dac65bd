/*
 * Fills in the screen shown while a live room is preparing and wires its buttons to a
 * PrepareRoomListener. bindPrepareInfo sets the slogan, price, shadow-ticket and coin-balance
 * texts from a LivePrepareInfo. It then loads the owner's logo with Glide into the avatar and uses
 * a transformed copy of it as the view's background, attaches the click handlers and shows the
 * view. The ticket and share handlers read the info passed to that call. The close, action and
 * second close buttons share one dispatcher keyed on view id.
 */
package app.chat.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.ToastUtils;
import b.h.b.k.bitmap.BitmapTransformer;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prirara.commonlibrary.R;
import com.prirara.uilibrary.ImageLoader2;
import com.valvivio.video.bean.video.LivePrepareInfo;
import com.valvivio.video.view.MyUserPhoto;

/**
 * 观看直播主界面准备中面板
 */
public class PrepareRoomPanel {

    private Activity activity;
    private LivePrepareInfo prepareInfo;
    /**
     * The shared dispatcher tolerates null here. The ticket and share handlers call it directly.
     */
    private PrepareRoomListener listener;

    public PrepareRoomPanel(Activity activity, PrepareRoomListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns without touching the view when the info is null. isShowVideo only picks the slogan;
     * the action button gets the prepare_audio label in both cases.
     */
    public void bindPrepareInfo(LivePrepareInfo prepareInfo, View view, boolean isShowVideo) {
        if (prepareInfo == null) {
            return;
        }
        this.prepareInfo = prepareInfo;
        TextView tvPrice = view.findViewById(R.id.tv_value);
        TextView tvBalance = view.findViewById(R.id.tv_balance);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        TextView tvSlogan = view.findViewById(R.id.tv_slogan);
        TextView tvFollow = view.findViewById(R.id.btn_action);
        TextView btnClose = view.findViewById(R.id.btn_close);
        MyUserPhoto ivAnchorPhoto = view.findViewById(R.id.roundiv);

        TextView useShadowTicketTv = view.findViewById(R.id.use_shadow_ticket_tv);
        TextView shadowTicketTv = view.findViewById(R.id.shadow_ticket_tv);
        View shadowTicketLayout = view.findViewById(R.id.layout_shadow_ticket);
        View ticketLayout = view.findViewById(R.id.layout_ticket);
        View shareTv = view.findViewById(R.id.share_tv);
        if (isShowVideo) {
            tvSlogan.setText(activity.getString(R.string.prepare_video));
            tvFollow.setText(activity.getString(R.string.prepare_audio));
        } else {
            tvSlogan.setText(activity.getString(R.string.prepare_voice));
            tvFollow.setText(activity.getString(R.string.prepare_audio));
        }
        tvPrice.setText(String.valueOf(this.prepareInfo.getPrice()));
        // Counts below zero are shown as 0; for example, a use_shadow_ticket of -3 is shown in the
        // description as 0.
        if (prepareInfo.isTicket_show()) {
            shadowTicketLayout.setVisibility(View.VISIBLE);
            shadowTicketTv.setVisibility(View.VISIBLE);
            if (prepareInfo.getUse_shadow_ticket() >= 0) {
                useShadowTicketTv.setText(String.format(activity.getString(R.string.shadow_ticket_description2), prepareInfo.getUse_shadow_ticket()));
            } else {
                useShadowTicketTv.setText(String.format(activity.getString(R.string.shadow_ticket_description2), 0));
            }
            if (prepareInfo.getShadow_ticket() >= 0) {
                shadowTicketTv.setText(String.format(activity.getString(R.string.shadow_ticket_description), prepareInfo.getShadow_ticket()));
            } else {
                shadowTicketTv.setText(String.format(activity.getString(R.string.shadow_ticket_description), 0));
            }
        } else {
            // INVISIBLE rather than GONE, so the ticket area keeps its space in the layout.
            shadowTicketLayout.setVisibility(View.INVISIBLE);
            shadowTicketTv.setVisibility(View.INVISIBLE);
        }
        // The same rule applies to the balance: a negative coin value is shown as 0.
        if (prepareInfo.getEcoin() >= 0) {
            tvBalance.setText(String.format(this.activity.getString(R.string.ecoin_balance), prepareInfo.getEcoin()));
        } else {
            tvBalance.setText(String.format(this.activity.getString(R.string.ecoin_balance), 0));
        }
        // Loads the owner's logo as a 60x60 bitmap with a default banner placeholder, and
        // getOwner() must return non-null here. On failure the avatar gets the default male image.
        // On success the bitmap goes into the avatar, and BitmapTransformer.apply(10) becomes the
        // whole view's background. Both callbacks return false, so Glide also delivers the result
        // to the target passed to into().
        ImageLoader2.withActivity(this.activity).asBitmap().load(this.prepareInfo.getOwner().getLogourl())
                .override(60, 60).placeholder(R.drawable.bg_banner_default).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        ivAnchorPhoto.setImageResource(R.drawable.image_photo_default_male);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        BitmapTransformer transformer = new BitmapTransformer(resource);
                        ivAnchorPhoto.setImageBitmap(resource);
                        view.setBackgroundDrawable(new BitmapDrawable(transformer.apply(10)));
                        return false;
                    }
                }).into(ivAnchorPhoto);
        ivClose.setOnClickListener(clickListener);
        tvFollow.setOnClickListener(clickListener);
        btnClose.setOnClickListener(clickListener);
        ticketLayout.setOnClickListener((v) -> {
            // Compares the raw values, not the clamped ones shown. For example, owning 3 with 2
            // needed calls onBuyTicket, while owning 1 with 2 needed shows the shortage toast.
            if (prepareInfo.getShadow_ticket() >= prepareInfo.getUse_shadow_ticket()) {
                listener.onBuyTicket();
            } else {
                ToastUtils.showToast(activity, R.string.shadow_ticket_less);
            }
        });
        shareTv.setOnClickListener((v -> {
            // Passes the share URL from the bound info to the host.
            listener.onShareTicket(prepareInfo.getTicket_share_url());
        }));

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Routes by id: iv_close goes to onCloseClick, btn_action to onAvatarClick and btn_close to
     * onFollowClick. Other ids, and any click while the listener is null, do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        listener.onCloseClick();
                        break;
                    case R.id.btn_action:
                        listener.onAvatarClick();
                        break;
                    case R.id.btn_close:
                        listener.onFollowClick();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Host callbacks for the prepare screen's ticket purchase, ticket sharing and the three
     * dispatched buttons.
     */
    public interface PrepareRoomListener {
        void onBuyTicket();

        void onShareTicket(String url);

        void onCloseClick();

        void onAvatarClick();

        void onFollowClick();

    }
}
