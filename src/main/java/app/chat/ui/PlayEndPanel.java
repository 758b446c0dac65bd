/*
 * Fills in and shows the end-of-playback panel for the entry held in videoEntity, in two layouts:
 * showPlayEndView, with follow and chat buttons, and showLivePlayEndView, with like and dislike
 * buttons. Each first decides whether the viewer is the broadcaster of a still-living entry. From
 * that flag and the entity fields it sets texts, visibility and click handlers, then makes the
 * view visible. Clicks call LiveApiClient to follow, rate or act on the record, launch other
 * screens through ActivityLauncher, or finish the activity. Both show methods return without
 * touching the view when videoEntity is null.
 */
package app.chat.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.listener.BooleanCallback;
import app.util.ActivityLauncher;
import app.util.Analytics;
import app.util.LogUtils;
import app.util.UserHelper;

import com.prirara.commonlibrary.R;
import com.prirara.ymlive.activity.MagicMainActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.gift.animation.SimpleAnimatorListener;

/**
 * 观看视频结束界面
 */
public class PlayEndPanel {

    /**
     * Used for resources, screen launches and finish(), and as the context for every API client
     * and preferences lookup.
     */
    private Activity activity;
    private VideoEntity videoEntity;
    /**
     * Reset to false by each showLivePlayEndView call and set to true by the first like or dislike
     * click, so that only one rating is sent per showing of the live panel.
     */
    private boolean isSaving;
    /**
     * Preferences instance read for the minimum save duration that decides whether a short
     * recording is dropped.
     */
    private AppSysPrefs database;

    /**
     * The preferences instance is fetched once here and reused by both show methods.
     */
    public PlayEndPanel(Activity activity, VideoEntity videoEntity, PlayEndListener listener) {
        this.activity = activity;
        this.videoEntity = videoEntity;
        database = AppSysPrefs.getInstance(activity);
    }

