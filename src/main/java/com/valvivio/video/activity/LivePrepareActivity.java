/*
 * Prepares a live broadcast before it starts. It shows a camera preview with a beauty filter
 * through KSYStreamer, asks the server for the publish address, and gathers title, topic, cover,
 * audience limit, share target, location and paid call options into one LivePrepareConfig.
 * onResume requests the stream info once, unless an interrupted broadcast is waiting, and a good
 * reply enables the start button. Start runs checkAndStartLive, which may create a call on the
 * server first, and ends in startLive, which passes the config to RecorderActivity. Several
 * choices persist in AppSysPrefs, and child screens report back through onActivityResult.
 */
package com.valvivio.video.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TextListAdapter;
import app.dialog.SoloFreezeDialog;
import app.listener.CancelableListener;
import live.beauty.BeautyDialog;
import app.sytato.call.CallStatusPoller;
import app.lib.core.live.filter.beauty.BeautyConfig;
import app.api.ApiCallback;
import app.api.LiveBeauty;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.util.ActivityLauncher;
import app.util.Analytics;
import app.util.DialogHelper;
import app.util.FileUtil;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import b.h.b.k.wsip.WsIpConfig;
import b.h.b.k.wsip.WsIpManager;

import com.cocosw.bottomsheet.BottomSheet;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.R;
import com.valvivio.video.activity.list.LiveTopicSetActivity;
import com.valvivio.video.activity.list.VideoLimitSetListActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.TopicEntityArray;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.AnchorCallEntity;
import com.valvivio.video.bean.video.LiveInfoEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.st.beauty.utils.Accelerometer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LivePrepareActivity extends BaseActivity {

    private static final String LOG_TAG = LivePrepareActivity.class.getSimpleName();
    /**
     * Holds every setting chosen on this screen; onCreate creates it and startLive passes it whole
     * to RecorderActivity.
     */
    private LivePrepareConfig liveConfig;
    private GLSurfaceView previewView;
    private KSYStreamer streamer;
    /**
     * Cropped cover image returned by the crop launcher; result code 1 shows it once the file
     * exists.
     */
    private File thumbFile = null;
    /**
     * Carries the delayed progress ticks and the message 10 that is sent after the cover panel
     * closes.
     */
    private BaseActivity.WeakHandler handler = null;
    private RecyclerView titleRecyclerView;
    private View titleHintView, panelView;
    private ProgressBar progressBar;
    private AppSysPrefs settings;
    private CheckBox weixinCircleCheckBox, weixinCheckBox, weiboCheckBox, qqCheckBox, permissionCheckBox,
            beautyCheckBox, currentShareBox, locationCheckBox;
    private ImgBeautyProFilter beautyFilter;
    /**
     * Mirrors the saved beauty switch; initBeautyFilter sets it, and so do the beauty dialog's
     * enable and disable callbacks.
     */
    private boolean beautyEnabled;
    private LinearLayout coverLayout;
    private ImageView titleToggleIcon;
    private TextView titleEdit, statusText, topicText, soloPriceText;

    /**
     * Suggested titles from the live-info reply, with any %s already replaced by the nickname;
     * empty until that reply arrives.
     */
    private List<String> titles = new ArrayList<>();
    private Button startButton;
    /**
     * Beauty tab last chosen in the beauty dialog; tab 1 applies the saved ratios and any other
     * tab zeroes them.
     */
    private int beautyLevel;
    private TextView coverText, soloPriceView;
    private RelativeLayout contentLayout;
    private BottomSheet coverDialog;
    private RoundedImageView thumbImage;
    /**
     * Copied from the application in onCreate; decides whether checkAndStartLive uses
     * requestSoloCall/startLive or startSoloCall.
     */
    private boolean soloMode = false;
    /**
     * Price the application already holds; requestSoloCall is only needed when the price chosen
     * here differs from it.
     */
    private int defaultSoloPrice = 0;
    /**
     * Topics with positive ids from the server, in the same order as topicTitles, so an index
     * returned by the topic picker selects the same entry in both.
     */
    private List<TopicEntity> topics;
    private String[] topicTitles;
    private RelativeLayout priceLayout;
    private BeautyDialog beautyDialog;
    /**
     * Built on the first missing-phone error and reused on later ones.
     */
    private Dialog bindPhoneDialog;
    private Dialog realNameDialog;
    private CheckBox soloCheckBox;
    private Accelerometer accelerometer;
    /**
     * Consecutive taps on the content area, counted by the click listener and reset whenever the
     * tap conditions stop holding.
     */
    private int secretClickCount;

    /**
     * Handles two message codes. Code 10 is posted by hideCoverPanel half a second after the panel
     * closes: if the main camera checkbox no longer agrees with the streamer's actual facing, the
     * panel's checkbox is set from liveConfig with its listener detached, so switchCamera does not
     * run again. Code 111 switches the camera and records it as front-facing, but only when both
     * the streamer and the config exist.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // The message arrives after a delay, so the activity may already be closing and
                // its views should not be touched.
                if (isFinishing()) {
                    return;
                }
                CheckBox cameraCheckBox = (CheckBox) findViewById(R.id.ksyun_cb_live_switch_camera);
                if (cameraCheckBox.isChecked() != streamer.isFrontCamera()) {
                    CheckBox cb = (CheckBox) panelView.findViewById(R.id.cbSwitchCamera);
                    //暂时移除监听, 避免触发onCheckedChanged
                    cb.setOnCheckedChangeListener(null);
                    cb.setChecked(liveConfig.isUseFrontCamera());
                    //将监听恢复
                    cb.setOnCheckedChangeListener(checkedListener);
                }
                break;
            case 111:
                if (streamer != null) {
                    if (liveConfig != null) {
                        streamer.switchCamera();
                        liveConfig.setIsUseFrontCamera(true);
                    }
                }
                break;
        }
    }

    /**
     * Dispatches results by request code: 1 crop done, 10 and 11 image sources to crop, 2 audience
     * limit, 3 phone binding, 12 topic. Cancelled results are ignored, except code 3, which
     * reopens the bind-phone dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    if (thumbFile != null && thumbFile.exists()) {
                        coverLayout.setVisibility(View.GONE);
                        thumbImage.setVisibility(View.VISIBLE);

                        // The file is decoded here, and the bitmap is handed to the view through
                        // post, which defers setting it until the view's message queue runs.
                        final Bitmap bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
                        thumbImage.post(() -> {
                            if (thumbImage != null) {
                                thumbImage.setImageBitmap(bitmap);
                            }
                        });
                    }
                    break;
                case 10:
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // Crops the fixed "video_thumb" file in external storage to 480 by 480 and
                        // reports back with request code 1; the returned path becomes the custom
                        // cover path at once, before the crop has finished.
                        thumbFile = ActivityLauncher.startCropImage(this,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(), "video_thumb")), 480, 480, 1);
                        if (thumbFile != null) {
                            liveConfig.setCustomThumbPath(thumbFile.getAbsolutePath());
                        }
                    } else {
                        ToastUtils.show(this, getResources().getString(
                                R.string.sd_card_is_not_nedia_mounted));
                    }
                    break;
                case 11:
                    // Same crop as code 10, but the source is the gallery Uri returned by the
                    // picker opened from the cover sheet.
                    thumbFile = ActivityLauncher.startCropImage(this, data.getData(), 480, 480, 1);
                    if (thumbFile != null) {
                        liveConfig.setCustomThumbPath(thumbFile.getAbsolutePath());
                    }
                    break;
                case 2:
                    // Reads the choice made in VideoLimitSetListActivity; a missing type extra
                    // reads as 0, which is treated as no limit.
                    int videoLimitType = data.getIntExtra("extra_video_limit_type", 0);
                    String password = data.getStringExtra("extra_key_password");
                    String payTicketMoney = data.getStringExtra("extra_key_pay_money");
                    String videoAllowNameList = data.getStringExtra("extra_video_limit_allow_list");
                    liveConfig.setVideoLimitType(videoLimitType);
                    liveConfig.setVideoPassword(password);
                    liveConfig.setPayMoney(payTicketMoney);
                    liveConfig.setVideoAllowNameList(videoAllowNameList);
                    final CheckBox permissionCheckBox = (CheckBox) findViewById(R.id.ksyun_cb_live_permission);
                    // hasVideoLimit must be set before setChecked, because checkedListener forces
                    // this checkbox back to hasVideoLimit on every change.
                    if (videoLimitType == 0) {
                        hasVideoLimit = false;
                        permissionCheckBox.setChecked(false);
                    } else {
                        hasVideoLimit = true;
                        permissionCheckBox.setChecked(true);
                    }

                    // Example: type 7 sets hasVideoLimit and checks the box, so the price row is
                    // hidden and the call switch is turned off; type 2 leaves the price row
                    // visible.
                    if (videoLimitType == 7) {
                        if (permissionCheckBox.isChecked()) {
                            priceLayout.setVisibility(View.GONE);
                            soloCheckBox.setChecked(false);
                        } else {
                            priceLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        priceLayout.setVisibility(View.VISIBLE);
                    }
                    //如果没有语聊配置，隐藏按钮
                    if (!YZBApplication.getInstance().hasSoloConfig()) {
                        priceLayout.setVisibility(View.GONE);
                    }

                    // Only the label changes here; types without a case, such as 1 or 5, keep the
                    // previous label.
                    switch (videoLimitType) {
                        case 0://公开直播
                            permissionCheckBox.setText(R.string.single_tips);
                            break;
                        case 2://好友直播
                            permissionCheckBox.setText(R.string.friend_tips);
                            break;
                        case 3://群聊
                            permissionCheckBox.setText(R.string.group_tips);
                            break;
                        case 4://wifi直播
                            permissionCheckBox.setText(R.string.wifi_tips);
                            break;
                        case 6://不允许回放
                            permissionCheckBox.setText(R.string.forbid_back_tips);
                            break;
                        case 7:
                            permissionCheckBox.setText(R.string.del_prepare_live_ticket);
                            break;
                    }
                    break;
                case 3:
                    String userPhone = data.getStringExtra("extra_user_phone");
                    LogUtils.debug(LOG_TAG, "bind phone: " + userPhone);
                    // An empty phone number means binding did not happen, so the stream info is
                    // not requested again.
                    if (!TextUtils.isEmpty(userPhone)) {
                        requestLiveInfo(false);
                    }
                    break;
                case 12:
                    int topicIndex = data.getIntExtra("extra_key_selected_topic_index", -1);
                    // Rejects -1 (nothing chosen) and any index outside the topic list; a list of
                    // 3 accepts only 0 to 2.
                    if (topicIndex >= 0 && topicIndex < topics.size()) {
                        TopicEntity selectedTopic = topics.get(topicIndex);
                        String topicShow = "#" + selectedTopic.getTitle() + "#";
                        liveConfig.setTopicId(selectedTopic.getId());
                        liveConfig.setTopicTitle(selectedTopic.getTitle());
                        topicText.setText(topicShow);
                    }
                    break;
            }
        } else if (requestCode == 3) {
            showBindPhoneDialog();
        }
    }

    /**
     * Back first closes the cover-photo panel and brings the settings layout back; the activity
     * leaves only when the panel is not showing.
     */
    @Override
    public void onBackPressed() {
        if (panelView != null && panelView.isShown()) {
            hideCoverPanel();
            findViewById(R.id.ksyun_rl_layout_content).setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mIsCancelRequestAfterDestroy = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_prepare);

        // During a call the screen closes here, before the streamer is created; the null check on
        // streamer in onDestroy covers this path.
        if (YZBApplication.getInstance().isCalling()) {
            Toast.makeText(this, R.string.rtc_mode_not_support_this_function, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        accelerometer = new Accelerometer(getApplicationContext());
        soloMode = YZBApplication.getInstance().isSoloEnabled();
        defaultSoloPrice = YZBApplication.getInstance().getSoloPrice();

        settings = AppSysPrefs.getInstance(this);
        // Filled from the launching intent's extras below; limit type 0 and location on are the
        // starting values.
        liveConfig = new LivePrepareConfig();

        Intent intent = getIntent();
        String noticeId = intent.getStringExtra("extra_live_notice_id");
        String activityId = intent.getStringExtra("extra_live_activity_id");
        liveConfig.setNoticeId(noticeId);
        liveConfig.setActivityId(activityId);
        liveConfig.setChatType(intent.getIntExtra("chatType", 1));
        liveConfig.setVideoAllowNameList(intent.getStringExtra("chat_group_names"));
        liveConfig.setIsContinueRecord(false);
        liveConfig.setChatImUsername(intent.getStringExtra("username"));
        liveConfig.setChatUserId(intent.getStringExtra("extra_user_id"));

        liveConfig.setVideoLimitType(0);
        liveConfig.setIsShowLocation(true);

        final String topic = intent.getStringExtra("extra_live_notice_title");
        final String topicDesc = intent.getStringExtra("extra_live_activity_title");

        // Must run before the checkbox setup that follows, since it assigns permissionCheckBox,
        // the share checkboxes and their listeners.
        bindViews();

        handler = new BaseActivity.WeakHandler<>(this);
        CheckBox isPublicCheckBox = (CheckBox) findViewById(R.id.ksyun_cb_live_permission);

        // A linked activity or notice locks the audience checkbox unchecked and disabled, so no
        // limit can be picked.
        if (!TextUtils.isEmpty(liveConfig.getActivityId())) {
            isPublicCheckBox.setText(R.string.single_tips);
            isPublicCheckBox.setChecked(false);
            isPublicCheckBox.setEnabled(false);
            isPublicCheckBox.setClickable(false);
        }

        if (!TextUtils.isEmpty(liveConfig.getNoticeId())) {
            isPublicCheckBox.setText(R.string.single_tips);
            isPublicCheckBox.setChecked(false);
            isPublicCheckBox.setEnabled(false);
            isPublicCheckBox.setClickable(false);
        }
        // A launch from a chat sets limit type 4 and locks the audience checkbox checked, while
        // the share targets stay enabled.
        if (!TextUtils.isEmpty(liveConfig.getChatImUsername())) {
            liveConfig.setVideoLimitType(4);
            isPublicCheckBox.setText(R.string.wifi_tips);
            isPublicCheckBox.setChecked(true);
            isPublicCheckBox.setEnabled(false);
            isPublicCheckBox.setClickable(false);
            qqCheckBox.setEnabled(true);
            weiboCheckBox.setEnabled(true);
            weixinCheckBox.setEnabled(true);
            weixinCircleCheckBox.setEnabled(true);
        }

        // Restores the last share target. bindViews has already attached checkedListener, so each
        // setChecked here also runs the listener, which writes the share type into liveConfig and
        // makes that box the current one. A stored -1 matches no case and leaves every box
        // unchecked.
        int lastShareType = settings.getInt("key_last_share_live_type", 2131297997);
        switch (lastShareType) {
            case 2131297993:
                qqCheckBox.setChecked(true);
                break;
            case 2131297995:
                weiboCheckBox.setChecked(true);
                break;
            case 2131297996:
                weixinCheckBox.setChecked(true);
                break;
            case 2131297997:
                weixinCircleCheckBox.setChecked(true);
                break;
        }

        // Bottom sheet for the cover: take photo opens the in-preview capture panel, and choose
        // photo opens the gallery with request code 11.
        BottomSheet.Builder mBuilder = new BottomSheet.Builder(
                this);
        mBuilder.sheet(R.menu.live_prepare_cover);
        mBuilder.listener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case R.id.take_photo:
                        showCoverPanel();
                        Analytics.onEvent("live_prepare_cover_by_camera");
                        break;
                    case R.id.choose_photo:
                        final Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 11);
                        Analytics.onEvent("live_prepare_cover_by_gallery");
                        break;
                    case R.id.dismiss:
                        dialogInterface.dismiss();
                        break;
                }
            }
        });
        coverDialog = mBuilder.build();

        // The preview is attached to the GL surface; bindViews later overrides the preview size
        // with the surface's measured size.
        streamer = new KSYStreamer(this);
        streamer.setPreviewResolution(2);
        streamer.setTargetResolution(2);
        streamer.setDisplayPreview(previewView);
        streamer.enableDebugLog(false);

        // When a filter fails, a toast is shown and the filter manager's filter is replaced, so
        // the preview keeps running without it.
        streamer.getImgTexFilterMgt().setOnErrorListener((imgTexFilterBase, errno) -> {
            ToastUtils.show(LivePrepareActivity.this, "当前机型不支持美颜");
            streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);

        });

        initBeautyFilter();

        //显示禁言情况
        DialogHelper.showGagTipsDialog(this);
        //有未执行完的中断录制任务的话
        if (settings.contains("last_live_interrupt_vid")) {
            // Confirm resumes the interrupted broadcast with its saved vid and audio mode and goes
            // straight to startLive without a new info request. Cancel clears both saved keys and
            // then requests fresh info, because onResume skipped the request while the key
            // existed.
            DialogHelper.showConfirmDialogWithListeners(LivePrepareActivity.this, (dialog, which) -> {
                liveConfig.setIsContinueRecord(true);
                liveConfig.setVid(settings.getString("last_live_interrupt_vid"));
                liveConfig.setIsAudioOnly(settings.getBoolean("last_live_is_audio_mode", false));
                startLive();
            }, (dialog, which) -> {
                settings.remove("last_live_interrupt_vid");
                settings.remove("last_live_is_audio_mode");
                if (NetworkUtils.isNetworkAvailable(LivePrepareActivity.this)) {
                    if (!settings.contains("last_live_interrupt_vid")) {
                        requestLiveInfo(false);
                    }
                }
            });
        }

        // The topic label is set at once from preferences; the server list replaces it if the
        // request succeeds.
        loadTopics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // streamer is null when onCreate finished early during a call.
        if (streamer != null) {
            streamer.release();
        }

        if (coverDialog != null && coverDialog.isShowing()) {
            coverDialog.dismiss();
        }

        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }

        coverDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops on pause; onResume restarts it through checkPermissionsAndPreview.
        streamer.onPause();
        streamer.stopCameraPreview();

        accelerometer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        accelerometer.start();

        // Permissions are checked again on every resume, so a permission granted while away starts
        // the preview on return.
        checkPermissionsAndPreview();
        streamer.onResume();

        // Any beauty dialog left open is closed, and the content layout it hid is shown again.
        if (beautyDialog != null && beautyDialog.isShowing()) {
            beautyDialog.dismiss();
        }
        contentLayout.setVisibility(View.VISIBLE);
        statusText.setText(R.string.pls_wait);
        // resumeCount limits the info request to the first resume. Example: the first resume sets
        // it to 1 and requests; coming back from the topic picker makes it 2 and skips the
        // request.
        resumeCount++;
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!settings.contains("last_live_interrupt_vid")) {
                if (1 == resumeCount) {
                    requestLiveInfo(false);
                }
            }
        } else {
            // Without a network the start button stays disabled and shows the network error text.
            statusText.setText(R.string.http_error_network);
            progressBar.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            startButton.setBackgroundResource(R.drawable.bg_green_tv_getcode_round_grey);
            startButton.setText(R.string.http_error_network);
            startButton.setEnabled(false);
            startButton.setClickable(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Builds a new adapter from titles on each call. Tapping an item copies it into the title
     * field and collapses the list. When titles exist, the list toggles between shown and hidden
     * with a matching arrow icon; an empty list leaves the views alone.
     */
    private void refreshTitleList() {
        TextListAdapter adapter = new TextListAdapter(this, titles);
        titleRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(text -> {
            titleEdit.setText(text);
            titleHintView.setVisibility(View.VISIBLE);
            titleRecyclerView.setVisibility(View.INVISIBLE);
            startButton.setEnabled(true);
            titleToggleIcon.setImageResource(R.drawable.ic_more);
        });
        if (titles.size() > 0) {
            if (titleRecyclerView.getVisibility() == View.VISIBLE) {
                titleHintView.setVisibility(View.VISIBLE);
                titleRecyclerView.setVisibility(View.INVISIBLE);
                titleToggleIcon.setImageResource(R.drawable.ic_more);
                startButton.setEnabled(true);
            } else {
                titleHintView.setVisibility(View.INVISIBLE);
                titleRecyclerView.setVisibility(View.VISIBLE);
                titleToggleIcon.setImageResource(R.drawable.ic_pack_up);
                startButton.setEnabled(true);
            }
        }
    }

    /**
     * Shows simulated progress while the stream info loads, then fills liveConfig from the reply.
     * Success ends in onLiveUrlReady, which enables the start button; errors lead to the
     * bind-phone dialog, the real-name dialog, finishing, or the unavailable state.
     */
    private void requestLiveInfo(final boolean doCheck) {
        // Progress rises by 10 each second until it reaches 80: from 0 it reads 10 after one
        // second and 80 after eight. onLiveUrlReady sets it to the maximum, which also ends the
        // loop at its next tick.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressBar.getProgress() < 80) {
                    progressBar.setProgress(progressBar.getProgress() + 10);
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);

        LiveApiClient.getInstance(LivePrepareActivity.this).setLiveSwitch(false, new ApiCallback<LiveInfoEntity>() {
            @Override
            public void onSuccess(LiveInfoEntity liveInfoEntity) {
                LogUtils.debug(LOG_TAG, "result : " + liveInfoEntity);
                if (liveInfoEntity != null && !isFinishing()) {
                    liveConfig.setVid(liveInfoEntity.getVid());
                    String liveUrl = liveInfoEntity.getLive_url();

                    // The raw publish URL is saved in preferences, while onLiveUrlReady receives
                    // the host that WsIpManager builds from the vid and this URL.
                    String key = "key_latest_url_publish_publish";
                    settings.putString(key, liveUrl);
                    liveConfig.setLiveShareUrl(liveInfoEntity.getShare_url());
                    liveConfig.setGetLiveUrl(liveInfoEntity.getGetliveurl());
                    WsIpConfig config = WsIpManager.getInstance(LivePrepareActivity.this)
                            .createConfig(liveInfoEntity.getVid(), liveUrl);
                    liveConfig.setIsUseBestIP(config.isEnabled());
                    liveConfig.setBestIP(config.getUrl());
                    if (liveInfoEntity.getExtra() != null) {
                        liveConfig.setExtra(liveInfoEntity.getExtra());
                    }
                    liveConfig.setVc_enabled(liveInfoEntity.getVc_enabled());
                    onLiveUrlReady(config.getHost(), doCheck);

                    // The suggested titles replace the previous list; each %s becomes the
                    // nickname, or is removed when the nickname is null. Example: "%s is live"
                    // with nickname "abc" becomes "abc is live".
                    final LiveInfoEntity.SelectTitle titleEntity = liveInfoEntity.getSelect_titles();

                    if (titleEntity != null && titleEntity.getTitles() != null
                            && titleEntity.getTitles().size() > 0) {
                        final List<String> selectTitles = titleEntity.getTitles();
                        final String nickName = titleEntity.getNickname();
                        if (selectTitles != null) {
                            titles.clear();
                            for (String title : titleEntity.getTitles()) {
                                if (title.contains("%s")) {
                                    titles.add(title.replace("%s", nickName != null ? nickName : ""));
                                } else {
                                    titles.add(title);
                                }
                            }
                        }
                    } else {
                        // With no suggestions the title field gets the default title built from
                        // the saved nickname, and titles keeps whatever it held before.
                        titleEdit.setText(String.format(getString(R.string.default_prepare_live_title), settings.getNickname()));
                    }

                    // The audience-limit click needs this list; until it is set, that click shows
                    // a retry toast.
                    liveConfig.setPermissionList(liveInfoEntity.getPermissionList());

                    refreshTitleList();
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }

            @Override
            public void onFailure(String failedMsg) {
                // A network failure leaves the screen in the unavailable state with the start
                // button disabled.
                RequestUtil.showNetworkError(failedMsg);
                showLiveUnavailable();
            }

            @Override
            public void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                // A successful bind, reported with request code 3, requests the info again.
                if ("E_USER_PHONE_NOT_EXISTS".equals(errorCode)) {
                    if (isFinishing()) {
                        return;
                    }
                    //未绑定手机号码
                    showBindPhoneDialog();
                } else if ("E_REAL_NAME_AUTHENTICATION".equals(errorCode)
                        && !message.equals(getString(R.string.banned_cause10))) {
                    if (isFinishing()) {
                        return;
                    }
                    showRealNameDialog();
                } else {
                    // The banned_cause10 text closes the screen, even when it comes with the
                    // real-name code; any other error shows the unavailable state.
                    if (message.equals(getString(R.string.banned_cause10))) {
                        finish();
                    } else {
                        showLiveUnavailable();
                    }
                }
            }
        });
    }

    private void showLiveUnavailable() {
        // 禁用所有与推流相关的按钮
        progressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        statusText.setText(R.string.live_unavailable_tips);

        // After a failed info request, the audience limit and location can no longer be changed.
        permissionCheckBox.setEnabled(false);
        locationCheckBox.setEnabled(false);

        startButton.setBackgroundResource(R.drawable.bg_green_tv_getcode_round_grey);
        startButton.setTextColor(getResources().getColor(R.color.yzb_linklive));
        startButton.setText(R.string.live_unavailable_tips);
        startButton.setEnabled(false);
        startButton.setClickable(false);
    }

    /**
     * Counts onResume calls; only the first triggers requestLiveInfo.
     */
    private int resumeCount = 0;

    /**
     * Fallback topic id that loadTopics uses when the server list marks no topic as default.
     */
    private long getDefaultTopicId() {
        return 85L;
    }

    /**
     * Fetches the topic list only when none is held yet, then picks the topic for liveConfig. It
     * takes the topic whose title equals the saved title; with no saved title it takes the
     * default-flagged topic and saves that title. If nothing matched, it uses the last
     * default-flagged topic, or else the fallback id with the default_topic string.
     */
    private void loadTopics() {
        final String lastSettingTopic = settings.getString("key_live_pre_last_setting_topic_title");
        if (this.topics == null || this.topics.isEmpty()) {
            LiveApiClient.getInstance(this).getTopics(0, 10000, new ApiCallback<TopicEntityArray>() {
                @Override
                public void onSuccess(TopicEntityArray result) {
                    if (result != null && !isFinishing()) {
                        long defaultId = getDefaultTopicId();
                        String defaultTitle = getString(R.string.default_topic);
                        List<TopicEntity> topics = result.getTopics();
                        LivePrepareActivity.this.topics = new ArrayList<>();
                        if (topics != null) {
                            for (TopicEntity topic : topics) {
                                // Topics with an id of 0 or below are dropped, so they never reach
                                // the picker and topicTitles indexes line up with topics.
                                if (topic.getId() > 0) {
                                    LivePrepareActivity.this.topics.add(topic);
                                }
                            }
                        }
                        topicTitles = new String[LivePrepareActivity.this.topics.size()];
                        for (int i = 0; i < LivePrepareActivity.this.topics.size(); i++) {
                            TopicEntity topic = LivePrepareActivity.this.topics.get(i);
                            topicTitles[i] = LivePrepareActivity.this.topics.get(i).getTitle();
                            // Example: with no saved title and topic "music" flagged default,
                            // "music" is stored, chosen and shown as #music#. With saved title
                            // "sport" and no topic of that title, the default-flagged topic or the
                            // fallback is used.
                            if (TextUtils.isEmpty(lastSettingTopic)) {
                                if (topic.isDefault()) {
                                    settings.putString("key_live_pre_last_setting_topic_title", topic.getTitle());
                                    liveConfig.setTopicId(topic.getId());
                                    liveConfig.setTopicTitle(topic.getTitle());
                                }
                            } else if (topic.getTitle().equals(lastSettingTopic)) {
                                liveConfig.setTopicId(topic.getId());
                                liveConfig.setTopicTitle(topic.getTitle());
                            }
                            if (topic.isDefault()) {
                                defaultId = topic.getId();
                                defaultTitle = topic.getTitle();
                            }
                        }
                        if (TextUtils.isEmpty(liveConfig.getTopicTitle())) {
                            liveConfig.setTopicId(defaultId);
                            liveConfig.setTopicTitle(defaultTitle);
                        }
                        topicText.setText("#" + liveConfig.getTopicTitle() + "#");
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                }

                @Override
                public void onFailure(String failedMsg) {
                    RequestUtil.showNetworkError(failedMsg);
                }
            });
        }
        // Runs before the reply arrives, so the label first shows the saved or default title and
        // is overwritten on success.
        if (TextUtils.isEmpty(lastSettingTopic)) {
            topicText.setText("#" + getString(R.string.default_topic) + "#");
        } else {
            topicText.setText("#" + lastSettingTopic + "#");
        }
    }

    /**
     * Levels are stored as percentages in grind, whiten, ruddy order and divided by 100 for the
     * filter; for example [60, 40, 20] gives 0.6, 0.4 and 0.2.
     */
    private void applyBeautyRatios() {
        int[] ratios = BeautyConfig.loadLevels(settings);
        beautyFilter.setGrindRatio(ratios[0] * 1.0f / 100);
        beautyFilter.setWhitenRatio(ratios[1] * 1.0f / 100);
        beautyFilter.setRuddyRatio(ratios[2] * 1.0f / 100);
    }

    /**
     * The settings layout is hidden while the dialog is open, and its dismiss listener shows it
     * again. Enabling applies the saved levels, disabling zeroes all three ratios, and both save
     * the switch.
     */
    private void showBeautyDialog() {
        contentLayout.setVisibility(View.INVISIBLE);
        beautyDialog = new BeautyDialog(this);
        beautyDialog.setOnDismissListener(dialog -> contentLayout.setVisibility(View.VISIBLE));
        beautyDialog.setListener(new BeautyDialog.Listener() {
            @Override
            public void onBeautyEnabled() {
                applyBeautyRatios();
                settings.putBoolean("key_is_live_beauty_enabled", true);
                beautyEnabled = true;
            }

            @Override
            public void onBeautyDisabled() {
                beautyFilter.setRuddyRatio(0);
                beautyFilter.setWhitenRatio(0);
                beautyFilter.setGrindRatio(0);
                settings.putBoolean("key_is_live_beauty_enabled", false);
                beautyEnabled = false;
            }

            @Override
            public void onTabSelected(int level) {
                // Choosing the tab that is already selected is ignored, so the current filter
                // values are not reset.
                if (level == beautyLevel) {
                    return;
                }
                beautyLevel = level;
                if (beautyLevel == 1) {
                    applyBeautyRatios();
                } else {
                    beautyFilter.setGrindRatio(0);
                    beautyFilter.setWhitenRatio(0);
                    beautyFilter.setRuddyRatio(0);
                }
            }

            @Override
            public void onLevelChanged(int option, int level) {
                // Option 1 is grind, 2 is whiten and any other value is ruddy; the level is a
                // percentage, so 35 becomes 0.35.
                if (option == 1) {
                    beautyFilter.setGrindRatio(level * 1.0f / 100);
                } else if (option == 2) {
                    beautyFilter.setWhitenRatio(level * 1.0f / 100);
                } else {
                    beautyFilter.setRuddyRatio(level * 1.0f / 100);
                }
            }
        });
        beautyDialog.show();
    }

    /**
     * The dialog is built once with type 3 and reused on every later call.
     */
    private void showBindPhoneDialog() {
        int dialogType = 3;
        if (bindPhoneDialog == null) {
            bindPhoneDialog = DialogHelper.createConfirmExitDialog(this, dialogType);
        }
        bindPhoneDialog.show();
    }

    private void showRealNameDialog() {
        if (realNameDialog == null) {
            realNameDialog = DialogHelper.createCertificationFinishDialog(this);
        }
        realNameDialog.show();
    }

    /**
     * True when the last audience-limit result was non-zero; checkedListener pins the permission
     * checkbox to this value.
     */
    private boolean hasVideoLimit;

    /**
     * Starts the camera preview only when both camera and audio are granted, and records which
     * camera is in use. Before Android M it only shows a toast; from M on it requests camera,
     * audio and storage with code 1. Runs after layout from bindViews and again on each resume.
     */
    private void checkPermissionsAndPreview() {
        int request = PackageManager.PERMISSION_GRANTED;
        int cameraPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        if (cameraPerm == request && audioPerm == request) {
            streamer.startCameraPreview();
            liveConfig.setIsUseFrontCamera(streamer.isFrontCamera());
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Toast.makeText(this, "No CAMERA or AudioRecord permission, please check", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    /**
     * Used when one-to-one calls are not yet enabled for the account. With the switch on, a call
     * is created at soloPrice before the stream starts; on success the heartbeat interval is
     * saved, polling starts, EventBus message 23 is posted and startLive runs. With the switch off
     * the stream starts at once.
     */
    private void startSoloCall() {
        if (soloCheckBox.isChecked()) {
            showLoadingDialog(R.string.handle_loading, false, true);
            LiveApiClient.getInstance(this).createCall(soloPrice, new ApiCallback<AnchorCallEntity>() {
                @Override
                public void onSuccess(AnchorCallEntity entity) {
                    if (entity != null) {
                        settings.putInt("heart_beat_interval", entity.getHeartbt_int());
                        //通话开始后，启动心跳
                        CallStatusPoller.getInstance().startPolling(entity.getHeartbt_int());
                        //通知聊天室状态
                        EventBus.getDefault().post(new EventBusMessage(23));
                        dismissLoadingDialog();
                        startLive();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    dismissLoadingDialog();
                    // The start click disabled the button, so every error path enables it again to
                    // allow a retry.
                    startButton.setEnabled(true);
                    // E_SOLO_ANCHOR_NO_AUTH shows a confirm dialog, E_SOLO_ANCHOR_IN_ACTIVE shows
                    // a toast, and other non-empty codes show nothing; E_SOLO_ANCHOR_FREEZE shows
                    // the freeze dialog, and an empty or null message shows the default error
                    // toast.
                    if (!TextUtils.isEmpty(message) && !"E_SOLO_ANCHOR_FREEZE".equals(message)) {
                        //该主播无权接受的solo
                        if ("E_SOLO_ANCHOR_NO_AUTH".equals(message)) {
                            DialogHelper.showConfirmWithCancel(LivePrepareActivity.this,
                                    getString(R.string.max_solo_room_reached),
                                    new CancelableListener.CancelableListenerAdapter() {
                                        @Override
                                        public void onConfirm() {
                                        }
                                    });
                        } else if ("E_SOLO_ANCHOR_IN_ACTIVE".equals(message)) {
                            ToastUtils.show(LivePrepareActivity.this, R.string.error_solo_anchor_inactive);
                        }
                    } else {
                        //该主播当前不接受solo
                        if ("E_SOLO_ANCHOR_FREEZE".equals(message)) {
                            if (isFinishing()) {
                                return;
                            }
                            new SoloFreezeDialog(LivePrepareActivity.this, getString(R.string.solo_freeze_tips)).show();
                        } else {
                            ToastUtils.show(LivePrepareActivity.this, R.string.http_request_error_default);
                        }
                    }
                }

                @Override
                public void onFailure(String failedMsg) {
                    dismissLoadingDialog();
                    startButton.setEnabled(true);
                }
            });
        } else {
            startLive();
        }
    }

    /**
     * Used when calls are already enabled but the price differs from the stored one. It first
     * fetches the notice list; only when that succeeds does it create the anchor call with the new
     * price and then start the stream. Errors from the second call are handled as in
     * startSoloCall.
     */
    private void requestSoloCall() {
        showLoadingDialog(R.string.handle_loading, false, true);
        LiveApiClient.getInstance(this).getNoticeListAll(new ApiCallback<String>() {
            @Override
            public void onError(String message) {
                super.onError(message);
                dismissLoadingDialog();
                startButton.setEnabled(true);
            }

            @Override
            public void onFailure(String failedMsg) {
                dismissLoadingDialog();
                startButton.setEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                LiveApiClient.getInstance(LivePrepareActivity.this).createAnchorCall(soloPrice, new ApiCallback<AnchorCallEntity>() {
                    @Override
                    public void onSuccess(AnchorCallEntity entity) {
                        startLive();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        dismissLoadingDialog();
                        startButton.setEnabled(true);
                        if (!TextUtils.isEmpty(message) && !"E_SOLO_ANCHOR_FREEZE".equals(message)) {
                            //该主播无权接受的solo
                            if ("E_SOLO_ANCHOR_NO_AUTH".equals(message)) {
                                DialogHelper.showConfirmWithCancel(LivePrepareActivity.this,
                                        getString(R.string.max_solo_room_reached),
                                        new CancelableListener.CancelableListenerAdapter() {
                                            @Override
                                            public void onConfirm() {
                                            }
                                        });
                            } else if ("E_SOLO_ANCHOR_IN_ACTIVE".equals(message)) {
                                ToastUtils.show(LivePrepareActivity.this, R.string.error_solo_anchor_inactive);
                            }
                        } else {
                            //该主播当前不接受solo
                            if ("E_SOLO_ANCHOR_FREEZE".equals(message)) {
                                if (isFinishing()) {
                                    return;
                                }
                                new SoloFreezeDialog(LivePrepareActivity.this, getString(R.string.solo_freeze_tips)).show();
                            } else {
                                ToastUtils.show(LivePrepareActivity.this, R.string.http_request_error_default);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String failedMsg) {

                        dismissLoadingDialog();
                        startButton.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Message 10 syncs the panel's camera checkbox half a second after the panel is hidden.
     */
    private void hideCoverPanel() {
        panelView.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(10, 500);
    }

    /**
     * The beauty switch defaults to on when nothing is saved. The filter is always added to the
     * streamer's filter chain; while the switch is off its three ratios are zero, so turning it on
     * later only needs new ratios.
     */
    private void initBeautyFilter() {
        beautyEnabled = settings.getBoolean("key_is_live_beauty_enabled", true);
        beautyFilter = new ImgBeautyProFilter(streamer.getGLRender(), this, 4);
        streamer.getImgTexFilterMgt().addFilter(beautyFilter);
        if (beautyEnabled) {
            applyBeautyRatios();
        } else {
            beautyFilter.setGrindRatio(0);
            beautyFilter.setWhitenRatio(0);
            beautyFilter.setRuddyRatio(0);
        }
    }

    /**
     * The panel comes from a ViewStub; inflation and listener wiring happen only while the panel
     * id is not yet found. Camera switch changes go to checkedListener and the two buttons to
     * clickListener.
     */
    private void showCoverPanel() {
        panelView = findViewById(R.id.ksyun_rl_cover_panel);
        if (panelView == null) {
            panelView = ((ViewStub) findViewById(R.id.ksyun_vs_cover_panel)).inflate();
            CheckBox checkBox = (CheckBox) panelView.findViewById(R.id.cbSwitchCamera);

            checkBox.setOnCheckedChangeListener(checkedListener);
            panelView.findViewById(R.id.tvTakePhoto).setOnClickListener(clickListener);
            panelView.findViewById(R.id.tvCancelTakePhoto).setOnClickListener(clickListener);
            // Consuming every touch keeps taps from reaching the settings layout underneath.
            panelView.setOnTouchListener((v, event) -> true);
        }

        findViewById(R.id.ksyun_rl_layout_content).setVisibility(View.GONE);
        panelView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the views and attaches the shared checkedListener and clickListener; later methods
     * rely on these fields, so this runs first in onCreate.
     */
    private void bindViews() {
        previewView = (GLSurfaceView) findViewById(R.id.ksyun_main_glsurface_view);
        findViewById(R.id.ksyun_iv_live_exit).setOnClickListener(clickListener);
        findViewById(R.id.ksyun_btn_live_start).setOnClickListener(clickListener);
        permissionCheckBox = (CheckBox) findViewById(R.id.ksyun_cb_live_permission);
        // This checkbox gets both listeners: checked changes are undone to match hasVideoLimit,
        // and the click opens the audience-limit screen.
        if (permissionCheckBox != null) {
            permissionCheckBox.setOnCheckedChangeListener(checkedListener);
            permissionCheckBox.setOnClickListener(clickListener);
        }
        coverText = (TextView) findViewById(R.id.ksyun_tv_select_cover);
        coverText.setOnClickListener(clickListener);

        locationCheckBox = (CheckBox) findViewById(R.id.cb_show_location);
        if (locationCheckBox != null) {
            locationCheckBox.setOnCheckedChangeListener(checkedListener);
        }

        if (findViewById(R.id.cb_audio_only) != null) {
            ((CheckBox) findViewById(R.id.cb_audio_only)).setOnCheckedChangeListener(checkedListener);
        }

        topicText = (TextView) findViewById(R.id.ksyun_tv_select_topic);
        topicText.setOnClickListener(clickListener);

        ((CheckBox) findViewById(R.id.ksyun_cb_live_switch_camera)).setOnCheckedChangeListener(checkedListener);

        titleEdit = (TextView) findViewById(R.id.ksyun_et_live_title);
        progressBar = (ProgressBar) findViewById(R.id.ksyun_pb);
        statusText = (TextView) findViewById(R.id.ksyun_tv_live_status);
        startButton = (Button) findViewById(R.id.ksyun_btn_live_start);
        titleRecyclerView = (RecyclerView) findViewById(R.id.ksyun_title_recycler_view);

        weiboCheckBox = (CheckBox) findViewById(R.id.weibo);
        weixinCheckBox = (CheckBox) findViewById(R.id.weixin);
        weixinCircleCheckBox = (CheckBox) findViewById(R.id.weixin_circle);
        qqCheckBox = (CheckBox) findViewById(R.id.qq);

        weiboCheckBox.setOnCheckedChangeListener(checkedListener);
        weixinCheckBox.setOnCheckedChangeListener(checkedListener);
        weixinCircleCheckBox.setOnCheckedChangeListener(checkedListener);
        qqCheckBox.setOnCheckedChangeListener(checkedListener);

        coverLayout = (LinearLayout) findViewById(R.id.ksyun_cover_layout);
        thumbImage = (RoundedImageView) findViewById(R.id.ksyun_iv_thumbnail);
        thumbImage.setOnClickListener(clickListener);

        beautyCheckBox = (CheckBox) findViewById(R.id.ksyun_cb_live_beauty);
        beautyCheckBox.setOnCheckedChangeListener(checkedListener);

        findViewById(R.id.ksyun_rl_layout_content).setOnClickListener(clickListener);

        contentLayout = (RelativeLayout) findViewById(R.id.ksyun_rl_layout_content);

        findViewById(R.id.ksyun_iv_title_arrow).setOnClickListener(clickListener);
        titleToggleIcon = (ImageView) findViewById(R.id.ksyun_iv_title_arrow);
        titleHintView = findViewById(R.id.ksyun_tv_title_list_hint);

        titleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleEdit.setOnClickListener(clickListener);

        // Runs after layout, when the surface has a real size, so the preview resolution matches
        // the view before the camera starts.
        previewView.post(() -> {
            streamer.setPreviewResolution(previewView.getWidth(), previewView.getHeight());
            checkPermissionsAndPreview();
        });

        priceLayout = (RelativeLayout) findViewById(R.id.rl_price_set);
        if (!YZBApplication.getInstance().hasSoloConfig()) {
            priceLayout.setVisibility(View.GONE);
        }
        // soloPrice's initializer of 10 has already run, so with nothing saved the price stays 10.
        soloPrice = settings.getInt("key_last_set_solo_price", soloPrice);
        soloCheckBox = (CheckBox) findViewById(R.id.cb_switch_solo);
        // On when calls are already enabled for the account, or when the switch was on at the last
        // start.
        soloCheckBox.setChecked(YZBApplication.getInstance().isSoloEnabled() || settings.getBoolean("key_solo_in_live_checked", false));
        soloCheckBox.setOnCheckedChangeListener(checkedListener);
        soloPriceText = (TextView) findViewById(R.id.solo_price);
        soloPriceText.setText(getString(R.string.solo_price_pattern, soloPrice));
        soloPriceView = (TextView) findViewById(R.id.tv_solo_price_set);
        // The price dialog only updates the field and its label; startLive passes the value on
        // when the switch is on.
        soloPriceView.setOnClickListener(v -> DialogHelper.showSoloPriceDialog(LivePrepareActivity.this,
                soloPrice, 0, price -> {
                    soloPrice = price;
                    soloPriceText.setText(getString(R.string.solo_price_pattern, soloPrice));
                }));
    }

    /**
     * Price for a one-to-one call; bindViews replaces the initial 10 with the saved value, and the
     * price dialog updates it.
     */
    private int soloPrice = 10;

    /**
     * Final step before streaming: saves the call switch, fills in the title, sets flags for the
     * recorder, opens RecorderActivity with liveConfig, and closes this screen.
     */
    private void startLive() {

        settings.putBoolean("key_solo_in_live_checked", soloCheckBox.isChecked());
        if (soloCheckBox.isChecked()) {
            YZBApplication.getInstance().setSoloPrice(soloPrice);
        }

        // A blank or whitespace-only title is replaced by the default text with the saved
        // nickname, using the audio wording in audio-only mode.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            int titleRes = liveConfig.isAudioOnly() ? R.string.default_audio_prepare_live_title :
                    R.string.default_prepare_live_title;
            liveConfig.setLiveTitle(getString(titleRes, settings.getNickname()));
            Analytics.onEvent("live_prepare_title");
        } else {
            liveConfig.setLiveTitle(titleEdit.getText().toString());
        }

        // A resumed broadcast keeps its earlier flags; a new one records whether limit type 7 is
        // in use and clears is_open_conver.
        if (!liveConfig.isContinueRecord()) {
            if (liveConfig.getVideoLimitType() == 7) {
                settings.putBoolean("last_live_interrupt_pay", true);
            } else {
                settings.putBoolean("last_live_interrupt_pay", false);
            }
            settings.putBoolean("is_open_conver", false);
        }
        // Read from the streamer at the last moment, since the camera may have been switched after
        // it was first recorded.
        liveConfig.setIsUseFrontCamera(streamer.isFrontCamera());

        Intent intent = new Intent(LivePrepareActivity.this, RecorderActivity.class);
        intent.putExtra("extra_live_config_bean", liveConfig);
        startActivity(intent);
        finish();
    }

    /**
     * With calls already enabled and the switch on, a changed price goes through requestSoloCall
     * and an unchanged price starts directly; with the switch off it starts directly. Without
     * calls enabled, startSoloCall decides. Example: stored 10, chosen 20, switch on gives
     * requestSoloCall.
     */
    private void checkAndStartLive() {
        if (soloMode) {
            if (soloCheckBox.isChecked()) {
                //检查当前开关状态和设置状态
                if (defaultSoloPrice != soloPrice) {
                    //修改设置状态到接口
                    requestSoloCall();
                } else {
                    startLive();
                }
            } else {
                startLive();
            }
        } else {
            startSoloCall();
        }
    }

    /**
     * tempCheckBox holds the camera checkbox that just changed; tempCheckBox2 caches the location
     * checkbox after its first lookup.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        CheckBox tempCheckBox = null, tempCheckBox2 = null;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                // Always resets the box to hasVideoLimit, so a tap cannot change it; only the
                // audience-limit result changes its state.
                case R.id.ksyun_cb_live_permission:
                    permissionCheckBox.setChecked(hasVideoLimit);
                    break;
                // Logs the event, then falls through to the shared camera case.
                case R.id.ksyun_cb_live_switch_camera:
                    Analytics.onEvent("live_prepare_switch_camera");
                    tempCheckBox = (CheckBox) buttonView;
                case R.id.cbSwitchCamera:
                    // Each change switches the camera; only the main checkbox writes its state
                    // into liveConfig as the front-camera flag. The box is then set to the same
                    // state with its listener detached, so no second switchCamera can be
                    // triggered.
                    streamer.switchCamera();
                    if (buttonView.getId() != R.id.ksyun_cb_live_switch_camera) {
                        tempCheckBox = (CheckBox) buttonView;
                    } else {
                        liveConfig.setIsUseFrontCamera(isChecked);
                    }
                    tempCheckBox.setOnCheckedChangeListener(null);
                    tempCheckBox.setChecked(isChecked);
                    tempCheckBox.setOnCheckedChangeListener(checkedListener);
                    break;
                case R.id.ksyun_cb_live_beauty:
                    showBeautyDialog();
                    break;
                // Audio-only hides the camera switch, and hides the beauty box as well, or removes
                // it entirely when beauty is not available.
                case R.id.cb_audio_only:
                    liveConfig.setIsAudioOnly(isChecked);
                    if (LiveBeauty.isBeautyEnabled(LivePrepareActivity.this)) {
                        beautyCheckBox.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        beautyCheckBox.setVisibility(View.GONE);
                    }
                    findViewById(R.id.ksyun_cb_live_switch_camera).setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
                    break;
                case R.id.cb_show_location:
                    liveConfig.setIsShowLocation(isChecked);
                    if (tempCheckBox2 == null) {
                        tempCheckBox2 = (CheckBox) findViewById(R.id.cb_show_location);
                    }
                    if (isChecked) {
                        tempCheckBox2.setText(R.string.show_current_location);
                        Analytics.onEvent("live_prepare_location_on");
                    } else {
                        tempCheckBox2.setText(R.string.set_show_current_location);
                        Analytics.onEvent("live_prepare_location_off");
                    }
                    break;
                // Each share box records its share-type code in liveConfig and preferences;
                // unchecking stores -1, which the restore switch in onCreate does not match, so no
                // box starts checked next time.
                case R.id.weibo:
                    if (isChecked) {
                        Analytics.onEvent("live_prepare_weibo");
                        liveConfig.setShareType(2131297995);
                        settings.putInt("key_last_share_live_type", 2131297995);
                    } else {
                        settings.putInt("key_last_share_live_type", -1);
                    }
                    updateShareState(buttonView, isChecked, getString(R.string.weibo));
                    break;
                case R.id.weixin:
                    if (isChecked) {
                        Analytics.onEvent("live_prepare_weixin");
                        liveConfig.setShareType(2131297996);
                        settings.putInt("key_last_share_live_type", 2131297996);
                    } else {
                        settings.putInt("key_last_share_live_type", -1);
                    }
                    updateShareState(buttonView, isChecked, getString(R.string.weixin));
                    break;
                case R.id.weixin_circle:
                    if (isChecked) {
                        Analytics.onEvent("live_prepare_weixin_circle");
                        liveConfig.setShareType(2131297997);
                        settings.putInt("key_last_share_live_type", 2131297997);
                    } else {
                        settings.putInt("key_last_share_live_type", -1);
                    }
                    updateShareState(buttonView, isChecked, getString(R.string.weixin_circle));
                    break;
                case R.id.qq:
                    if (isChecked) {
                        Analytics.onEvent("live_prepare_qq");
                        liveConfig.setShareType(2131297993);
                        settings.putInt("key_last_share_live_type", 2131297993);
                    } else {
                        settings.putInt("key_last_share_live_type", -1);
                    }
                    updateShareState(buttonView, isChecked, getString(R.string.qq));
                    break;
            }
        }
    };

    /**
     * Makes the share boxes act like radio buttons. Checking a new box unchecks the previous one
     * with its listener detached, so the old box's handler cannot write -1 to preferences or reset
     * the share type the new box just set. Unchecking the current box sets the share type to 0.
     */
    private void updateShareState(CompoundButton buttonView, boolean isChecked, String shareName) {
        if (currentShareBox == buttonView) {
            if (isChecked) {
                getString(R.string.share_to_app, shareName);
            } else {
                getString(R.string.share_to_app, "...");
                liveConfig.setShareType(0);
            }
        } else {
            if (isChecked) {
                if (currentShareBox != null) {
                    currentShareBox.setOnCheckedChangeListener(null);
                    currentShareBox.setChecked(false);
                    currentShareBox.setOnCheckedChangeListener(checkedListener);
                }
                getString(R.string.share_to_app, shareName);
                currentShareBox = (CheckBox) buttonView;
            }
        }
    }

    /**
     * Stores the publish address and moves the UI to ready: progress full and hidden, start button
     * shown and enabled. With doCheck true it also starts the stream at once.
     */
    private void onLiveUrlReady(String liveUrl, boolean doCheck) {
        liveConfig.setLiveUrl(liveUrl);
        progressBar.setProgress((int) (progressBar.getMax() * 0.8f));
        progressBar.setProgress(progressBar.getMax());
        progressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        statusText.setText(R.string.click_to_start);
        startButton.setEnabled(true);
        startButton.setClickable(true);
        if (doCheck) {
            startLive();
        }
    }

    /**
     * Saves a captured frame as the cover: mirrored for the front camera, written as a timestamped
     * JPEG in the image cache, stored as the custom cover path, then decoded and shown. View
     * updates go through runOnUiThread, so the callback itself need not run on the UI thread.
     */
    private GLRender.ScreenShotListener screenShotListener = new GLRender.ScreenShotListener() {
        @Override
        public void onBitmapAvailable(Bitmap bitmap) {
            if (bitmap != null) {
                Bitmap mirrorBitmap = mirrorBitmap(bitmap);
                String savePath = FileUtil.IMAGE_CACHE_DIR
                        + File.separator + "tmp_screenshot_" + System.currentTimeMillis() + ".jpg";
                ActivityLauncher.saveBitmap(mirrorBitmap, savePath);
                liveConfig.setCustomThumbPath(savePath);

                final Bitmap bp = BitmapFactory.decodeFile(savePath);

                runOnUiThread(() -> {
                    coverLayout.setVisibility(View.GONE);
                    thumbImage.setVisibility(View.VISIBLE);
                    thumbImage.post(() -> {
                        if (thumbImage != null) {
                            thumbImage.setImageBitmap(bp);
                        }
                    });
                });
            }
        }
    };

    /**
     * Scaling x by -1 flips the frame left to right, so a pixel at x=0 ends in the last column;
     * createBitmap returns a new bitmap, and for any other facing the original is returned.
     */
    private Bitmap mirrorBitmap(Bitmap srcBitmap) {
        // 前置摄像头时水平镜像
        if (streamer.getCameraFacing() == 1) {
            Matrix m = new Matrix();
            m.setScale(-1, 1);
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), m, true);
        }
        return srcBitmap;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ksyun_iv_live_exit:
                    Analytics.onEvent("live_prepare_close");
                    finish();
                    break;
                case R.id.ksyun_et_live_title:
                case R.id.ksyun_iv_title_arrow:
                    // The title field and the arrow share one toggle; while the list is open the
                    // start button is disabled, so a title must be picked or the list closed
                    // first.
                    if (titles.size() > 0) {
                        if (titleRecyclerView.getVisibility() == View.VISIBLE) {
                            titleHintView.setVisibility(View.VISIBLE);
                            titleRecyclerView.setVisibility(View.INVISIBLE);
                            titleToggleIcon.setImageResource(R.drawable.ic_more);
                            startButton.setEnabled(true);
                        } else {
                            titleHintView.setVisibility(View.INVISIBLE);
                            titleRecyclerView.setVisibility(View.VISIBLE);
                            titleToggleIcon.setImageResource(R.drawable.ic_pack_up);
                            startButton.setEnabled(false);
                        }
                    }

                    break;
                case R.id.ksyun_btn_live_start:
                    Analytics.onEvent("live_prepare_start");
                    if (liveConfig.isAudioOnly()) {
                        Analytics.onEvent("live_prepare_mode_audio_only");
                    }
                    // Disabled after the click to block repeat taps; the call-creation error paths
                    // enable it again, and startLive closes the screen.
                    checkAndStartLive();
                    v.setEnabled(false);
                    break;
                case R.id.ksyun_tv_select_cover:
                    // Falls through: the cover text and the thumbnail both open the cover sheet,
                    // but only once the start button is enabled.
                    Analytics.onEvent("live_prepare_cover");
                case R.id.ksyun_iv_thumbnail:
                    if (coverDialog != null && startButton.isEnabled()) {
                        coverDialog.show();
                    }
                    break;
                case R.id.tvTakePhoto:
                    // Falls through, so the panel closes right after the capture is requested; the
                    // frame arrives later in screenShotListener.
                    streamer.requestScreenShot(screenShotListener);
                case R.id.tvCancelTakePhoto:
                    hideCoverPanel();
                    findViewById(R.id.ksyun_rl_layout_content).setVisibility(View.VISIBLE);
                    break;
                case R.id.ksyun_rl_layout_content:
                    // 连续点击切换美颜开关
                    if (liveConfig.getVideoLimitType() == 2 && !liveConfig.isShowLocation()) {
                        secretClickCount++;
                    } else {
                        secretClickCount = 0;
                    }

                    // Example: with limit type 2 and location off, the fifth tap in a row flips
                    // the saved beauty switch, and each later tap flips it again; a tap under
                    // other settings resets the count. The checkbox is shown when the switch was
                    // off before the tap and removed when it was on.
                    if (secretClickCount > 4) {
                        boolean enabled = settings.getBoolean("key_is_live_beauty_enabled", false);
                        settings.putBoolean("key_is_live_beauty_enabled", !enabled);
                        beautyCheckBox.setVisibility(enabled ? View.GONE : View.VISIBLE);
                    }
                    break;
                case R.id.ksyun_cb_live_permission:
                    Analytics.onEvent("live_prepare_permission");
                    // permissionList comes from the live-info reply; without it the limit screen
                    // is not opened.
                    if (liveConfig.getPermissionList() == null) {
                        ToastUtils.show(LivePrepareActivity.this, getResources().getString(R.string.get_live_info_fail_pls_recall_again));
                        return;
                    }

                    Intent permissionIntent = new Intent(getApplicationContext(), VideoLimitSetListActivity.class);
                    permissionIntent.putExtra("extra_video_limit_type", liveConfig.getVideoLimitType());
                    permissionIntent.putExtra("extra_video_limit_allow_list", liveConfig.getVideoAllowNameList());
                    permissionIntent.putIntegerArrayListExtra("extra_video_limit_types_id", liveConfig.getPermissionList());
                    permissionIntent.putExtra("extra_key_password", liveConfig.getVideoPassword());
                    startActivityForResult(permissionIntent, 2);
                    break;
                case R.id.ksyun_tv_select_topic:
                    // topicTitles is passed as loadTopics built it; the picker returns an index
                    // into it with request code 12.
                    Intent intent = new Intent(LivePrepareActivity.this, LiveTopicSetActivity.class);
                    intent.putExtra("extra_key_classify_titles", topicTitles);
                    startActivityForResult(intent, 12);
                    break;
            }
        }
    };
}
