/*
 * Bottom-anchored dialog that shows a user's card over a player screen. loadUserInfo fetches the
 * user by name and caches it, shows the dialog and picks one of three layouts. It then binds text,
 * badges and click handlers, except for the stealth layout, which gets no binding. The follow
 * button works through FollowClickListener and its FollowCallback, which flip the entity's
 * followed flag, the label and the fans count, and report to the StatusListener. The
 * PlayEndListener passed to setCallback is read by the message button and by the follow callback,
 * so it must be set before those are tapped.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.PermissionChecker;
import app.api.RequestUtil;
import app.chat.ui.PlayEndPanel;
import app.util.ActivityLauncher;
import app.util.Analytics;
import app.util.DialogHelper;
import app.util.ToastUtils;
import app.util.UserHelper;
import app.util.callback.StatusListener;

import com.valvivio.video.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.MyUserPhoto;

import java.lang.ref.WeakReference;

public class UserCardDialog extends Dialog {

    /**
     * The constructor casts its context, so the dialog must be built from an Activity; the chat
     * button further casts it to PlayerActivity.
     */
    Activity activity;
    private VideoEntity video;

    private AppSysPrefs userDb;
    /**
     * Set only through setCallback and called directly by the message button and by
     * FollowCallback.
     */
    PlayEndPanel.PlayEndListener callback;
    /**
     * Counts nickname taps and is reset to zero on each loadUserInfo call that gets past the
     * stored-name check.
     */
    private int tapCount;

    public UserCardDialog(@NonNull Context context) {
        super(context, R.style.baseQMUIDialogStyle);
        activity = (Activity) context;
        userDb = AppSysPrefs.getInstance(getContext());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
    }


    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Stretches the dialog to the full display width in pixels; width, gravity and
            // animation are reapplied on each show.
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM); // set gravity
            window.setWindowAnimations(R.style.DialogAnimation);
        }
    }

    /**
     * name must be non-null, since it is dereferenced before any check. A statu of 2 hides the
     * chat button. hasSilent lets a user in stealth mode receive the stealth card.
     */
    public void loadUserInfo(final WeakReference<Activity> activityWeakReference, final VideoEntity vieov, String name, final boolean isShare, final boolean showAdmin, final boolean showPlayDialogToggle, final PermissionChecker permission, final PlayEndPanel.PlayEndListener playEndListener, int statu, StatusListener statusListener, boolean hasSilent) {
        this.video = vieov;
        String name1 = video.getName();
        // True when the target name equals the video owner's name. It steers the stealth check,
        // the anchor badge, the signature and topic text, and the follow source below.
        boolean isSelf = name.equals(name1);
        final AppSysPrefs userPrefs = AppSysPrefs.getInstance(getContext());
        String myname = userPrefs.getName();

        // Opening the card on the name stored in AppSysPrefs only shows a toast: no request is
        // made and the dialog stays hidden.
        if (myname.equals(name)) {
            ToastUtils.showToast(getContext(), R.string.video_can_not_see_self);
            return;
        }
        tapCount = 0;
        LiveApiClient.getInstance(getContext()).getUserByName(name, new ApiCallback<User>() {
            @Override
            public void onSuccess(final User user) {
                // The user is cached before the finishing check, so the cache is updated even when
                // the dialog is not shown.
                ChatUserUtil.saveUserinfoToCache(user);
                if (activity.isFinishing()) {
                    return;
                }
                // The dialog is shown before its content is set, and show() also reapplies the
                // window width, gravity and animation.
                show();
                boolean isStealth = false;
                //名字不等于自己
                // Another user in stealth mode gets the stealth card, if the caller allows it
                if (!isSelf && (user.isLive_stealth()) && hasSilent) {
                    isStealth = true;
                    setContentView(R.layout.dialog_user_stealth);
                } else if (user.getNoble_level() >= 5) {
                    //尊貴席
                    setContentView(R.layout.dialog_user2);
                    View view1 = findViewById(R.id.ll_card1);
                    View viewby = findViewById(R.id.v_y);
                    int noblelevel = user.getNoble_level();
                    ImageView ic_rear_vip = (ImageView) findViewById(R.id.ic_rear_vip);
                    ImageView identity = (ImageView) findViewById(R.id.identity);
                    identity.setVisibility(View.VISIBLE);
                    // Levels above 7 keep the layout's own background and icons, with the identity
                    // view still made visible.
                    switch (noblelevel) {
                        case 5:
                            view1.setBackgroundResource(R.drawable.noble_5_identity_bg);
                            viewby.setVisibility(View.VISIBLE);
                            ic_rear_vip.setVisibility(View.GONE);
                            identity.setImageResource(R.drawable.noble_5_icon);
                            break;

                        case 6:
                            view1.setBackgroundResource(R.drawable.noble_6_identity_bg);
                            viewby.setVisibility(View.GONE);
                            ic_rear_vip.setVisibility(View.VISIBLE);
                            identity.setImageResource(R.drawable.noble_6_icon);
                            ic_rear_vip.setImageResource(R.drawable.nobles_6_tv);
                            break;

                        case 7:
                            view1.setBackgroundResource(R.drawable.noble_7_identity_bg);
                            viewby.setVisibility(View.GONE);
                            ic_rear_vip.setVisibility(View.VISIBLE);
                            identity.setImageResource(R.drawable.noble_7_icon);
                            ic_rear_vip.setImageResource(R.drawable.nobles_7_tv);
                            break;
                    }
                } else {
                    setContentView(R.layout.dialog_user);
                }
                // The stealth layout is shown as inflated; nothing below runs for it, so it gets
                // no data and no click handlers.
                if (isStealth) return;
                final MyUserPhoto sDPhotoView = (MyUserPhoto) findViewById(R.id.user_avatar);
                // Looks up R.id.identity, the same view the noble branch set above; its image and
                // visibility are set again further down.
                final ImageView ivGender = (ImageView) findViewById(R.id.identity);

                final TextView tvName = (TextView) findViewById(R.id.tv_nickname);
                final TextView tvGender = (TextView) findViewById(R.id.tv_gender);
                final TextView tvLevel = findViewById(com.valvivio.video.R.id.tv_level);
                final ImageView ivVipLevel = findViewById(R.id.imgVipLevel);

                final TextView tvCity = (TextView) findViewById(R.id.tv_city);
                final TextView signature = (TextView) findViewById(R.id.signature);
                final TextView topic = (TextView) findViewById(R.id.tv_topic);


                final WeakReference<Activity> reference = activityWeakReference;
                final boolean share = isShare;
                final PermissionChecker finalPermission = permission;
                final PlayEndPanel.PlayEndListener finalPlayEnd = playEndListener;
                final View.OnClickListener toshare = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        DialogHelper.showShareDialog(reference, user.getName(), share, finalPermission, video, finalPlayEnd);
                    }
                };
                // Same object as the field, so the listeners below read the video passed to this
                // call.
                final VideoEntity video = vieov;
                final View.OnClickListener tovideo = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On the owner's card this selects that video by id; on anyone else's card
                        // it asks the listener to talk to that user.
                        if (null != name && name.equals(video.getName())) {
                            finalPlayEnd.onVideoSelected(video.getVid());
                        } else {
                            finalPlayEnd.onTalkRequested(name);
                        }
                    }
                };

                TextView shareinvited = (TextView) findViewById(R.id.shareinvited);
                String activityvideoname = video.getName();


                // For example, a viewer whose stored name owns the video gets the share action. A
                // manager gets enter on the owner's card and share on others. Anyone else gets
                // share when ActivityLauncher reports the current user as host, and enter
                // otherwise.
                if (myname.equals(activityvideoname)) {
                    shareinvited.setText(R.string.share_livevideo);
                    shareinvited.setOnClickListener(toshare);
                } else if (PermissionChecker.isManager(myname, video.getName())) {
                    if (null != name && name.equals(video.getName())) {
                        shareinvited.setText(R.string.share_enterlive);
                        shareinvited.setOnClickListener(tovideo);
                    } else {
                        shareinvited.setText(R.string.share_livevideo);
                        shareinvited.setOnClickListener(toshare);
                    }
                } else {
                    if (ActivityLauncher.isHost(reference.get(), YZBApplication.getCurrentUser().getName())) {
                        shareinvited.setText(R.string.share_livevideo);
                        shareinvited.setOnClickListener(toshare);
                    } else {
                        shareinvited.setText(R.string.share_enterlive);
                        shareinvited.setOnClickListener(tovideo);
                    }
                }

                // With no title name, the numeric level badge is shown and the rank view hidden.
                // With a title name, the rank view shows that text on a background built from the
                // title colour.
                if (TextUtils.isEmpty(user.getTitle_name())) {
                    tvLevel.setVisibility(View.VISIBLE);
                    UserHelper.bindBadge(tvLevel, 1, user.getLevel());
                    tvLevel.setText(String.valueOf(user.getLevel()));//等级
                    findViewById(R.id.tv_rank).setVisibility(View.GONE);
                } else {
                    //头衔显示逻辑：等级隐藏，展示段位
                    tvLevel.setVisibility(View.GONE);

                    TextView tvRank = findViewById(R.id.tv_rank);
                    tvRank.setVisibility(View.VISIBLE);
                    tvRank.setBackground(UserHelper.getRankDrawable(UserCardDialog.this.getContext(), user.getTitle_color()));
                    tvRank.setGravity(Gravity.CENTER);
                    tvRank.setText(user.getTitle_name());
                }
                ivVipLevel.setVisibility(View.VISIBLE);
                UserHelper.bindBadge(ivVipLevel, 2, user.getVip_level());


                if (null != sDPhotoView) {
                    UserHelper.loadAvatar(UserCardDialog.this.getContext(), user.getLogourl(), sDPhotoView);
                    // The identity icon shows for vip > 0, but only when the avatar view exists. A
                    // noble level above zero then replaces its image and forces it visible; for
                    // example, vip 0 with noble 6 ends visible with the level drawable.
                    ivGender.setVisibility(user.getVip() > 0 ? View.VISIBLE : View.GONE);
                }
                if (user.getNoble_level() > 0) {
                    ivGender.setImageDrawable(UserHelper.getLevelDrawable(activity, 8, user.getNoble_level()));
                    ivGender.setVisibility(View.VISIBLE);
                }

                tvName.setText(UserHelper.getRemarkOrDefault(UserCardDialog.this.getContext(), user.getName(), user.getNickname()));
                UserHelper.setGenderBadge(tvGender, user.getGender());

                View ivClose = findViewById(com.valvivio.video.R.id.iv_close);
                if (ivClose != null) {
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }

                // City falls back from aclocation to location and then to the default online_city
                // text.
                if (!TextUtils.isEmpty(user.getAclocation())) {
                    tvCity.setText(user.getAclocation());
                } else if (TextUtils.isEmpty(user.getLocation())) {
                    tvCity.setText(com.valvivio.video.R.string.online_city);
                } else {
                    tvCity.setText(user.getLocation());
                }
                // On the owner's card, a non-empty video title replaces the signature; otherwise
                // the user's signature or the default text is used.
                if (null != name && name.equals(video.getName()) && !TextUtils.isEmpty(video.getTitle())) {
                    signature.setText(video.getTitle());
                } else {
                    signature.setText(TextUtils.isEmpty(user.getSignature()) ? getContext().getString(com.valvivio.video.R.string.signatrue_default) : user.getSignature());
                }
                // When this condition fails, the topic view keeps whatever text the layout gave
                // it.
                if (null != name && name.equals(video.getName()) && video.getTopic() != null && !TextUtils.isEmpty(video.getTopic().getTitle())) {
                    topic.setText(String.format("#%s#", video.getTopic().getTitle()));
                }

                // Only the owner's card shows the anchor-level badge; certification is bound in
                // both branches.
                if (isSelf) {
                    TextView tvNoble = findViewById(R.id.tv_certarion);
                    UserHelper.setCertificationView(getContext(), tvNoble, user.getCertification());
                    //主播等级
                    ImageView ivAnchorLevel = findViewById(R.id.imgAnchorLevel);
                    ivAnchorLevel.setVisibility(View.VISIBLE);
                    UserHelper.bindBadge(ivAnchorLevel, 3, user.getAnchor_level());

                } else {
                    ImageView ivAnchorLevel = findViewById(R.id.imgAnchorLevel);
                    ivAnchorLevel.setVisibility(View.GONE);
                    TextView tvNoble = findViewById(R.id.tv_certarion);
                    UserHelper.setCertificationView(getContext(), tvNoble, user.getCertification());
                }
                TextView tvId = findViewById(R.id.gameid);
                tvId.setText(String.format("ID:%s", user.getName()));

                TextView tvLive = findViewById(R.id.tv_live);
                tvLive.setText(String.valueOf(user.getSendecoin()));
                TextView tvFollow1 = findViewById(R.id.tv_follow1);
                tvFollow1.setText(String.valueOf(user.getFans_count()));
                TextView tvFollow2 = findViewById(R.id.tv_follow2);
                tvFollow2.setText(String.valueOf(user.getFollow_count()));

                View ivProfile = findViewById(R.id.linproflie);//个人资料
                View tvChat = findViewById(R.id.tv_chat);
                // A statu of 2 hides the chat button; any other value shows it.
                if (statu == 2) {
                    tvChat.setVisibility(View.GONE);
                } else {
                    tvChat.setVisibility(View.VISIBLE);
                }
                View tvMsg = findViewById(R.id.tv_msg);
                // When the fetched user's name equals the stored name, the separator is hidden;
                // updateFollowButton also hides follow and share in that case.
                if (userDb.getName().equals(user.getName())) {
                    findViewById(R.id.tv_line).setVisibility(View.GONE);
                }
                ivProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHelper.openProfile(activity, user.getName());
                    }
                });
                tvChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty IM id shows a toast and keeps the dialog open; otherwise the
                        // private chat opens and the dialog closes.
                        String imuserId = user.getNew_imuser();
                        if (!TextUtils.isEmpty(imuserId)) {
                            ((PlayerActivity) activity).openPrivateChat(imuserId, user.getNickname());
                            dismiss();
                        } else {
                            ToastUtils.showToast(activity, R.string.private_chat_fail);
                        }
                    }
                });
                tvMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only when getLiving() returns 1 or showPlayDialogToggle is set. The
                        // dialog is dismissed first. About 100 ms later, on the looper of the
                        // thread that built the Handler, the callback receives 0 and the user's
                        // name and nickname.
                        if (UserCardDialog.this.video.getLiving() == 1 || showPlayDialogToggle) {
                            Analytics.logEvent("player_send_user_message");
                            dismiss();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLiveEnded(0L, user.getName(), user.getNickname());
                                }
                            }, 100);
                        }
                    }
                });
                // More than four taps on the nickname show the stream's device and network type
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trace: taps one to four only raise tapCount from 0 to 4. The fifth and
                        // every later tap shows the toast, because the count stops growing once it
                        // is above 3.
                        if (tapCount > 3) {
                            ToastUtils.showToast(activity, UserCardDialog.this.video.getLiving_device() + "," + UserCardDialog.this.video.getNetwork_type());
                        } else {
                            tapCount++;
                        }
                    }
                });
                // The video id is the follow source only on the owner's card; the empty source
                // used elsewhere keeps FollowCallback from calling the PlayEndListener.
                if (isSelf) {
                    updateFollowButton(user, UserCardDialog.this.video.getVid(), statusListener);
                } else {
                    updateFollowButton(user, "", statusListener);

                }
            }

            @Override
            public void onError(String code) {
                // On either failure path the dialog has not been shown yet, so only what these
                // handlers display appears.
                super.onError(code);
            }

            @Override
            public void onFailure(String msg) {
                // Network failures are reported through RequestUtil, and no card is shown.
                RequestUtil.showNetworkError(msg);
            }
        });

    }


    /**
     * Entry point that forwards every argument unchanged to loadUserInfo.
     */
    public void showUserCard(WeakReference<Activity> activityWeakReference, VideoEntity video, String name, boolean isShare, boolean showAdmin, boolean showPlayDialogToggle, PermissionChecker permission, PlayEndPanel.PlayEndListener playEndListener, int statu, StatusListener statusListener, boolean hasSilent) {
        loadUserInfo(activityWeakReference, video, name, isShare, showAdmin, showPlayDialogToggle, permission, playEndListener, statu, statusListener, hasSilent);
    }

    /**
     * Sets the follow label from the entity's current flag and hides follow and share when the
     * entity is the stored user. It attaches the click listener in both cases.
     */
    private void updateFollowButton(final BaseUserEntity entity, String source, StatusListener statusListener) {

        final TextView tvFollow = (TextView) findViewById(R.id.tv_follow);
        final TextView tvCall = (TextView) findViewById(R.id.shareinvited);
        final TextView fansCountTextView = (TextView) findViewById(R.id.tv_follow1);

        // followed == 1 shows the follow_all text in white; any other value shows add_follow in
        // the follow colour.
        if (entity.getFollowed() == 1) {
            tvFollow.setText(activity.getString(R.string.follow_all));
            tvFollow.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            tvFollow.setText(activity.getString(R.string.add_follow));
            tvFollow.setTextColor(activity.getResources().getColor(R.color.follow_color));
        }
        if (userDb.getName().equals(entity.getName())) {
            tvFollow.setVisibility(View.GONE);
            tvCall.setVisibility(View.GONE);
        }
        // The listener keeps its own references to the entity and views, so later toggles update
        // the same objects.
        tvFollow.setOnClickListener(new FollowClickListener(this, entity, source, tvFollow, statusListener, fansCountTextView));
    }

    /**
     * Holds the dialog, the entity, the source and the views it updates, so the request callback
     * can change them in place.
     */
    private static class FollowClickListener implements View.OnClickListener {
        final UserCardDialog dialog;
        final BaseUserEntity entity;
        final String source;
        final TextView tvFollow;
        final StatusListener statusListener;
        final TextView fansCountTextView;

        FollowClickListener(UserCardDialog dialog, BaseUserEntity entity, String source, TextView tvFollow, StatusListener statusListener, TextView fansCountTextView) {
            this.dialog = dialog;
            this.entity = entity;
            this.source = source;
            this.tvFollow = tvFollow;
            this.statusListener = statusListener;
            this.fansCountTextView = fansCountTextView;
        }

        @Override
        public void onClick(View view) {
            String position;
            // The action is chosen from the flag at tap time. After each successful request the
            // flag flips, so repeated taps alternate between follow and unfollow.
            if (entity.getFollowed() == 1) {
                position = "unfollow";
            } else {
                position = "follow";
            }

            // The source goes with the request: the video id on the owner's card, and empty
            // otherwise.
            LiveApiClient.getInstance(dialog.activity).setNameActionWithVid(entity.getName(), position, source, new FollowCallback(this));

        }

        private static class FollowCallback extends ApiCallback<String> {
            final FollowClickListener listener;

            FollowCallback(FollowClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onError(String code) {
                // Failures leave the flag, label and fans count as they were.
                super.onError(code);
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
            }

            @Override
            public void onSuccess(String s) {
                // The branch is chosen from the flag as it stood before this request. The unfollow
                // path restores the add_follow label and colour, sets the flag to 0 and reports 0
                // to the StatusListener.
                if (listener.entity.getFollowed() == 1) {
                    listener.tvFollow.setText(listener.dialog.activity.getString(R.string.add_follow));
                    listener.entity.setFollowed(0);
                    if (listener.statusListener != null) {
                        listener.statusListener.getStatus(0);
                    }
                    listener.tvFollow.setTextColor(listener.dialog.activity.getResources().getColor(R.color.follow_color));
                    // A non-empty source, which only the owner's card passes, also calls the
                    // PlayEndListener: onBackPressed after an unfollow and onRoomClosed after a
                    // follow.
                    if (!TextUtils.isEmpty(listener.source)) {
                        listener.dialog.callback.onBackPressed();
                    }
                    //unfollow
                    try {
                        // The count is parsed back from the text view, so "12" becomes 11. Text
                        // that is not a plain integer throws; the exception is caught and printed,
                        // and the displayed count is left unchanged.
                        int fansCount = Integer.parseInt(listener.fansCountTextView.getText().toString());
                        listener.fansCountTextView.setText(String.valueOf(fansCount - 1));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The follow path sets the flag to 1, shows the follow_all text in white,
                    // reports 1 to the StatusListener and shows a success toast.
                    listener.tvFollow.setText(listener.dialog.activity.getString(R.string.follow_all));
                    listener.tvFollow.setTextColor(listener.dialog.activity.getResources().getColor(R.color.white));
                    if (listener.statusListener != null) {
                        listener.statusListener.getStatus(1);
                    }
                    listener.entity.setFollowed(1);
                    ToastUtils.showToast(listener.dialog.activity, R.string.add_follow_success);
                    if (!TextUtils.isEmpty(listener.source)) {
                        listener.dialog.callback.onRoomClosed();
                    }
                    //follow
                    try {
                        // Same parse as the unfollow branch, so "12" becomes 13.
                        int fansCount = Integer.parseInt(listener.fansCountTextView.getText().toString());
                        listener.fansCountTextView.setText(String.valueOf(fansCount + 1));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Must be called before the message button is used, or before following or unfollowing from
     * the owner's card, since those paths call the listener directly.
     */
    public void setCallback(PlayEndPanel.PlayEndListener callback) {
        this.callback = callback;
    }
}