    /**
     * timeToPlay is shown as-is in the duration text, so any formatting is up to the caller. name
     * is used only to load the avatar; ownership is decided from the entity and the stored user
     * name.
     */
    public void showPlayEndView(View endView, long timeToPlay, String name) {
        if (videoEntity == null) {
            return;
        }
        // True only when the entry is still marked living and its name equals the stored user
        // name. If getName() returns null, the equals call throws NullPointerException.
        boolean isCurrentUserRecording = videoEntity.getLiving() == 1 && videoEntity.getName().equals(AppSysPrefs.getInstance(activity).getName());
        LogUtils.debug("showPlayEndView====", name + "==isCurrentUserRecording==" + isCurrentUserRecording);
        MyUserPhoto viewAvatar = endView.findViewById(R.id.view_avatar);
        TextView txTitle = endView.findViewById(R.id.tx_title);
        TextView txDuration = endView.findViewById(R.id.tx_duration);
        TextView txLiveNum = endView.findViewById(R.id.tx_liker_num);

        TextView txLikeCount = endView.findViewById(R.id.tx_like_count);

        TextView btnFollow = endView.findViewById(R.id.btn_follow);
        TextView btnTalk = endView.findViewById(R.id.btn_talk);
        TextView btnAction = endView.findViewById(R.id.btn_action);
        ImageView btnClose = endView.findViewById(R.id.iv_close);
        TextView txWhyNoSave = endView.findViewById(R.id.tx_why_no_save);
        TextView txGetMedal = endView.findViewById(R.id.tx_get_medal);

        boolean isCurrentUserRecording2 = isCurrentUserRecording;
        // Opens the live room for the entity's name, flagged as the user's own room when the
        // viewer is the broadcaster.
        txGetMedal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveRoomConfig config = new LiveRoomConfig();
                config.setName(videoEntity.getName());
                config.setLiveRoom(true);
                if (isCurrentUserRecording2) {
                    config.setSelfRoom(true);
                } else {
                    config.setSelfRoom(false);
                }
                ActivityLauncher.startLiveRoom(activity, config);
            }
        });
        // Default label, which later branches may replace. The action handler compares the final
        // label with my_live to decide whether to open the main screen.
        btnAction.setText(R.string.active_report);
        UserHelper.loadAvatar(activity, name, viewAvatar);
        // Broadcaster layout: the close icon is hidden, and the follow and talk buttons become
        // playback and delete, with white text, no background and white icons.
        if (isCurrentUserRecording) {
            btnClose.setVisibility(View.GONE);
            btnFollow.setText(R.string.live_playback);
            btnTalk.setText(R.string.delete);
            btnFollow.setTextColor(activity.getResources().getColor(R.color.white));
            btnTalk.setTextColor(activity.getResources().getColor(R.color.white));
            btnFollow.setBackground(null);
            btnTalk.setBackground(null);
            ActivityLauncher.setTextIcon(activity, btnFollow, R.drawable.live_retry_white);
            ActivityLauncher.setTextIcon(activity, btnTalk, R.drawable.live_delete_white);
            //时长不足，删除录播
            if (videoEntity.getSentTimeLength() < database.getLong("key_param_switch_save_duration", 0) && videoEntity.getMode() != 1) {
                btnFollow.setVisibility(View.GONE);
                btnTalk.setVisibility(View.GONE);
                txWhyNoSave.setVisibility(View.VISIBLE);
                btnAction.setText(R.string.ok);
                deleteLiveRecord(videoEntity.getVid());
            }
            txTitle.setText(R.string.live_end);
        } else {
            btnAction.setText(R.string.my_live);
            btnFollow.setText(R.string.follow);
            ActivityLauncher.setTextBackground(activity, btnFollow, R.drawable.follow_live_red);
            btnTalk.setText(R.string.title_chat);
            // isFollowed() == 1 means already followed. Any other value keeps the red follow
            // label.
            if (videoEntity.isFollowed() == 1) {
                btnFollow.setText(R.string.button_already_follow);
                ActivityLauncher.setTextBackground(activity, btnFollow, R.drawable.live_unfollow_white);
            }
            //非录播
            if (videoEntity.getLiving() == 1) {
                //直播
                txTitle.setText(R.string.live_finished);

            } else {
                //  录播==小视频
                if (videoEntity.getName().equals(AppSysPrefs.getInstance(activity).getName())) {
                    // The owner viewing their own recorded entry: follow and chat become
                    // INVISIBLE, so they keep their layout space.
                    btnFollow.setVisibility(View.INVISIBLE);
                    btnTalk.setVisibility(View.INVISIBLE);
                }
                txTitle.setText(R.string.message_delete);
                // The medal link is hidden for entries that are no longer living.
                txGetMedal.setVisibility(View.GONE);
            }
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        boolean isSelfUser = isCurrentUserRecording;
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelfUser) {
                    Analytics.onEvent("live_save");
                }
                // The main screen opens only when the label is my_live, which only the viewer
                // branch sets. The activity finishes in every case.
                if (activity.getString(R.string.my_live).equals(btnAction.getText())) {
                    MagicMainActivity.startActivity(activity);
                }
                activity.finish();
            }
        });
        boolean isSelfUser2 = isCurrentUserRecording;
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the broadcaster this button is playback. For a viewer it toggles the follow
                // state.
                if (isSelfUser2) {
                    Analytics.onEvent("live_playback");
                    ActivityLauncher.startPlayback(activity, videoEntity);
                } else {
                    Analytics.onEvent("live_add_follow");
                    // Captured once per click, so an entry already followed sends unfollow and any
                    // other sends follow. onSuccess uses the same string to decide which way to
                    // update state.
                    final String action = videoEntity.isFollowed() == 1 ? "unfollow" : "follow";
                    LiveApiClient.getInstance(activity).changeNameActionAlt(videoEntity.getName(), action, new ApiCallback<String>() {
                        @Override
                        public void onError(String errorMsg) {
                            super.onError(errorMsg);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            RequestUtil.showNetworkError(errorMsg);
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Skips the UI and counter updates if the activity is finishing by the
                            // time the request returns.
                            if (activity.isFinishing()) {
                                return;
                            }
                            BaseUserEntity userEntity = YZBApplication.getCurrentUser();
                            // The local follow flag, the button and the current user's follow
                            // count move together by one, up for follow and down for unfollow,
                            // without reloading the user. A null current user would throw here.
                            if (action.equals("follow")) {
                                videoEntity.setFollowed(1);
                                btnFollow.setText(R.string.button_already_follow);
                                ActivityLauncher.setTextBackground(activity, btnFollow, R.drawable.live_unfollow_white);
                                userEntity.setFollow_count(userEntity.getFollow_count() + 1);
                            } else {
                                videoEntity.setFollowed(0);
                                btnFollow.setText(R.string.follow);
                                ActivityLauncher.setTextBackground(activity, btnFollow, R.drawable.follow_live_red);
                                userEntity.setFollow_count(userEntity.getFollow_count() - 1);
                            }
                        }
                    });
                }
            }
        });
        boolean isSelfUser3 = isCurrentUserRecording;
        btnTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the broadcaster this is the delete button. For a viewer it opens a chat by
                // name, and only when the entity has a non-empty imuser value. Either way the
                // activity finishes at once, without waiting for the request.
                if (isSelfUser3) {
                    deleteLiveRecord(videoEntity.getVid());
                } else {
                    Analytics.onEvent("other_talk");
                    if (!TextUtils.isEmpty(videoEntity.getImuser())) {
                        ChatUtil.openChatRoomByNumber(activity, videoEntity.getName());
                    }
                }
                activity.finish();
            }
        });
        // Counts are written as raw numbers through string concatenation, with no formatting.
        txDuration.setText("" + timeToPlay);
        txLiveNum.setText("" + videoEntity.getWatch_count());
        txLikeCount.setText("" + videoEntity.getLike_count());

        endView.setVisibility(View.VISIBLE);
    }

    /**
     * The rating layout. isMagicLive only changes the title for a viewer of an entry that is no
     * longer living.
     */
    public void showLivePlayEndView(View playEndView, long timeToPlay, boolean isMagicLive, boolean isIvLivePlay) {
        if (videoEntity == null) {
            return;
        }
        // Resetting the guard lets each showing accept one new rating click.
        isSaving = false;
        boolean isCurrentUserRecording = videoEntity.getLiving() == 1 && videoEntity.getName().equals(AppSysPrefs.getInstance(activity).getName());
        LogUtils.debug("showLivePlayEndView===", isCurrentUserRecording + "showLivePlayEndView");
        TextView txTitle = playEndView.findViewById(R.id.tx_title);
        TextView txDuration = playEndView.findViewById(R.id.tx_duration);
        TextView txLiveNum = playEndView.findViewById(R.id.tx_liker_num);

        TextView txLikeCount = playEndView.findViewById(R.id.tx_like_count);

        TextView btnAction = playEndView.findViewById(R.id.btn_action);
        ImageView btnClose = playEndView.findViewById(R.id.iv_close);
        TextView txWhyNoSave = playEndView.findViewById(R.id.tx_why_no_save);

        //点赞和踩
        TextView txLike = playEndView.findViewById(R.id.tx_like);
        TextView txDislike = playEndView.findViewById(R.id.tx_dislike);

        TextView txLikeLabel = playEndView.findViewById(R.id.tx_like_label);
        TextView txDislikeLabel = playEndView.findViewById(R.id.tx_dislike_label);
        MyUserPhoto viewAvatar = playEndView.findViewById(R.id.roundiv);
        ImageView btnLike = playEndView.findViewById(R.id.image_like);
        ImageView btnDislike = playEndView.findViewById(R.id.image_dislike);
        TextView txLikeFloat = playEndView.findViewById(R.id.tx_like_float);
        TextView txDislikeFloat = playEndView.findViewById(R.id.tx_dislike_float);

        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // like and dislike share the isSaving guard, so only the first tap on either one
                // takes effect. The shown count is the entity's stored value plus one: for
                // example, a stored 41 shows 42. It is updated without waiting for the server.
                if (isSaving) return;
                isSaving = true;
                // Type "1" marks a like.
                sendReport(videoEntity.getVid(), "1");
                fadeOutView(txLikeFloat);
                btnLike.setImageResource(R.drawable.live_like_on);
                txLike.setText("" + (videoEntity.getLike() + 1));
                txLike.setTextColor(activity.getResources().getColor(R.color.general_color_green_1));
                txLikeLabel.setTextColor(activity.getResources().getColor(R.color.general_color_green_1));
            }
        });
        btnDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSaving) return;
                isSaving = true;
                // Type "2" marks a dislike. The floating label, icon and colours update just as
                // for a like.
                sendReport(videoEntity.getVid(), "2");
                fadeOutView(txDislikeFloat);
                btnDislike.setImageResource(R.drawable.live_dislike_on);
                txDislike.setText(""+(videoEntity.getDislike() + 1));
                txDislike.setTextColor(activity.getResources().getColor(R.color.general_color_green_1));
                txDislikeLabel.setTextColor(activity.getResources().getColor(R.color.general_color_green_1));
            }
        });

        // Unlike showPlayEndView, the avatar here comes from the entity's logo URL.
        UserHelper.loadAvatar(activity, videoEntity.getLogourl(), viewAvatar);
        TextView txGetMedal = playEndView.findViewById(R.id.tx_get_medal);
        txGetMedal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveRoomConfig config = new LiveRoomConfig();
                config.setName(videoEntity.getName());
                config.setLiveRoom(true);
                config.setSelfRoom(isCurrentUserRecording);
                ActivityLauncher.startLiveRoom(activity, config);
            }
        });
        btnAction.setText(R.string.active_report);
        if (isCurrentUserRecording) {
            btnClose.setVisibility(View.GONE);

            // Same threshold rule as the other layout, but the buttons stay visible and the action
            // reads my_live, so tapping it opens the main screen.
            if (videoEntity.getSentTimeLength() < database.getLong("key_param_switch_save_duration", 0) && videoEntity.getMode() != 1) {
                //时长不足，删除录播
                txWhyNoSave.setVisibility(View.VISIBLE);
                btnAction.setText(R.string.my_live);
                deleteLiveRecord(videoEntity.getVid());
            }
            txTitle.setText(R.string.live_end);
        } else {
            btnAction.setText(R.string.my_live);
            //非录播
            if (videoEntity.getLiving() == 1) {
                //直播
                txTitle.setText(R.string.live_finished);
            } else {
                //  录播==小视频
                if (isMagicLive) {
                    // A magic-live entry shows the finished title and keeps the medal link, while
                    // other ended entries hide it.
                    txTitle.setText(R.string.live_finished);
                } else {
                    txTitle.setText(R.string.message_delete);
                    txGetMedal.setVisibility(View.GONE);
                }
            }
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        boolean isSelfUser = isCurrentUserRecording;
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelfUser) {
                    Analytics.onEvent("live_save");
                }
                if (activity.getString(R.string.my_live).equals(btnAction.getText())) {
                    MagicMainActivity.startActivity(activity);
                }
                activity.finish();
            }
        });

        // Initial counts. A later like or dislike tap overwrites its count with the stored value
        // plus one.
        txLike.setText(""+videoEntity.getLike());
        txDislike.setText("" + videoEntity.getDislike());
        txDuration.setText("" + timeToPlay);
        txLiveNum.setText("" + videoEntity.getWatch_count());
        txLikeCount.setText("" + videoEntity.getLike_count());

        playEndView.setVisibility(View.VISIBLE);
    }

    /**
     * The click handlers read this field at click time, so a new entity set here also affects
     * handlers attached by an earlier show call.
     */
    public void setVideoEntity(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    /**
     * 展示评论动画
     */
    private void fadeOutView(View view) {
        // The start y is captured so that the view can be restored after the 1.5 s animation,
        // which moves it up 200 pixels while alpha goes from 1 to 0. At the end it sits back at
        // its start, opaque but INVISIBLE, ready for another run.
        float orginY = view.getY();
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("y", orginY, orginY - 200),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f));
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setY(orginY);
                view.setAlpha(1.0f);
                view.setVisibility(View.INVISIBLE);
            }
        });
        animator.setDuration(1500);
        animator.start();
    }

    /**
     * type is "1" from a like tap or "2" from a dislike tap. A successful response is ignored, and
     * failures show the network error.
     */
    private void sendReport(String vid, String type) {
        LiveApiClient.getInstance(activity).setVideoType(vid, type, new ApiCallback<String>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                RequestUtil.showNetworkError(errorMsg);
            }

            @Override
            public void onSuccess(String response) {

            }
        });
    }


    /**
     * Logs live_delete and calls getVideoText for the vid. On success, the current user's living
     * count drops by one and the stored keys for the last interrupted live and its audio mode are
     * removed. On failure, the network error is shown.
     */
    private void deleteLiveRecord(String vid) {
        Analytics.onEvent("live_delete");
        LiveApiClient.getInstance(activity).getVideoText(vid, new ApiCallback<String>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                RequestUtil.showNetworkError(errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                BaseUserEntity userEntity = YZBApplication.getCurrentUser();
                userEntity.setLiving_count(userEntity.getLiving_count() - 1);
                AppSysPrefs database = AppSysPrefs.getInstance(activity);
                database.remove("last_live_interrupt_vid");
                database.remove("last_live_is_audio_mode");
            }
        });
    }

    /**
     * Callbacks a host can implement for the end panel's actions. onLiveEnded takes the vid as a
     * long, while the other methods take string ids or names.
     */
    public interface PlayEndListener {

        void onRoomClosed();

        void onLiveEnded(long vid, String timeLength, String filePath);

        void onVideoSelected(String videoId);

        void onPlaybackRequested(String vid, boolean needBuy, BooleanCallback callback);

        boolean onReportRequested(String vid, String info);

        void onBackPressed();

        void onFollowRequested(String name);

        void onTalkRequested(String name);

        void onDeleteRequested(String name);
    }
}
