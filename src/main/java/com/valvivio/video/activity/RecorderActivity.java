/*
 * Runs the anchor's side of a live broadcast: a KSYStreamer captures camera and microphone and
 * pushes them to the live URL that the start-live API returns, while the activity drives the
 * controls for beauty, flash, mute, mirror, share, privacy and PK. onCreate reads the
 * LivePrepareConfig from the intent and builds the control panel. initLiveFromConfig then creates
 * the streamer and either continues an interrupted live (reportStreamInfo) or starts a new one
 * (startLiveRequest); both paths reach onLiveStarted, which fills the VideoEntity and calls
 * startRecorder. For PK and mic linking the KSY push is paused, frames go through PkTextureSource
 * and the beauty filter into the RTC engine, and its transcoded layout is published to the same
 * live URL; endLiveForSolo sets finishing, stops the stream and reports the final counts.
 */
package com.valvivio.video.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import live.beauty.BeautyDialog;
import app.sytato.waiting.SytaToManager;
import app.lib.core.live.filter.beauty.BeautyConfig;
import app.lib.core.live.filter.beauty.BeautyFilter;
import app.api.ApiCacheHelper;
import app.api.ApiCallback;
import app.api.ApiUrls;
import app.api.LiveApiClient;
import app.api.RequestUtil;
import app.api.UploadThumbTask;
import app.util.ActivityLauncher;
import app.util.Analytics;
import app.util.DialogHelper;
import app.util.DisplayUtils;
import app.util.FileUtil;
import app.util.ImageLoader2;
import app.util.LogUtils;
import app.util.SignTaskDialog;
import app.util.StringUtil2;
import app.util.ToastUtils;
import app.util.UserHelper;
import app.util.log.AppLog;
import app.lib.core.util.report.LiveReporter;
import b.h.b.k.wsip.WsIpConfig;
import b.h.b.k.wsip.WsIpManager;
import net.http.client.HttpClient;
import net.http.client.callback.JsonCallback;

import com.cocosw.bottomsheet.BottomSheet;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.lzy.okgo.model.Response;
import com.valvivio.video.R;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.dialog.ConfirmDialog;
import com.valvivio.video.activity_new.dialog.InputDialog;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.LiveInfoEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.LuckyGiftPoolEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.live.pk.PkController;
import com.valvivio.video.live.pk.PkViewManager;
import com.valvivio.video.live.pk.WobbleAnimation;
import com.valvivio.video.live.pk.dialog.PkCountdownDialog2;
import com.valvivio.video.live.st.beauty.utils.Accelerometer;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;
import io.agora.rtc.video.AgoraImage;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主播推流
 */
public class RecorderActivity extends PlayerActivity {
    private static final String TAG = RecorderActivity.class.getSimpleName();
    /**
     * Handler message id queued 5 s after the first successful push and again after each
     * start-live success; it is removed in onDestroy and when the live ends.
     */
    private static final int HANDLER_MESSAGE_UPDATE_SINGLE_LUCKY_GIFT_RANK = 557;
    /**
     * Intent extra key that carries the LivePrepareConfig, both in the launching intent and in the
     * result data for request code 10.
     */
    private static final String INTENT_EXTRA_LIVE_RECORD_CONFIG = "extra_live_config_bean";
    // SDK参数
    private int previewWidthStart;
    /**
     * Together with the width field just above and the two end fields below, holds the preview
     * size read in onLiveStarted; the start and end pairs are set to the same values there and are
     * only passed on to LiveReporter events.
     */
    private int previewHeightStart;
    private int previewWidthEnd;
    private int previewHeightEnd;
    /**
     * Times of the last beauty tap and the last camera-switch tap; a tap within 500 ms of the
     * previous one returns early, so a second tap 300 ms later does nothing.
     */
    private long lastBeautyTime;
    private long lastSwitchTime;
    /**
     * Set when a camera error raises the fatal dialog; onLiveStarted then returns at once, so a
     * start-live reply that arrives later does not start the push.
     */
    boolean streamerFailed;
    /**
     * Current live id; a privacy change that succeeds replaces it with the new id, while liveVid
     * keeps the id from the prepare config and is the one sent to changeVideo and to the pay
     * request.
     */
    private String vid;
    private String liveVid;
    /**
     * Custom cover picked before the live, set only for a fresh live; whether the file exists
     * decides the thumb flag sent to startLive, the cover path in publishCover and whether
     * UploadThumbTask runs.
     */
    private File thumbFile;
    private String liveTitle;
    private String liveUrl;
    /**
     * True when the config names a chat IM user; publishCover then asks captureScreenshot for a
     * cover, and captureScreenshot clears it once no frame capture is needed.
     */
    private boolean hasChatRoom;
    /**
     * Set by shareToPlatform so the next onPause reports "share" and status 2 instead of "bkg" and
     * status 1; onResume reports livestart again and clears it.
     */
    private boolean shareOnPause;
    /**
     * Set once endLiveForSolo begins; from then on the back key goes to the default handling, and
     * deInitUIAndEvent and closeAgoraSdk no longer resume the KSY push.
     */
    private boolean finishing = false;
    private boolean torchOn = false;
    /**
     * Becomes true on the first successful push (info code 0); onPause reports and updates the
     * status only after that, and onResume reports livestart only after that.
     */
    private boolean streamStarted = false;
    private KSYStreamer streamer = null;
    private KSYStreamer.OnInfoListener infoListener;
    private KSYStreamer.OnErrorListener errorListener;
    /**
     * Mirror state sent to the streamer when the mirror button is pressed; it starts from the
     * config's mirror flag.
     */
    private boolean frontMirror = true;
    private boolean micOn = true;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private View.OnClickListener clickListener;
    /**
     * Copy of elapsedTime taken when the stream stops, stored in the VideoEntity that the end
     * screen loads.
     */
    private long sentTimeLength; // 直播时间
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private View controlPanel; // 控制面板
    private ImageView ivUpdateIcon;
    Dialog moreDialog;

    private BeautyFilter beautyFilter;
    private boolean beautyEnabled;
    /**
     * Set to 0 when the switch-camera box is checked and to 1 when it is unchecked; the more-menu
     * flash button ignores taps at 0 and moves between 1 and 2, and only 2 shows the flash-open
     * icon.
     */
    private int cameraFlashMode;
    private BeautyDialog beautyDialog;
    /**
     * Last tab picked in the beauty dialog; picking the same tab again returns early.
     */
    private int beautyLevel;
    private Accelerometer accelerometer;
    /**
     * Zoom step kept within [0, seekMax] by the seek buttons, 5 per tap.
     */
    private int seekProgress;
    private int seekMax;
    private GLSurfaceView glSurfaceView;
    /**
     * Applies the grind, whiten and ruddy ratios; the BeautyFilter added after it stays disabled
     * and is used here only to receive the RTC frame consumer during PK and linking.
     */
    private ImgBeautyProFilter beautyProFilter;
    private InputDialog limitDialog;
    private Dialog errorDialog;
    private ViewStub pkViewStub;
    private View pkView;
    private RecorderActivity.StateReceiver stateReceiver;
    /**
     * Video source handed to the RTC engine for PK and mic linking: it reports byte-array buffers,
     * and when the engine opens it, it passes the engine's frame consumer to beautyFilter so that
     * filtered frames reach the call; the start, stop and close callbacks only update capturing.
     */
    private class PkTextureSource extends TextureSource {
        public PkTextureSource(EglBase.Context context, int width, int height) {
            super(context, width, height);
        }
        /**
         * The format is written into the protected field before the source goes to setVideoSource,
         * and both callers pick NV21.
         */
        public void setPixelFormat(MediaIO.PixelFormat pixelFormat){
            this.mPixelFormat = pixelFormat.intValue();
        }
        @Override
        public int getBufferType() {
            return MediaIO.BufferType.BYTE_ARRAY.intValue();
        }
        @Override
        protected boolean onCapturerOpened() {
            // The consumer is kept in frameConsumer and given to beautyFilter; deInitUIAndEvent
            // and closeAgoraSdk detach it again with setConsumer(null).
            frameConsumer = mConsumer.get();
            if(beautyFilter !=null){
                beautyFilter.setConsumer(frameConsumer);
            }
            return true;
        }
        @Override
        protected boolean onCapturerStarted() {
            capturing = true;
            return true;
        }
        @Override
        protected void onCapturerStopped() {
            capturing = false;
        }
        @Override
        protected void onCapturerClosed() {
            capturing = false;
        }
    }
    /**
     * Written only by the PkTextureSource callbacks: true between start and stop or close.
     */
    private boolean capturing;
    private SeekBar mSeekBar;
    private int shareType;
    /**
     * Hides the room-privacy and coin-exchange entries in the more menu; it is set from mic-link
     * results and forced true while the PK manager's state is 1 or higher.
     */
    private boolean hasPkMatch;
    /**
     * While true, the close-limit entry in the more menu stays hidden; a privacy change or PK sets
     * it, and a failed changeVideo call or a failed mic link clears it.
     */
    private boolean payPending;
    ConfirmDialog payHelper;
    /**
     * Uid from onJoinChannelSuccess, used for the local canvas and the local slot in the
     * transcoding layout.
     */
    private int localUid;
    /**
     * Uid of the peer from onUserJoined; the remote slot in the layout and muteRemote use it.
     */
    private int remoteUid;
    /**
     * Times of encoder and reconnect errors since the last successful push, cleared on info code
     * 0; the span from the first entry to the newest one decides whether to finish.
     */
    private List<Long> errorTimestamps = new ArrayList<>();
    /**
     * Encoder fallback flags: once both are set, switchEncodeMethod settles on method 1.
     */
    private boolean hwEncodeFailed;
    private boolean swEncodeFailed;
    /**
     * Whether the live is currently paid or private; loaded from "last_live_interrupt_pay" in
     * onCreate, flipped on each successful changeVideo and used to pick the dialog branch of the
     * close-limit entry.
     */
    private boolean payEnabled = false;
    private View recorderView;
    private ImageView ivTaskIv;
    private PkCountdownDialog2 interruptDialogHelper;
    private FrameLayout.LayoutParams controlLayoutParams;
    private RelativeLayout rlTopLayout;
    private RelativeLayout rlBottomLayout;
    /**
     * Posts the delayed restart in restartStreamer; onDestroy clears it and sets it to null, so a
     * restart asked for after that is never posted.
     */
    private Handler uiHandler;  // UI线程handler
    private Dialog interruptDialog;
    private Dialog soloDialog1;
    private Dialog soloDialog2;
    /**
     * Frame sink taken from the RTC engine when PkTextureSource opens.
     */
    private IVideoFrameConsumer frameConsumer;
    private ImageView ivBeautyToggle;
    private PkViewManager pkViewManager2;
    private SurfaceView ourSurfaceView;
    private SurfaceView otherSurfaceView;
    /**
     * Set by acceptSolo; onStatusUpdate then skips finishLiveRecording on a server-side end, since
     * the solo handover already ended the live.
     */
    private boolean soloAccepted;
    /**
     * Starts true, so endLiveForSolo tears down RTC even if no peer was seen; deInitUIAndEvent
     * clears it, onUserJoined sets it again, and muteRemote only works while it is true.
     */
    private boolean remoteJoined;


    /**
     * Builds every listener as a field before onCreate runs, so initControlPanel and initStreamer
     * can wire them straight away.
     */
    public RecorderActivity() {
        new GLRender.ScreenShotListener() {
            @Override
            public void onBitmapAvailable(Bitmap bitmap) {
            }
        };
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging cancels the pending message 201, and releasing queues it 2 s later, so
                // the timer only runs while the bar is not being touched.
                if (handler != null) {
                    handler.removeMessages(201);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(201, 2000);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        };
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshControlTimer();
                switch (v.getId()) {
                    case R.id.seek_back:
                        // Each tap moves 5 steps and is clamped: from 3, back gives -2, which
                        // becomes 0; forward at seekMax - 2 is cut to seekMax; message 201 is then
                        // pushed 2 s out.
                        seekProgress = seekProgress - 5;
                        if (seekProgress < 0) {
                            seekProgress = 0;
                        } else if (seekProgress > seekMax) {
                            seekProgress = seekMax;
                        }
                        if (mSeekBar != null) {
                            mSeekBar.setProgress(seekProgress);
                        }
                        if (handler != null) {
                            handler.removeMessages(201);
                            handler.sendEmptyMessageDelayed(201, 2000);
                        }
                        break;
                    case R.id.seek_forward:
                        seekProgress = seekProgress + 5;
                        if (seekProgress < 0) {
                            seekProgress = 0;
                        } else if (seekProgress > seekMax) {
                            seekProgress = seekMax;
                        }
                        if (mSeekBar != null) {
                            mSeekBar.setProgress(seekProgress);
                        }
                        if (handler != null) {
                            handler.removeMessages(201);
                            handler.sendEmptyMessageDelayed(201, 2000);
                        }
                        break;
                    case R.id.live_mirror:
                        // Flips the stored mirror state and sends it to the streamer, so the next
                        // tap flips it back.
                        frontMirror = !frontMirror;
                        streamer.setFrontCameraMirror(frontMirror);
                        break;
                    case R.id.live_close:
                        Analytics.onEvent("live_stop");
                        showInterruptDialog();
                        break;
                    case R.id.anchor_live_more:
                        showMoreMenu();
                        break;
                    case R.id.anchor_live_icon:
                        // With no game in the list a toast is shown and the panel stays as it is;
                        // otherwise the control panel is hidden and the game panel shown, unless
                        // it is already visible.
                        if (gameList2.size() == 0) {
                            ToastUtils.showToast(RecorderActivity.this, getString(R.string.no_game_available));
                            return;
                        }
                        if (controlPanel != null && gamePanel.getVisibility() != View.VISIBLE) {
                            controlPanel.setVisibility(View.INVISIBLE);
                        }
                        if (gamePanel.getVisibility() != View.VISIBLE) {
                            showGamePanel(true);
                        }
                        break;
                    case R.id.live_update_state:
                        openPrivateChat(null, YZBApplication.getCurrentUser().getNew_imuser());
                        break;
                    case R.id.iv_lottery:
                        if (videoEntity != null) {
                            lotteryDrawView.load(videoEntity.getVid());
                        }
                        break;
                    case R.id.iv_controll_bottom_switch:
                        // The bottom layout fades out over 500 ms, then the top layout fades in
                        // from half opacity.
                        crossFadeViews(rlTopLayout, rlBottomLayout);
                        break;
                    case R.id.live_task_icon:
                        showMoreMenu();
                        break;
                    case R.id.iv_recorder_limit_close:
                        DialogHelper.showCloseLimitDialog(RecorderActivity.this, vid);
                        break;
                    case R.id.ls_share:
                        Analytics.onEvent("live_share");
                        // A grid bottom sheet of share targets; the choice goes to
                        // dialogClickListener.
                        final BottomSheet.Builder builder = new BottomSheet.Builder(RecorderActivity.this);
                        builder.grid();
                        builder.sheet(R.menu.share_promotion);
                        builder.title(R.string.keep_album);
                        builder.listener(dialogClickListener);
                        builder.build().show();
                        break;
                    default:
                        break;
                }
            }
        };
        checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshControlTimer();
                switch (buttonView.getId()) {
                    case R.id.live_beauty:
                        // Same 500 ms guard as the beauty toggle in the more menu, since both
                        // share lastBeautyTime.
                        if (System.currentTimeMillis() - lastBeautyTime < 500) {
                            return;
                        }
                        lastBeautyTime = System.currentTimeMillis();
                        showBeautyDialog();
                        break;
                    case R.id.live_flash:
                        Analytics.onEvent("live_flash");
                        // The torch only changes when the device supports it; torchOn is the same
                        // flag that the more-menu flash button flips.
                        if (streamer != null && streamer.isTorchSupported()) {
                            torchOn = !torchOn;
                            streamer.toggleTorch(torchOn);
                        }
                        break;
                    case R.id.live_mute:
                        Analytics.onEvent("live_mute");
                        if (streamer != null) {
                            // Mute flips the streamer's own mute state instead of reading the box,
                            // so each change toggles once.
                            streamer.setMuteAudio(!streamer.isAudioMuted());
                        }
                        break;
                    case R.id.live_switch_camera:
                        Analytics.onEvent("live_switch");
                        if (System.currentTimeMillis() - lastSwitchTime < 500) {
                            return;
                        }
                        lastSwitchTime = System.currentTimeMillis();
                        CheckBox flashBox = (CheckBox) findViewById(R.id.live_flash);
                        // 前置摄像头不支持闪光灯
                        flashBox.setEnabled(!isChecked);
                        LogUtils.e("live_switch_camera_cb", "" + isChecked);
                        if (isChecked) {
                            cameraFlashMode = 0;
                            flashBox.setChecked(false);
                        } else {
                            cameraFlashMode = 1;
                        }
                        if (streamer != null) {
                            streamer.switchCamera();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        infoListener = new KSYStreamer.OnInfoListener() {
            @Override
            public void onInfo(final int what, int msg1, int msg2) {
                AppLog.print(" onInfo : " + what);
                // Info callbacks are handled on the UI thread, because they post handler messages
                // and change fields that the UI reads.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 reports a successful start, empties the error window so old
                        // errors no longer count toward the 6 s limit, marks the push as started
                        // and queues the rank message 5 s later.
                        if (what == 0) {
                            // 推流成功
                            LiveReporter.reportStart(RecorderActivity.this, vid, getExtraInfo(), "successed");
                            if (errorTimestamps != null) {
                                errorTimestamps.clear();
                            }
                            streamStarted = true;
                            handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_UPDATE_SINGLE_LUCKY_GIFT_RANK, 5000);
                        } else if (what == 1000) {
                            AppLog.print(" camera init done ! ");
                        } else if (what == 3001 || what == 3003) {
                            LogUtils.w(TAG, "record state: " + what);
                        }
                    }
                });
            }
        };
        errorListener = new KSYStreamer.OnErrorListener() {
            @Override
            public void onError(int what, int msg1, int msg2) {
                AppLog.print(" onError : " + what);
                // -2006 and -2001 only break, and -2002 reports a failed start and breaks; all
                // three then reach the camera-error handling after the switch.
                switch (what) {
                    case -2006:
                    case -2001:
                        break;
                    case -2002:
                        LiveReporter.reportStart(RecorderActivity.this, vid, getExtraInfo(), "failed");
                        break;
                    case -2005:
                    case -2003:
                    case -1011:
                    case -1008:
                        // 音频采集错误
                        LogUtils.e(TAG, "State error create AudioRecord: " + what);
                        // The alert cannot be cancelled, and its button finishes the activity; the
                        // return skips the camera-error handling.
                        LiveReporter.reportStop(RecorderActivity.this, vid, getExtraInfo(), "audiorecorderror");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.createAlertDialog(RecorderActivity.this,
                                        getResources().getString(R.string.audio_record_error), false, false,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).show();
                            }
                        });
                        return;
                    case -1004:
                    case -1003:
                        // 编码器错误，切换编码方式后重新推流
                        switchEncodeMethod();
                        LiveReporter.reportEvent(RecorderActivity.this, "video-encoder-fallback", liveUrl, vid,
                                previewWidthStart, previewHeightStart,
                                previewWidthEnd, previewHeightEnd, getExtraInfo());
                        // The error time is recorded and compared with the oldest recorded error:
                        // errors at 0 s and 5 s give 5000 ms and a restart, while a third at 7 s
                        // gives 7000 > 6000 and the activity finishes.
                        errorTimestamps.add(System.currentTimeMillis());
                        if (errorTimestamps.get(errorTimestamps.size() - 1) - errorTimestamps.get(0) > 6000) {
                            finish();
                            return;
                        }
                        restartStreamer();
                        return;
                    default:
                        // 其他错误重连
                        LogUtils.d(TAG, "reconnect, state: " + what + ", msg: " + msg1);
                        LiveReporter.reportEvent(RecorderActivity.this, "reconnect", liveUrl, vid,
                                previewWidthStart, previewHeightStart,
                                previewWidthEnd, previewHeightEnd, getExtraInfo());
                        errorTimestamps.add(System.currentTimeMillis());
                        if (errorTimestamps.get(errorTimestamps.size() - 1) - errorTimestamps.get(0) > 6000) {
                            finish();
                            return;
                        }
                        restartStreamer();
                        return;
                }
                // 摄像头错误
                LogUtils.e(TAG, "stopStreamer() by call camera method error");
                stopRecording();
                LiveReporter.reportStop(RecorderActivity.this, vid, getExtraInfo(), "cameraerror");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        streamerFailed = true;
                        DialogHelper.createAlertDialog(RecorderActivity.this,
                                getResources().getString(R.string.camera_error), false, false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                    }
                });
            }
        };
        // No solo accepted yet, and RTC counts as joined until a teardown clears it.
        soloAccepted = false;
        remoteJoined = true;
    }

    /**
     * Reports need a string, so a missing extra from the server is sent as the literal "null".
     */
    private String getExtraInfo() {
        return livePrepareConfig.getExtra() == null ? "null" : livePrepareConfig.getExtra();
    }

    /**
     * Fallback between encode methods based on the current one: 2 fails, so its flag is set and
     * the method moves to 3; if 3 then fails with 2 already marked, it moves to 1 and reapplies
     * the beauty box through setBeautyEnabled. Method 1 is left as it is.
     */
    private void switchEncodeMethod() {
        int encodeMethod = streamer.getVideoEncodeMethod();
        if (encodeMethod == 2) {
            hwEncodeFailed = true;
            if (swEncodeFailed) {
                streamer.setEncodeMethod(1);
                LogUtils.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                streamer.setEncodeMethod(3);
                LogUtils.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (encodeMethod == 3) {
            swEncodeFailed = true;
            if (hwEncodeFailed) {
                streamer.setEncodeMethod(1);
                CheckBox checkBox = (CheckBox) controlPanel.findViewById(R.id.live_beauty);
                setBeautyEnabled(checkBox.isChecked());
                LogUtils.e(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                streamer.setEncodeMethod(2);
                LogUtils.e(TAG, "Got SW encoder error, switch to HARDWARE mode");
            }
        }
    }

    /**
     * Both filters are created once and reused; beauty defaults to on when the key is missing, and
     * when it is off the three ratios are set to 0 instead of removing the filter.
     */
    private void initBeautyFilter() {
        beautyEnabled = settingsStore.getBoolean("key_is_live_beauty_enabled", true);
        if (beautyProFilter == null) {
            beautyProFilter = new ImgBeautyProFilter(streamer.getGLRender(), this, 4);
        }
        if (beautyFilter == null) {
            beautyFilter = new BeautyFilter(this, streamer.getGLRender());
        }

        // beautyProFilter is added first, so beautyFilter receives its output when it has a
        // consumer.
        streamer.getImgTexFilterMgt().addFilter(beautyProFilter);
        streamer.getImgTexFilterMgt().addFilter(beautyFilter);

        beautyFilter.setEnabled(false);

        if (beautyEnabled) {
            applyBeautyParams();
        } else {
            beautyProFilter.setGrindRatio(0.0f);
            beautyProFilter.setWhitenRatio(0.0f);
            beautyProFilter.setRuddyRatio(0.0f);
        }
    }

    /**
     * Creates and configures the streamer: preview on glSurfaceView, touch zoom and focus, encoder
     * and bitrates by hardware support, error and info listeners, beauty filters, camera facing,
     * URL, frame rate and audio. The preview starts before the push, which startRecorder begins
     * later.
     */
    private void initStreamer() {
        streamer = new KSYStreamer(this);

        streamer.enableDebugLog(false);

        streamer.setTargetResolution(2);
        streamer.setDisplayPreview(glSurfaceView);
        // The preview starts at once at display size; the posted runnable runs after layout,
        // resets the width to the surface's measured width and restarts the preview, and its
        // exceptions are only printed.
        streamer.setPreviewResolution(DisplayUtils.getDisplayWidth(context), DisplayUtils.getDisplayHeight(context));
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    streamer.setPreviewResolution(glSurfaceView.getMeasuredWidth(), DisplayUtils.getDisplayHeight(context));
                    streamer.startCameraPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        streamer.setPreviewResolution(DisplayUtils.getDisplayWidth(context), DisplayUtils.getDisplayHeight(context));
        // 开始预览
        streamer.startCameraPreview();

        CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
        cameraTouchHelper.setCameraCapture(streamer.getCameraCapture());
        glSurfaceView.setOnTouchListener(cameraTouchHelper);
        // 启用手势缩放
        cameraTouchHelper.setEnableZoom(true);
        // 启用触摸聚焦
        cameraTouchHelper.setEnableTouchFocus(true);
        checkFrequentErrors();
        // With hardware H264 the encoder is method 2 with bitrates 800/1200/500; otherwise method
        // 3 with 700/1000/400. switchEncodeMethod changes the method later if encoding fails.
        if (reloadVideo()) {
            streamer.setEncodeMethod(2);
            streamer.setVideoKBitrate(800, 1200, 500);
            streamer.setEncodeMethod(2);
        } else {
            streamer.setEncodeMethod(3);
            streamer.setVideoKBitrate(700, 1000, 400);
            streamer.setEncodeMethod(3);
        }
        streamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int error) {
                // A filter error resets the filter manager to 0, the same value setBeautyEnabled
                // uses when beauty is off.
                streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
            }
        });
        streamer.setOnErrorListener(errorListener);
        streamer.setOnInfoListener(infoListener);

        initBeautyFilter();

        if (livePrepareConfig.isUseFrontCamera())
            // 设置为前置摄像头
            streamer.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        else
            streamer.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);

        // The mirror button toggles this value from the config's setting.
        frontMirror = livePrepareConfig.isLiveMirror();
        // 对前置摄像头预览镜像（后置摄像头默认就没有镜像）
        streamer.setFrontCameraMirror(true);

        // 设置推流的RTMP url
        if (!TextUtils.isEmpty(livePrepareConfig.getLiveUrl())) {
            streamer.setUrl(livePrepareConfig.getLiveUrl());
        }

        // 设置预览fps
        streamer.setPreviewFps(15);
        // 设置目标fps
        streamer.setTargetFps(15);
        // 48 kbps, 44100 Hz, mono: these values are read back by buildAudioParams for the start or
        // continue request.
        streamer.setAudioKBitrate(48);
        streamer.setAudioSampleRate(44100);
        // 设置音频声道数,1(单声道)或2(双声道)
        streamer.setAudioChannels(1);
        // isPkMode comes from the config's audio-only flag, so that mode pushes sound only.
        if (isPkMode) { //音频模式配置
            streamer.setAudioOnly(true);
        }
    }

    /**
     * Takes the live from the config: a fresh live also copies URL, title, share type, cover and
     * chat room, while a continued live keeps only the ids. The streamer is created before the
     * request, because buildAudioParams reads its audio settings.
     */
    private void initLiveFromConfig() {
        isPkMode = livePrepareConfig.isAudioOnly();
        vid = livePrepareConfig.getVid();
        videoId = vid;
        liveVid = livePrepareConfig.getVid();
        if (!livePrepareConfig.isContinueRecord()) {
            liveUrl = livePrepareConfig.getLiveUrl();
            liveTitle = livePrepareConfig.getLiveTitle();
            shareType = livePrepareConfig.getShareType();
            if (!TextUtils.isEmpty(livePrepareConfig.getCustomThumbPath())) {
                thumbFile = new File(livePrepareConfig.getCustomThumbPath());
            }
            hasChatRoom = !TextUtils.isEmpty(livePrepareConfig.getChatImUsername());
        }
        // Without an id there is nothing to push, so the activity finishes before any streamer
        // exists.
        if (TextUtils.isEmpty(vid)) {
            finish();
            return;
        }

        try {
            initStreamer(); //推流器初始化数据
        } catch (Exception e) {
            e.printStackTrace();
        }

        String audioSettings = StringUtil2.buildAudioParams(streamer.getAudioChannels(), streamer.getAudioSampleRate(), isPkMode);
        // A continued live only fetches its info; a new one calls startLive with payChange false.
        if (livePrepareConfig.isContinueRecord()) {
            reportStreamInfo(audioSettings);
        } else {
            startLiveRequest(audioSettings, false, vid);
        }
        hideCoverView();
    }

    /**
     * Inflates the recorder stub and wires the panel buttons to the shared listeners. Initial
     * checkbox states are set before their change listeners are attached, so setting them does not
     * switch the camera.
     */
    private void initControlPanel() {
        if (rootGroup != null) rootGroup.setEnabled(false);
        recorderView = ((ViewStub) findViewById(R.id.player_content_stub)).inflate();
        glSurfaceView = (GLSurfaceView) recorderView.findViewById(R.id.surface_view);
        pkViewStub = (ViewStub) recorderView.findViewById(R.id.live_pk_view_stub);// 加载PK控件
        controlPanel = findViewById(R.id.live_control_panel);
        controlPanel.setVisibility(View.VISIBLE);
        controlLayoutParams = (FrameLayout.LayoutParams) controlPanel.getLayoutParams();

        // Panel
        controlPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lotteryDrawView.collapse();
                return true;
            }
        });

        anchorLiveIcon = (ImageView) controlPanel.findViewById(R.id.anchor_live_icon);
        // The game icon is shown and clickable only when "key_show91_game" is set; otherwise it
        // keeps its layout state and has no click listener.
        if (settingsStore.getBoolean("key_show91_game", false)) {
            anchorLiveIcon.setVisibility(View.VISIBLE);
            anchorLiveIcon.setOnClickListener(clickListener);
        }

        controlPanel.findViewById(R.id.anchor_live_more).setOnClickListener(clickListener);

        controlPanel.findViewById(R.id.ls_share).setOnClickListener(clickListener);
        controlPanel.findViewById(R.id.live_mute).setOnClickListener(clickListener);
        controlPanel.findViewById(R.id.live_mirror).setOnClickListener(clickListener);
        controlPanel.findViewById(R.id.iv_lottery).setOnClickListener(clickListener);
        controlPanel.findViewById(R.id.ls_share).setVisibility(View.GONE);

        ivUpdateIcon = (ImageView) controlPanel.findViewById(R.id.live_update_state);
        ivTaskIv = (ImageView) controlPanel.findViewById(R.id.live_task_icon);
        if (ivUpdateIcon != null) {
            ivUpdateIcon.setOnClickListener(clickListener);
        }
        // With "is_ignore_update" set, the plain setting icon and the disabled task icon are
        // shown; otherwise the red versions.
        if (settingsStore.getBoolean("is_ignore_update", false)) {
            Drawable ourDrawable = getResources().getDrawable(R.drawable.btn_setting);
            ivUpdateIcon.setImageDrawable(ourDrawable);
            ivTaskIv.setImageResource(R.drawable.btn_task_disabled);
        } else {
            Drawable ourDrawable = getResources().getDrawable(R.drawable.btn_setting_red);
            ivUpdateIcon.setImageDrawable(ourDrawable);
            ivTaskIv.setImageResource(R.drawable.btn_task);
        }
        ivTaskIv = (ImageView) controlPanel.findViewById(R.id.live_task_icon);
        ivTaskIv.setOnClickListener(clickListener);

        CheckBox checkbox = (CheckBox) controlPanel.findViewById(R.id.live_flash);
        CheckBox switchCamera = (CheckBox) controlPanel.findViewById(R.id.live_switch_camera);

        // Switch-camera starts checked for the front camera, and flash is disabled in that case.
        if (livePrepareConfig != null) {
            switchCamera.setChecked(livePrepareConfig.isUseFrontCamera());
            checkbox.setEnabled(!livePrepareConfig.isUseFrontCamera());
        }
        checkbox.setOnCheckedChangeListener(checkedListener);
        switchCamera.setOnCheckedChangeListener(checkedListener);
        ((CheckBox) controlPanel.findViewById(R.id.live_mute)).setOnCheckedChangeListener(checkedListener);

        // Tip
        tipView = recorderView.findViewById(R.id.zoom_tip);
        tipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches on the zoom tip so that they stay inside the tip.
                return true;
            }
        });
        tipView.findViewById(R.id.seek_forward).setOnClickListener(clickListener);
        tipView.findViewById(R.id.seek_back).setOnClickListener(clickListener);

        mSeekBar = (SeekBar) tipView.findViewById(R.id.seekbar);
        mSeekBar.setProgress(0);
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Seek range 0..300, starting at 0.
        mSeekBar.setMax(300);

        CheckBox mCbBeauty = (CheckBox) controlPanel.findViewById(R.id.live_beauty);
        mCbBeauty.setOnCheckedChangeListener(checkedListener);
        // Audio-only lives hide flash, camera switch and beauty.
        if (isPkMode) {
            checkbox.setVisibility(View.GONE);
            switchCamera.setVisibility(View.GONE);
            mCbBeauty.setVisibility(View.GONE);
        }

        View limitView = controlPanel.findViewById(R.id.iv_recorder_limit_close);
        if (livePrepareConfig != null) {
            // Limit types 0 and 7 make the close-limit icon clickable; any other type, or no
            // config, hides it as INVISIBLE, so it keeps its space.
            boolean showLimit = livePrepareConfig.getVideoLimitType() == 0;
            showLimit |= livePrepareConfig.getVideoLimitType() == 7;
            if (showLimit) {
                limitView.setOnClickListener(clickListener);
            } else {
                limitView.setVisibility(View.INVISIBLE);
            }
        } else {
            limitView.setVisibility(View.INVISIBLE);
        }


        ((CheckBox) controlPanel.findViewById(R.id.live_beauty)).setOnCheckedChangeListener(checkedListener);
        // Same values as before, so the boxes do not change and no change callback fires even
        // though the listeners are now attached.
        if (livePrepareConfig != null) {
            switchCamera.setChecked(livePrepareConfig.isUseFrontCamera());
            checkbox.setEnabled(!livePrepareConfig.isUseFrontCamera());
        }
        ImageView switchScreenIcon = (ImageView) controlPanel.findViewById(R.id.iv_controll_bottom_switch);
        if (switchScreenIcon != null) {
            switchScreenIcon.setOnClickListener(clickListener);
        }
        rlTopLayout = (RelativeLayout) findViewById(R.id.ll_live_top_layout);
        rlBottomLayout = (RelativeLayout) findViewById(R.id.ll_live_bottom_layout);
    }

    /**
     * Asks the server to switch the live after a privacy or pay change, stores the returned URL,
     * share link, best-IP choice, extra and vc flag, then restarts the live under the returned id
     * through startLiveWithVid. The continue flag is cleared first, so later steps treat this as a
     * fresh start.
     */
    private void refreshLiveInfo() {
        livePrepareConfig.setIsContinueRecord(false);
        LiveApiClient.getInstance(this).setLiveSwitch(true, new ApiCallback<LiveInfoEntity>() {

            @Override
            public void onSuccess(LiveInfoEntity result) {
                LogUtils.i(TAG, "result : " + result);
                // The reply is dropped when it is empty or the activity is closing.
                if (result == null || isFinishing()) {
                    return;
                }

                String finalLiveUrl = result.getLive_url();
                settingsStore.putString("key_latest_url_publish_publish", finalLiveUrl);
                livePrepareConfig.setLiveShareUrl(result.getShare_url());
                livePrepareConfig.setGetLiveUrl(result.getGetliveurl());
                // The best-IP config is built from the new id and URL; its enabled flag and URL go
                // into the config beside the raw URL.
                WsIpConfig config = WsIpManager.getInstance(RecorderActivity.this).createConfig(result.getVid(), finalLiveUrl);
                livePrepareConfig.setIsUseBestIP(config.isEnabled());
                livePrepareConfig.setBestIP(config.getUrl());
                if (result.getExtra() != null) {
                    livePrepareConfig.setExtra(result.getExtra());
                }
                livePrepareConfig.setVc_enabled(result.getVc_enabled());
                livePrepareConfig.setLiveUrl(finalLiveUrl);
                liveUrl = finalLiveUrl;
                startLiveWithVid(result.getVid());
            }

            @Override
            public void onFailure(String message) {
                RequestUtil.showNetworkError(message);
                ToastUtils.showToastResource(RecorderActivity.this, R.string.request_error);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }

            @Override
            public void onError(String error, String retInfo) {
                super.onError(error, retInfo);
                // A missing phone, or a real-name error whose text is not the "name not set" text,
                // does nothing more; any other error finishes when retInfo is the "name not set"
                // text and otherwise shows a toast.
                if ("E_USER_PHONE_NOT_EXISTS".equals(error)) {
                    if (isFinishing()) {
                        return;
                    }
                } else if ("E_REAL_NAME_AUTHENTICATION".equals(error) && !retInfo.equals(getString(R.string.not_set_name))) {
                    if (isFinishing()) {
                        return;
                    }
                } else {
                    if (retInfo.equals(getString(R.string.not_set_name))) {
                        finish();
                    } else {
                        ToastUtils.showToastResource(RecorderActivity.this, R.string.request_error);
                    }
                }
            }
        });

    }

    /**
     * Stops the push now and starts it again 3 s later with isDelay false, so the cover is not
     * published again.
     */
    private void restartStreamer() {
        stopStreamer();
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRecorder(false);
                }
            }, 3000);
        }

    }

    /**
     * Saved levels are percentages: levels 50, 30 and 20 give ratios 0.5, 0.3 and 0.2.
     */
    private void applyBeautyParams() {
        int[] params = BeautyConfig.loadLevels(settingsStore);
        beautyProFilter.setGrindRatio(params[0] * 1.0f / 100);
        beautyProFilter.setWhitenRatio(params[1] * 1.0f / 100);
        beautyProFilter.setRuddyRatio(params[2] * 1.0f / 100);
    }

    /**
     * Publishes the cover once recording starts: nothing happens without a share type or a chat
     * room. The cover is the custom thumb if the file exists, else the user's avatar URL; a share
     * type above 0 shares with mode 8, and a chat room asks captureScreenshot.
     */
    private void publishCover() {
        if (shareType <= 0 && !hasChatRoom) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        String coverPath;
        if (thumbFile != null && thumbFile.exists()) {
            coverPath = thumbFile.getAbsolutePath();
        } else {
            coverPath = YZBApplication.getCurrentUser().getLogourl();
        }
        if (shareType > 0) {
            shareMode = 8;
            startLiveWithThumb(coverPath);
        }

        if (hasChatRoom) {
            captureScreenshot(coverPath);
        }


    }

    /**
     * Switches to the recording screen: top bar shown, close button wired, panel shown or hidden
     * by room type, anchor name, avatar, VIP flag, location, title and zeroed counts filled,
     * bottom bar shown. Audio-only hides the camera surface and the zoom container.
     */
    private void hideCoverView() {
        setRecordingUi(true);
        topBar.findViewById(R.id.live_close).setOnClickListener(clickListener);
        updateControlPanelVisibility();
        User user = YZBApplication.getCurrentUser();
        // Without a signed-in user the header is left empty, and the bottom bar is not shown.
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getLogourl())) {
            ImageLoader2.loadImage(this, anchorAvatar, user.getLogourl());
        }
        anchorAvatar.setIsVip(user.getVip());
        String displayName = UserHelper.getRemarkOrDefault(getApplicationContext(), user.getName(), user.getNickname());
        nameTextView.setText(displayName);
        locationText.setText(user.getLocation());
        updateWatchingCount(0, 0, 0);
        titleText.setText(liveTitle);
        initBottomBar();
        if (isPkMode) {
            if (glSurfaceView != null) {
                glSurfaceView.setVisibility(View.GONE);
            }
            findViewById(R.id.live_zoom_container).setVisibility(View.GONE);
        }
    }

    /**
     * Picks the task icon: with "is_ignore_update" set it is always disabled; otherwise it is the
     * normal icon unless the red flag is set and the extra panel exists and is hidden. For
     * example, ignore off, red on and panel hidden give the disabled icon.
     */
    private void registerFlipListener() {
        if (ivTaskIv == null) {
            return;
        }
        if (!settingsStore.getBoolean("is_ignore_update", false)) {
            if (!settingsStore.getBoolean("IS_SHOW_TASK_RED", false)) {
                ivTaskIv.setImageResource(R.drawable.btn_task);
                return;
            }
            if (extraPanelView == null || extraPanelView.getVisibility() == View.VISIBLE) {
                ivTaskIv.setImageResource(R.drawable.btn_task);
                return;
            }
        }
        ivTaskIv.setImageResource(R.drawable.btn_task_disabled);
    }

    /**
     * The top bar of the live screen (close button, anchor, counts), shown once the live is recording.
     */
    private void initTopBar() {
        topBar = findViewById(R.id.ll_live_top_layout);
        // The top bar stays hidden until hideCoverView shows it.
        setRecordingUi(false);
    }

    /**
     * The bottom bar of the live screen (comments and the anchor's buttons), shown once the live has started.
     */
    private void initBottomBar() {
        // Either part may be missing from the layout, so each one is null-checked.
        if (rlBottomLayout != null) {
            rlBottomLayout.setVisibility(View.VISIBLE);
        }
        if (controlPanel != null) {
            controlPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The screen while recording (top bar shown) or before it (cover and prepare views only).
     */
    private void setRecordingUi(boolean recording) {
        if (topBar != null) {
            topBar.setVisibility(recording ? View.VISIBLE : View.GONE);
        }
    }

    /** whether the streamer is pushing the live */
    private boolean isRecording() {
        return streamer != null && streamer.isRecording();
    }

    /**
     * The live's duration counts from the start of the push (shown by the handler's message 101).
     */
    private void startStatusTimer() {
        // Only the counter is reset; startRecorder then queues message 101.
        elapsedTime = 0;
    }

    /**
     * A click on the anchor's controls keeps the zoom tip up for another 2 s.
     */
    private void refreshControlTimer() {
        // Only while the tip is visible; the rescheduling itself matches what the seek buttons do.
        if (tipView != null && tipView.getVisibility() == View.VISIBLE && handler != null) {
            handler.removeMessages(201);
            handler.sendEmptyMessageDelayed(201, 2000);
        }
    }

    /** the room's anchor name, under which the live info and ranks are asked for */
    private void setLiveName(String name) {
        if (videoEntity != null) {
            videoEntity.setName(name);
        }
    }

    /**
     * The anchor is no longer living: the app's live state and the stored flag are cleared.
     */
    private void finishLive() {
        // Both the stored flag that onCreate set and the app-wide living state are cleared.
        settingsStore.putBoolean("key_record_activity_is_live", false);
        YZBApplication.getLiveManager().setLiving(false);
    }

    /**
     * The server ended the live: the interrupted-live record is dropped and the live is ended.
     */
    private void finishLiveRecording() {
        // The stored interrupted-live id and mode are dropped first, so the ended live is not kept
        // as one to continue.
        settingsStore.remove("last_live_interrupt_vid");
        settingsStore.remove("last_live_is_audio_mode");
        endLive();
        finishLive();
    }

    /**
     * Fades the view in (show) or out, over 500 ms when animated.
     */
    private void crossFadeViewsTo(final ImageView view, final boolean show, boolean animate) {
        // Without animation the alpha is reset to 1 and only the visibility changes.
        if (view == null) {
            return;
        }
        if (!animate) {
            view.setAlpha(1f);
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Showing fades from 0.5 to 1; hiding fades from 1 to 0, then the end listener hides the
        // view and resets its alpha to 1, so a later show without animation is opaque.
        ObjectAnimator animator = show ? ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f)
                : ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        if (!show) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                    view.setAlpha(1f);
                }
            });
        }
        animator.start();
    }

    /**
     * An empty text makes showOverlayMessage use the default start-live error, and its dialog
     * finishes the activity.
     */
    private void resetBottomLayout() {
        showOverlayMessage("");
    }

    /**
     * The 12 dp margin is converted to pixels and rounded: at density 3, 12 * 3 + 0.5 = 36.5,
     * which becomes 36 px.
     */
    @Override
    protected void updateBottomMargin() {
        controlLayoutParams.bottomMargin = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        controlPanel.setLayoutParams(controlLayoutParams);
        controlPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void raiseControlPanel() {
        controlLayoutParams.bottomMargin = (int) (DisplayUtils.getScreenWidthFloat(this) / 1.4) + DisplayUtils.dpToPx(this, 4);
        controlPanel.setLayoutParams(controlLayoutParams);
        controlPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSytaToClicked() {
        if (isOwnRoom && YZBApplication.getLiveManager().isLinking()) {
            ToastUtils.showToast(this, getResources().getString(R.string.hint_vip_live));
            return;
        }
        super.onSytaToClicked();
    }

    @Override
    protected void initPkManager() {
        super.initPkManager();
        if (pkManager == null) {
            pkManager = new PkController(this);
        }
        pkManager.attach(livePrepareConfig.isContinueRecord());
    }

    @Override
    protected void refreshIgnoreUpdateIcons() {
        super.refreshIgnoreUpdateIcons();

        Drawable ourDrawable;
        Drawable ourDrawable2;
        if (settingsStore.getBoolean("is_ignore_update", false)) {
            ourDrawable = getResources().getDrawable(R.drawable.btn_setting);
            ourDrawable2 = getResources().getDrawable(R.drawable.btn_task_disabled);
        } else {
            ourDrawable = getResources().getDrawable(R.drawable.btn_setting_red);
            ourDrawable2 = getResources().getDrawable(R.drawable.btn_task);
        }
        if (ivUpdateIcon != null)
            ivUpdateIcon.setImageDrawable(ourDrawable);
        if (ivTaskIv != null)
            ivTaskIv.setImageDrawable(ourDrawable2);
    }

    @Override
    protected void dismissDialogs() {
        super.dismissDialogs();
    }

    @Override
    protected void refreshLayout() {
        super.refreshLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10:
                if (data != null) {
                    livePrepareConfig = ((LivePrepareConfig) data.getSerializableExtra(INTENT_EXTRA_LIVE_RECORD_CONFIG));
                    isPkMode = livePrepareConfig.isAudioOnly();
                    initLiveFromConfig();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!finishing) {
            showInterruptDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initExtras(savedInstanceState);
        accelerometer = new Accelerometer(getApplicationContext());
        isOwnRoom = true;
        finishing = false;
        videoEntity = new VideoEntity();
        final String imuser = YZBApplication.getCurrentUser().getNew_imuser();
        videoEntity.setImuser(imuser);
        videoEntity.setName(YZBApplication.getCurrentUser().getName());
        mPeerUserId = imuser;

        super.onCreate(savedInstanceState);


        livePrepareConfig = (LivePrepareConfig) getIntent().getSerializableExtra(INTENT_EXTRA_LIVE_RECORD_CONFIG);
        isPkMode = livePrepareConfig.isAudioOnly();
        uiHandler = new Handler();
        initTopBar();
        initControlPanel();    //初始化底部ui
        if (liveRoomConfig == null) {
            liveRoomConfig = new LiveRoomConfig();
        }
        // Marks the app as living right away; finishLive and onDestroy clear it again.
        settingsStore.putBoolean("key_record_activity_is_live", true);
        YZBApplication.getLiveManager().setLiving(true);
        if (backButton != null) backButton.setVisibility(View.GONE);
        if (liveRoomConfig.isLiveRoom()) {
            loadRoomInfo(0);
        } else {
            initLiveFromConfig();
        }
        //任务
        if (videoEntity != null) {
            anchorToolsHelper = new SignTaskDialog(this, videoEntity.getName(), giftPager, ivTaskIv, true);
            anchorToolsHelper.refreshTaskStatus();
        }
        stateReceiver = new RecorderActivity.StateReceiver();
        IntentFilter filter = new IntentFilter("RecorderActivity");
        registerReceiver(stateReceiver, filter);
        payEnabled = settingsStore.getBoolean("last_live_interrupt_pay", false);
    }

    private void initExtras(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pkViewManager2 != null) {
            pkViewManager2.cancelTimers();
        }
        if (pkManager != null) pkManager.cancelTimer();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        handler.removeMessages(101);
        handler.removeMessages(HANDLER_MESSAGE_UPDATE_SINGLE_LUCKY_GIFT_RANK);

        YZBApplication.getLiveManager().setLiving(false);

        if (beautyFilter != null) {
            beautyFilter.release();
            beautyFilter = null;
        }
        if (streamer != null) {
            streamer.stopStream();
            streamer.release();
        }

        if (interruptDialog != null && interruptDialog.isShowing()) {
            interruptDialog.dismiss();
        }
        interruptDialog = null;
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = null;
        if (pkManager != null) {
            pkManager.release();
            pkManager = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        accelerometer.stop();
        if (streamer != null) {
            streamer.hideWaterMarkLogo();
            streamer.onPause();
            streamer.setUseDummyAudioCapture(true);
            streamer.stopCameraPreview();
            if (streamStarted && streamer != null) {
                if (shareOnPause) {
                    LiveReporter.reportPause(this, vid, getExtraInfo(), "share");
                    updateRecorderState(2);
                } else {
                    LiveReporter.reportPause(this, vid, getExtraInfo(), "bkg");
                    updateRecorderState(1);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        accelerometer.start();
        dismissLoadingDialog();
        if (shareOnPause && streamStarted) {
            LiveReporter.reportEvent(this, "livestart", liveUrl, vid,
                    previewWidthStart, previewHeightStart,
                    previewWidthEnd, previewHeightEnd, getExtraInfo());
            shareOnPause = false;
        }
        if (streamer != null) {
            streamer.startCameraPreview();
            streamer.onResume();
            streamer.setUseDummyAudioCapture(false);
            checkFrequentErrors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        lotteryDrawView.collapse();
        if (isPkMode) {
            return super.onTouchEvent(ev);
        }
        if (ev.getPointerCount() == 2) {
            LogUtils.i(TAG, "detected zoom");
            if (tipView != null) {
                tipView.setVisibility(View.VISIBLE);
                return super.onTouchEvent(ev);
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onStartLiveSuccess() {
        super.onStartLiveSuccess();
        updateRecorderState(0);
        handler.removeMessages(HANDLER_MESSAGE_UPDATE_SINGLE_LUCKY_GIFT_RANK);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_UPDATE_SINGLE_LUCKY_GIFT_RANK, 5000);
    }

    public String getCurrentVid() {
        // The VideoEntity id comes first, then the config id, else an empty string.
        if (videoEntity != null) {
            return videoEntity.getVid();
        }

        if (livePrepareConfig != null) {
            return livePrepareConfig.getVid();
        }

        return "";
    }

    // 设备是否支持H264硬编码
    protected boolean reloadVideo() {

        // Missing device info counts as no hardware H264, so initStreamer picks method 3.
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        return deviceInfo != null && deviceInfo.encode_h264 == 1;
    }


    public void endLive() {
        // A plain end is the solo path with no solo entity, so no handover takes place.
        endLiveForSolo(null);
    }

    public void pauseStream() {
        // Acts only while pushing: the stream stops and audio switches to dummy capture.
        // Exceptions are printed and swallowed.
        try {
            if (streamer.isRecording()) {
                streamer.onPause();
                streamer.stopStream();
                streamer.hideWaterMarkLogo();
                streamer.setUseDummyAudioCapture(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeStream() {
        // Starts the push whether or not pauseStream stopped it; exceptions are printed and
        // swallowed.
        try {
            checkFrequentErrors();
            streamer.onResume();
            streamer.setUseDummyAudioCapture(false);
            streamer.startStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateControlPanelVisibility() {
        // Live rooms hide the anchor panel; other lives show it.
        if (!liveRoomConfig.isLiveRoom()) {
            controlPanel.setVisibility(View.VISIBLE);
        } else {
            controlPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Continues an interrupted live: the server returns the live info for the stored id and the
     * same onLiveStarted path runs. The continue-status, continue-time and codec-parameter errors
     * drop the stored interrupted-live record, and every error or failure shows the start error
     * dialog.
     */
    private void reportStreamInfo(String audioSettings) {
        LiveApiClient.getInstance(RecorderActivity.this).fetchLiveInfo(vid, audioSettings, new ApiCallback<LiveInfoEntity>() {

            @Override
            public void onSuccess(LiveInfoEntity result) {
                if (TextUtils.isEmpty(result.getAnchor_mall())) {
                    backButton.setVisibility(View.GONE);
                } else {
                    videoEntity.setAnchor_mall(result.getAnchor_mall());
                }
                setLiveName(settingsStore.getName());
                requestLiveInfo(true, settingsStore.getName());
                onLiveStarted(result, false);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                resetBottomLayout();
                if ("E_VIDEO_CONTINUE_STATUS_ERR".equals(error)
                        || "E_VIDEO_CONTINUE_TIME_ERR".equals(error)
                        || "E_VIDEO_ERROR_CODEC_PARAM".equals(error)) {
                    AppSysPrefs settings = AppSysPrefs.getInstance(getApplicationContext());
                    settings.remove("last_live_interrupt_vid");
                    settings.remove("last_live_is_audio_mode");
                }
            }

            @Override
            public void onFailure(String error) {
                RequestUtil.showNetworkError(error);
                resetBottomLayout();
            }
        });
    }

    private void startLiveWithVid(String newVid) {

        // The audio-only flag is read again from the config before the request is built.
        isPkMode = livePrepareConfig.isAudioOnly();

        String audioSettings = StringUtil2.buildAudioParams(streamer.getAudioChannels(), streamer.getAudioSampleRate(), isPkMode);

        startLiveRequest(audioSettings, true, newVid);

        hideCoverView();
    }

    private void setBeautyEnabled(boolean enabled) {
        // Takes effect only in encode method 1, where the filter manager gets 19 or 0 and
        // image-buffer beauty is toggled; in other methods the call does nothing.
        if (streamer.getVideoEncodeMethod() == 1) {
            streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(),
                    enabled ? 19 : 0);
            streamer.setEnableImgBufBeauty(enabled);
        }
    }

    private void startLiveWithThumb(String bitmapPath) {
        // A loading dialog stays up while the share runs, with empty texts and the given cover
        // path.
        showLoadingDialog(R.string.dialog_confirming_live, false, true);
        shareToPlatform("", "", "", bitmapPath);
    }

    private void captureScreenshot(String bitmapPath) {
        // Without a chat IM user nothing happens. An empty cover path outside audio-only mode
        // captures a frame to a timestamped jpg; otherwise the chat-room flag is cleared and the
        // loading dialog dismissed.
        if (TextUtils.isEmpty(livePrepareConfig.getChatImUsername())) {
            return;
        }
        if (TextUtils.isEmpty(bitmapPath) && !livePrepareConfig.isAudioOnly()) {
            String path = FileUtil.baseDir + File.separator + "tmp_screenshot_" + System.currentTimeMillis() + ".jpg";
            streamer.startImageCapture(path);
            return;
        }
        hasChatRoom = false;
        dismissLoadingDialog();
    }

    @Override
    public void onStatusUpdate(int type, int statusCode) {
        // Server status is handled only while the streamer is not pushing. Type 0 or code 3 stops
        // everything, sends status 4 and, unless a solo was accepted, drops the interrupted-live
        // record and ends the live.
        if (isFinishing() || isRecording()) {
            return;
        }
        if (type == 0 || statusCode == 3) {
            LogUtils.w(TAG, "receive live end from server, stopAsync streamer");
            stopRecording();
            if (streamer != null) {
                LogUtils.e(TAG, "stopStreamer() by live end from server");
                LiveReporter.reportStop(this, vid, getExtraInfo(), "serverstop");
                updateRecorderState(4);
                streamer.stopStream();
            }
            handler.removeMessages(101);
            if(!soloAccepted){
                finishLiveRecording();
            }

        }
    }

    @Override
    public void onMicStartResult(boolean isLinkSuccess) {
        // Both PK flags follow the link result: success hides the banner, failure resets the
        // layout margins.
        setPkPending(isLinkSuccess);
        setPkBusy(isLinkSuccess);
        if (isLinkSuccess) {
            bannerView.setVisibility(View.GONE);
        } else {
            resetLayoutMargins();
        }
        super.onMicStartResult(isLinkSuccess);
    }

    @Override
    public void onJoinChannel(String channel, int uid, int elapsed) {
        // The session uid is what joinChannel and the mic-link layout use.
        getSessionHandler().uid = uid;
    }

    @Override
    protected void shareToPlatform(String text, String title, String url, String bitmapPath) {
        String mShareUrl = livePrepareConfig.getLiveShareUrl();
        if (mShareUrl == null) {
            mShareUrl = "";
        }
        if (bitmapPath == null) {
            bitmapPath = "";
        }
        shareOnPause = true;
        String[] shareTexts = ActivityLauncher.buildShareTexts(this, shareMode,
                videoEntity.getNickname(), videoEntity.getTitle(), videoEntity.getName(), "");
        if (TextUtils.isEmpty(bitmapPath) && streamer != null && !isPkMode) {
            String path = FileUtil.baseDir + File.separator + "tmp_screenshot_" + System.currentTimeMillis() + ".jpg";
            streamer.startImageCapture(path);

        }


        super.shareToPlatform(shareTexts[0], shareTexts[1], mShareUrl, bitmapPath);

    }

    @Override
    public void onJoinOK(JoinOk joinOk) {
        super.onJoinOK(joinOk);
        if (isFinishing() || joinOk.getVideo_status() == null) {
            return;
        }

        if (joinOk.getVideo_status().getLive() == 0 || (joinOk.getVideo_status().getStatus() == 3 && !livePrepareConfig.isContinueRecord())) {
            dismissLoadingDialog();
            LiveReporter.reportStop(this, vid, getExtraInfo(), "serverstop");
            endLive();
            dismissDialogs();
        }
    }

    private void showOverlayMessage(String text) {
        // An existing dialog is only shown again, so text passed on later calls is ignored; an
        // empty text gives the default message. The button finishes the activity.
        if (isFinishing()) {
            return;
        }

        if (errorDialog != null) {
            errorDialog.show();
            return;
        }
        final String out = getString(R.string.start_live_error);
        final String alert = TextUtils.isEmpty(text) ? out : text;
        errorDialog = DialogHelper.createAlertDialog(this, alert, false, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        shareOnPause = false;
                        dialog.dismiss();
                    }
                }
        );
        errorDialog.show();
    }

    public void acceptSolo(AnchorAcceptSoloEntity entity) {
        // Ends the live normally and clears the interrupted-live record before handing over;
        // soloAccepted keeps a server end from running finishLiveRecording again.
        LiveReporter.reportStop(this, vid, getExtraInfo(), "normal");
        settingsStore.remove("last_live_interrupt_vid");
        settingsStore.remove("last_live_is_audio_mode");
        finishLive();
        soloAccepted = true;
        showLoadingDialog(R.string.cover_layer_loading_text, false, true);
        endLiveForSolo(entity);
    }


    public void endLiveForSolo(final AnchorAcceptSoloEntity soloEntity) {
        // Ends the live and shows the result: dialogs close, finishing is set, the push stops with
        // its elapsed time saved, and RTC is torn down if a peer counts as joined. Final counts
        // then go into the VideoEntity. getVideo brings the server's counts and play URL, sends
        // status 3 and, for a solo, starts LiveSoloActivity as anchor and finishes.
        gameManager.checkLinkValid();
        if (soloDialog1 != null && soloDialog1.isShowing()) {
            soloDialog1.dismiss();
        }
        if (soloDialog2 != null && soloDialog2.isShowing()) {
            soloDialog2.dismiss();
        }
        dismissDialogs();
        finishing = true;
        if (streamer != null) {
            sentTimeLength = elapsedTime;
            streamer.stopStream();
        }
        // remoteJoined starts true, so the teardown runs unless an earlier one already cleared it.
        if (remoteJoined) {
            deInitUIAndEvent();
        }
        if (videoEntity == null) {
            finish();
            return;
        }

        videoEntity.setTitle(liveTitle);
        videoEntity.setWatch_count(mWatchCount);
        videoEntity.setLike_count(likeCount);
        videoEntity.setComment_count(commentCount);
        videoEntity.setSentTimeLength(sentTimeLength);

        // In audio mode the wave animation is stopped.
        if (isPkMode) {
            // if in audio mode, stopAsync wave animation
            animationDrawable.stop();
        }
        handler.removeMessages(101);
        handler.removeMessages(HANDLER_MESSAGE_UPDATE_SINGLE_LUCKY_GIFT_RANK);
        LiveApiClient.getInstance(this).getVideo(vid, new ApiCallback<VideoEntity>() {

            @Override
            public void onSuccess(VideoEntity result) {
                coverImage();
                if (isFinishing()) {
                    return;
                }
                updateRecorderState(3);
                videoEntity.setWatch_count(result.getWatch_count());
                videoEntity.setLike_count(result.getLike_count());
                videoEntity.setComment_count(result.getComment_count());
                videoEntity.setPlay_url(result.getPlay_url());
                loadVideoEntity(videoEntity);

                YZBApplication.getLiveManager().setLiving(false);

                // The user's live count rises by one only for a fresh live, both here and after a
                // network failure.
                if (!livePrepareConfig.isContinueRecord()) {
                    YZBApplication.getCurrentUser().setLiving_count(YZBApplication.getCurrentUser().getLiving_count() + 1);
                }
                if (soloEntity != null) {
                    dismissLoadingDialog();
                    Intent intent = new Intent(RecorderActivity.this, LiveSoloActivity.class);
                    soloEntity.setAnchor(true);
                    intent.putExtra("data", soloEntity);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (isFinishing()) {
                    return;
                }
                if (isRecording()) {
                }
            }

            @Override
            public void onFailure(String error) {
                RequestUtil.showNetworkError(error);
                coverImage();
                if (isFinishing()) {
                    return;
                }

                loadVideoEntity(videoEntity);
                if (!livePrepareConfig.isContinueRecord()) {
                    YZBApplication.getCurrentUser().setLiving_count(YZBApplication.getCurrentUser().getLiving_count() + 1);
                }
            }

            @Override
            public void onError(String error, String retInfo) {
                super.onError(error, retInfo);
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                // With a solo entity the handover still takes place after this error, so the
                // anchor reaches the solo screen even without final counts.
                if (soloEntity != null) {
                    dismissLoadingDialog();
                    Intent intent = new Intent(RecorderActivity.this, LiveSoloActivity.class);
                    soloEntity.setAnchor(true);
                    intent.putExtra("data", soloEntity);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    public void onUserJoined(int uid, int elapsed) {
        // The uid is stored even when the call then returns early. With a live URL, the peer's
        // canvas is attached, the two-up layout is set and the RTC mix is published to the live
        // URL.
        remoteUid = uid;
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(liveUrl)) {
            return;
        }
        getRtcEngine().setupRemoteVideo(new VideoCanvas(otherSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        updateTranscoding(false);
        int ret = getRtcEngine().addPublishStreamUrl(liveUrl, true);
        String ss = "onUserJoined mLiveUrl = " + liveUrl + "  addPublishStreamUrl = " + ret;

        remoteJoined = true;
    }

    @Override
    public void deInitUIAndEvent() {
        AppLog.print(" PK -- deInitUIAndEvent --");
        remoteJoined = false;
        if (!isRtcEnabled()) {
            return;
        }
        pauseStream();
        beautyFilter.setConsumer(null);
        if (isRtcEnabled()) {
            getRtcEngine().disableVideo();
            getRtcEngine().disableAudio();
            getRtcEngine().enableLocalVideo(false);
            getRtcEngine().enableLocalAudio(false);
            getRtcEngine().removePublishStreamUrl(liveUrl);
            getEngineHandle().leaveChannel(getSessionHandler().channel, false);
            if (pkManager != null) {
                getPlayerHandler().removeEventHandler(pkManager.getEventHandler());
            }
            getEngineHandle().destroyEngine();
        }
        super.deInitUIAndEvent();
        if (!exiting && !finishing) {
            if (pkViewManager2 != null) {
                pkViewManager2.cancelTimers();
                pkViewManager2.resetViews();
                pkViewManager2.setVisibility(View.GONE);
                pkView.setVisibility(View.GONE);
            }
            resumeStream();
        }
    }

    @Override
    public void initUIAndEvent() {
        super.initUIAndEvent();
        AppLog.print("  PK ---- initUIAndEvent ");
        pauseStream();
        if (pkManager != null) {
            getPlayerHandler().addEventHandler(pkManager.getEventHandler());
            getEngineHandle().setVideoProfile(1);
            RecorderActivity.PkTextureSource source = new RecorderActivity.PkTextureSource(null, 540, 960);
            source.setPixelFormat(MediaIO.PixelFormat.NV21);
            getEngineHandle().setVideoSource(source);
            if (pkView == null) {
                pkView = pkViewStub.inflate();
                pkViewManager2 = (PkViewManager) pkView.findViewById(R.id.pk_view_manager);
                pkManager.setPkViewManager(pkViewManager2);
                pkViewManager2.setmPkManager(pkManager);
            }
            pkView.setVisibility(View.VISIBLE);
            pkViewManager2.setVisibility(View.VISIBLE);
            ourSurfaceView = RtcEngine.CreateRendererView(context);
            otherSurfaceView = RtcEngine.CreateRendererView(context);
            pkViewManager2.setOurSurfaceView(ourSurfaceView);
            pkViewManager2.setOtherSurfaceView(otherSurfaceView);
            ourSurfaceView.setZOrderOnTop(true);
            ourSurfaceView.setZOrderMediaOverlay(true);
            otherSurfaceView.setZOrderOnTop(true);
            otherSurfaceView.setZOrderMediaOverlay(true);
            getRtcEngine().setLocalVideoMirrorMode(2);
            getRtcEngine().setupLocalVideo(new VideoCanvas(ourSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, localUid));
            getRtcEngine().setEnableSpeakerphone(true);
            getRtcEngine().enableLocalVideo(true);
            getRtcEngine().enableLocalAudio(true);
            PkChannelEntity channelEntity = pkManager.getChannelEntity();
            if (channelEntity != null) {
                getEngineHandle().joinChannel(channelEntity.getAgoraToken(), channelEntity.getChannel(), getSessionHandler().uid);
            }
        }
    }

    @Override
    public void closeAgoraSdk() {
        AppLog.print(" leaveChannel ----- ");
        if (beautyFilter != null) beautyFilter.setConsumer(null);
        if (isRtcEnabled()) {
            getRtcEngine().disableVideo();
            getRtcEngine().disableAudio();
            getRtcEngine().enableLocalVideo(false);
            getRtcEngine().enableLocalAudio(false);
            getRtcEngine().removePublishStreamUrl(liveUrl);
            getEngineHandle().leaveChannel(getSessionHandler().channel, false);
            if (gameManager != null) {
                getPlayerHandler().removeEventHandler(gameManager.getMicCallback());
            }
            getEngineHandle().destroyEngine();
            stopEngineThread();
        }
        if (!finishing && !exiting) {
            resumeStream();
        }
    }

    private void onLiveStarted(LiveInfoEntity result, boolean payChange) {
        // The start reply is ignored after a camera failure or while closing.
        if (streamerFailed) {
            return;
        }
        if (result == null || isFinishing()) {
            return;
        }
        allowMic = result.isAllowMic();
        // allowMic is stored first, because updateVipEntrance reads it.
        updateVipEntrance(YZBApplication.getLiveManager().isLinking());

        videoEntity.setVid(vid);
        videoEntity.setLiving(1);
        videoEntity.setName(settingsStore.getName());
        videoEntity.setNickname(settingsStore.getNickname());
        videoEntity.setMode(isPkMode ? 1 : 0);
        videoEntity.setChat_server_ip(result.getChat_server_ip());
        videoEntity.setChat_server_port(result.getChat_server_port());
        videoEntity.setHcs_ip(result.getHcs_ip());
        videoEntity.setHcs_port(result.getHcs_port());
        videoEntity.setTitle(liveTitle);
        videoEntity.setLocation(getString(R.string.getting_location));
        videoEntity.setShare_url(result.getShare_url());
        if (idLabel != null) {
            idLabel.setText("ID:" + videoEntity.getName());
        }
        if (!TextUtils.isEmpty(livePrepareConfig.getTopicTitle())) {
            TopicEntity topicEntity = new TopicEntity();
            topicEntity.setId(livePrepareConfig.getTopicId());
            topicEntity.setTitle(livePrepareConfig.getTopicTitle());
            videoEntity.setTopic(topicEntity);
            ApiCacheHelper.attachTopic(this, vid, livePrepareConfig.getTopicId(), livePrepareConfig.getTopicTitle(), false);
            setTopicTitle(livePrepareConfig.getTopicTitle(), true);
        }
        // A continued live takes its URL from the reply and swaps it for the best-IP host, and the
        // config keeps the raw URL.
        if (livePrepareConfig.isContinueRecord()) {
            liveUrl = result.getLive_url();
            WsIpConfig config = WsIpManager.getInstance(this).createConfig(vid, liveUrl);
            liveUrl = config.getHost();
            livePrepareConfig.setIsUseBestIP(config.isEnabled());
            livePrepareConfig.setBestIP(config.getUrl());
        }
        requestRoomInfo(result.getVid(), settingsStore.getName());
        // A normal start updates the HCS player; a privacy change stops the old push instead,
        // before startRecorder restarts it on the new URL.
        if (!payChange) {
            updateHcsPlayer(true);
        } else {
            streamer.stopStream();
        }

        startRecorder(true);

        if (livePrepareConfig.isContinueRecord()) {
            livePrepareConfig.setLiveShareUrl(result.getShare_url());
            livePrepareConfig.setLiveUrl(result.getLive_url());
        } else {
            // publish cover
            if (thumbFile != null && thumbFile.exists()) {
                new UploadThumbTask().execute(result.getUpload_thumb_url(), BitmapFactory.decodeFile(thumbFile.getAbsolutePath()));
            }
        }
        // Only lives without a chat IM user keep an interrupted-live record: a fresh one stores
        // the id and audio mode, and a continued one removes them.
        if (TextUtils.isEmpty(livePrepareConfig.getChatImUsername())) {
            if (livePrepareConfig.isContinueRecord()) {
                settingsStore.remove("last_live_interrupt_vid");
                settingsStore.remove("last_live_is_audio_mode");
            } else {
                settingsStore.putString("last_live_interrupt_vid", vid);
                settingsStore.putBoolean("last_live_is_audio_mode", livePrepareConfig.isAudioOnly());
            }
        }
        previewWidthStart = previewWidthEnd = streamer.getPreviewWidth();
        previewHeightStart = previewHeightEnd = streamer.getPreviewHeight();

        LiveReporter.reportEvent(this, "livestart", liveUrl, vid,
                previewWidthStart, previewHeightStart,
                previewWidthEnd, previewHeightEnd, getExtraInfo());
        LiveReporter.reportStats();
        LuckyGiftPoolEntity luckyPoolInfo = result.getLuck_pool_info();
        // With lucky-pool info the rank shows its explosion flag and percentage; without it, the
        // rank is updated with -1 as the percentage.
        if (luckyPoolInfo != null) {
            updateLuckyGiftRank(false, luckyPoolInfo.isExplosion(), luckyPoolInfo.getPercentage(), null);
        } else {
            updateLuckyGiftRank(true, false, -1, null);
        }
    }

    @Override
    public void updateVipEntrance(boolean isPkMatch) {
        // The mic entrance shows only when mic is enabled app-wide, the server allows it, and no
        // PK match is active; onHeartBeat also reads this flag.
        flagR = YZBApplication.getLiveManager().isMicEnabled() && allowMic && !isPkMatch;
        if (flagR) {
            contentView2.setVisibility(View.VISIBLE);
            isHotpotEnabled = true;
        } else {
            contentView2.setVisibility(View.GONE);
            isHotpotEnabled = false;
        }
    }

    /**
     * 连麦，静音操作
     */
    public void muteRemote(boolean mute) {
        // Muting switches to the single-anchor layout and silences the peer's audio; unmuting
        // restores the two-up layout. It needs a joined peer and a live engine.
        if (remoteJoined && getEngineHandle() != null && getRtcEngine() != null) {
            updateTranscoding(mute);
            getRtcEngine().muteRemoteAudioStream(remoteUid, mute);
        }
    }

    public void setPkPending(boolean pending) {
        payPending = pending;
    }

    public void setPkBusy(boolean pkMatch) {
        hasPkMatch = pkMatch;
    }

    /**
     * The PK state the PkController is in (0: none, 1: started/matching, 3: in PK).
     */
    public void setPkMode(int mode) {
        // Any non-zero state counts as PK mode.
        pkMode = mode != 0;
    }

    /**
     * Before the PK view comes up: the anchor's open menus and dialogs are closed.
     */
    public void preparePkView() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        if (beautyDialog != null && beautyDialog.isShowing()) {
            beautyDialog.dismiss();
        }
        if (limitDialog != null && limitDialog.isShowing()) {
            limitDialog.dismiss();
        }
    }

    /** the anchor's (signed-in user's) nickname, shown on our side of the PK */
    public String getAuthorNickname() {
        User user = YZBApplication.getCurrentUser();
        return user != null ? user.getNickname() : "";
    }

    /** the anchor's (signed-in user's) avatar url, shown on our side of the PK */
    public String getAuthorLogoUrl() {
        User user = YZBApplication.getCurrentUser();
        return user != null ? user.getLogourl() : "";
    }


    /**
     * Builds the 540x960 mix published to the live URL over a stored background image. Two-up puts
     * each side at 270 x 351 starting at y = 192, the anchor at x = 0 and the peer at x = 270, so
     * they meet at the middle and end at y = 543; single fills the frame with the anchor alone.
     */
    private void updateTranscoding(boolean single) {
        AgoraImage image = new AgoraImage();
        image.x = 0;
        image.y = 0;
        image.width = 540;
        image.height = 960;
        image.url = settingsStore.getString("PK_BACKGROUND_PIC", "http://img.cdn.example/online/pk/pkbgimg.png");

        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.width = 540;
        transcoding.height = 960;
        transcoding.backgroundImage = image;
        transcoding.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.HE_AAC;
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;  //h264

        if (!single) {
            LiveTranscoding.TranscodingUser ourGame = new LiveTranscoding.TranscodingUser();
            ourGame.uid = localUid;
            ourGame.x = 0;
            ourGame.y = 0 + 192;
            ourGame.audioChannel = 0;
            ourGame.width = 540 / 2;
            ourGame.height = 351;
            ourGame.alpha = 1;
            transcoding.addUser(ourGame);

            LiveTranscoding.TranscodingUser otherGame = new LiveTranscoding.TranscodingUser();
            otherGame.uid = remoteUid;
            otherGame.x = 540 / 2;
            otherGame.y = 0 + 192;
            otherGame.width = 540 / 2;
            otherGame.height = 351;
            otherGame.audioChannel = 0;
            otherGame.alpha = 1;
            transcoding.addUser(otherGame);
        } else {
            LiveTranscoding.TranscodingUser ourGame = new LiveTranscoding.TranscodingUser();
            ourGame.uid = localUid;
            ourGame.x = 0;
            ourGame.y = 0;
            ourGame.audioChannel = 0;
            ourGame.width = 540;
            ourGame.height = 960;
            ourGame.alpha = 1;
            transcoding.addUser(ourGame);

        }

        getRtcEngine().setLiveTranscoding(transcoding);

    }

    @Override
    public void onMessage(List<ChatMessageEntity> messages) {
        super.onMessage(messages);
        // A completed task whose name matches the stored anchor name sets the red-task flag and
        // fades the task icon in.
        for (ChatMessageEntity message : messages) {
            TaskMessageEntity taskMessageEntity = message.getTask_complete();
            if (taskMessageEntity != null && ivTaskIv != null) {
                if (settingsStore.getName().equals(taskMessageEntity.getName())) {
                    settingsStore.putBoolean("IS_SHOW_TASK_RED", true);
                    crossFadeViewsTo(ivTaskIv, true, true);
                }
            }
        }
    }

    @Override
    public void onSoftInputChanged(final boolean hide) {


    }

    private void startRecorder(boolean isDelay) {
        // An empty URL shows a toast and finishes, and the code below still runs. The URL is set
        // just before each push, because it can change after a privacy switch or best-IP choice.
        // The timer resets, message 101 is requeued, and isDelay also publishes the cover.
        if (StringUtil2.isEmpty(liveUrl)) {
            ToastUtils.showToastResource(this, R.string.live_url_error);
            finish();
        }
        String message = "startRecorder mLiveUrl = " + liveUrl;

        if (streamer != null) {
            streamer.setUrl(liveUrl);
            streamer.startStream();
        }

        startStatusTimer();//开始计时
        handler.removeMessages(101);
        handler.sendEmptyMessage(101);
        if (isDelay) {
            publishCover();
        }
    }

    private void startLiveRequest(String audioSettings, final boolean payChange, final String newVid) {
        // Calls startLive with the config's activity, notice, title, limit type, location, thumb
        // presence, audio mode, allow list, audio settings, password, price and accompany flag;
        // payChange is sent as 1 or 0. On success a privacy change first adopts the new id and
        // calls changeVideo, then onLiveStarted runs; errors show the start error dialog.
        Analytics.onEvent("start_recorder");
        LiveApiClient apiClient = LiveApiClient.getInstance(this);
        String activityId = livePrepareConfig.getActivityId();
        String noticeId = livePrepareConfig.getNoticeId();
        String title = liveTitle;
        int videoLimitType = livePrepareConfig.getVideoLimitType();
        boolean showLocation = livePrepareConfig.isShowLocation();
        apiClient.startLive(newVid, activityId, noticeId, title, videoLimitType, "normal", showLocation,
                thumbFile != null && thumbFile.exists(), livePrepareConfig.isAudioOnly(),
                livePrepareConfig.getVideoAllowNameList(), audioSettings, livePrepareConfig.getVideoPassword(),
                livePrepareConfig.getPayMoney(), livePrepareConfig.isAccompany(), payChange ? 1 : 0,
                new ApiCallback<LiveInfoEntity>() {
                    @Override
                    public void onSuccess(LiveInfoEntity result) {
                        LogUtils.i(TAG, "live start result : " + result);
                        if (payChange) {
                            vid = newVid;
                            livePrepareConfig.setVid(vid);
                            videoId = vid;
                            requestBeautyUpload();
                        }
                        if (TextUtils.isEmpty(result.getAnchor_mall())) {
                            backButton.setVisibility(View.GONE);
                        } else {
                            videoEntity.setAnchor_mall(result.getAnchor_mall());
                        }
                        setLiveName(settingsStore.getName());
                        requestLiveInfo(true, settingsStore.getName());
                        onLiveStarted(result, payChange);
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        resetBottomLayout();
                    }

                    @Override
                    public void onFailure(String error) {
                        RequestUtil.showNetworkError(error);
                        resetBottomLayout();
                    }
                });
    }


    @Override
    protected void hideContentView() {
        // Only the recorder view is hidden; the camera preview is inside it.
        if (recorderView != null) {
            recorderView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleViewClick(View view) {
        super.handleViewClick(view);

    }

    @Override
    public void startHeartbeat() {
        // The manager is created only once, then set up with this live's id and VideoEntity.
        if (gameManager == null) {
            gameManager = new SytaToManager(this);
        }
        gameManager.setup(100, this);
        gameManager.onMessage(vid);
        gameManager.setVideo(videoEntity);
    }

    @Override
    protected void hideMainLayout() {
        controlPanel.setVisibility(View.INVISIBLE);
    }

    private void crossFadeViews(final View viewIn, final View viewOut) {
        // Runs two 500 ms linear fades one after the other: viewOut goes from 1 to 0 and is
        // removed, then viewIn appears at 0.5 and rises to 1, so the whole swap takes 1000 ms.
        ObjectAnimator photoAnimator = ObjectAnimator.ofPropertyValuesHolder(viewOut,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
        photoAnimator.setDuration(500);
        photoAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewOut.setVisibility(View.GONE);
                viewIn.setVisibility(View.VISIBLE);
                viewIn.setAlpha(0.5f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator descAnimator = ObjectAnimator.ofPropertyValuesHolder(viewIn,
                PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f));
        descAnimator.setDuration(500);
        descAnimator.setInterpolator(new LinearInterpolator());
        photoAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(photoAnimator).before(descAnimator);
        set.start();
    }

    void toggleUpdateIcon(ImageView view) {
        // Flips full-screen: leaving it shows the narrow-screen icon and hides the quick view;
        // entering it shows the full-screen icon and the flips and gifts.
        if (isFullScreen) {
            isFullScreen = false;
            view.setImageResource(R.drawable.btn_narrow_screen);
            hideQuickView();
        } else {
            isFullScreen = true;
            view.setImageResource(R.drawable.btn_fullscreen);
            showFlipAndGifts();
        }
    }

    @Override
    public void onBeautyLevelChanged(int uid, int elapsed) {
        AppLog.print(" onMicUserJoined ---- " + uid);
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(liveUrl)) {
            return;
        }

        final LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.width = 540;
        transcoding.height = 960;
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;  //h264
        transcoding.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.HE_AAC;

        final LiveTranscoding.TranscodingUser aUser = new LiveTranscoding.TranscodingUser();
        aUser.uid = getSessionHandler().uid;
        aUser.x = 0;
        aUser.audioChannel = 0;
        aUser.y = 0;
        aUser.width = 540;
        aUser.height = 960;
        transcoding.addUser(aUser);

        final LiveTranscoding.TranscodingUser aUser2 = new LiveTranscoding.TranscodingUser();
        aUser2.uid = uid;
        aUser2.x = 0;
        aUser2.y = 0;
        aUser2.width = 1;
        aUser2.height = 1;
        aUser2.audioChannel = 0;
        transcoding.addUser(aUser2);


        getRtcEngine().setLiveTranscoding(transcoding);
        int ret = getRtcEngine().addPublishStreamUrl(liveUrl, true);
        String ss = "连麦开始推流 mLiveUrl = " + liveUrl + "  addPublishStreamUrl = " + ret;

    }

    private void requestBeautyUpload() {
        // Type 1 is sent while payEnabled is true, 2 otherwise, using the original id and the new
        // one. On success the flag flips and is stored, the "is_open_conver" flag is set, a hint
        // toast matches the new state and the controls follow it. A failure only clears
        // payPending.
        int type = payEnabled ? 1 : 2;
        LiveApiClient.getInstance(RecorderActivity.this).changeVideo(liveVid, vid, type, livePrepareConfig.getPayMoney(), new ApiCallback<String>() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showCodeToast(RecorderActivity.this, R.drawable.ic_hint_error, error, Toast.LENGTH_LONG);
                payPending = false;
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingView();
                payEnabled = !payEnabled;
                settingsStore.putBoolean("last_live_interrupt_pay", payEnabled);
                settingsStore.putBoolean("is_open_conver", true);
                if (payEnabled) {
                    ToastUtils.showIconToast(RecorderActivity.this, R.drawable.ic_hint_prompt, R.string.hint_private_pay);
                } else {
                    ToastUtils.showIconToast(RecorderActivity.this, R.drawable.ic_hint_prompt, R.string.hint_free);
                }
                setControlsClickable(payEnabled);
            }
        });
    }

    private void requestPaidLive(String liveVid, int type, String price) {
        // A GET to the pay URL with id, permission and price, retried once; "ok" continues with
        // refreshLiveInfo, and any other reply shows the server's error text.
        HttpClient.<BaseEntity>get(ApiUrls.PAY_URL).tag(this)
                .params("vid", liveVid, new boolean[0])
                .params("permission", type, new boolean[0])
                .params("price", price, new boolean[0])
                .retryCount(1).execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity entity = response.body();
                if ("ok".equals(entity.getRetval())) {
                    refreshLiveInfo();
                } else {
                    ToastUtils.showToast(context, entity.getReterr());
                }
            }
        });
    }

    private void showMoreMenu() {
        // Builds the bottom menu anew each time, closing any open one. The close-limit entry
        // starts hidden and shows for type 0 with the free limit on or type 7 with the paid limit
        // on; a pending change or "is_open_conver" hides it again. An active PK hides privacy and
        // coin exchange. The dialog fills the screen width at the bottom without dimming.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_more_layout, null);
        ivBeautyToggle = (ImageView) view.findViewById(R.id.iv_beauty_toggle);
        final ImageView ivMicOpen = (ImageView) view.findViewById(R.id.iv_mic_open);
        final ImageView ivFlashOpen = (ImageView) view.findViewById(R.id.iv_flash_open);
        ImageView ivSettingIcon = (ImageView) view.findViewById(R.id.iv_setting_icon);
        TextView tvUpdate = (TextView) view.findViewById(R.id.tv_btn_app_update);
        ImageView ivShareIcon = (ImageView) view.findViewById(R.id.iv_share_icon);
        view.findViewById(R.id.ll_more_share);
        ImageView ivToolsIcon = (ImageView) view.findViewById(R.id.iv_tools_icon);
        TextView tvTask = (TextView) view.findViewById(R.id.tv_btn_task);
        View mCointExchange = view.findViewById(R.id.ll_coin_exchange);
        view.findViewById(R.id.ll_task_view);
        View switchScreenLayout = view.findViewById(R.id.ll_switch_screen);
        final ImageView ivSwitchScreen = (ImageView) view.findViewById(R.id.iv_switch_screen);
        View viewCloseValue = view.findViewById(R.id.ll_close_limit);//解除私密
        View clRoomPrivacyView = view.findViewById(R.id.cl_room_privacy_view);
        ImageView ivChatPermissionIcon = (ImageView) view.findViewById(R.id.iv_chat_permission_icon);
        TextView tvChatPermissionText = (TextView) view.findViewById(R.id.tv_chat_permission_text);
        viewCloseValue.setVisibility(View.INVISIBLE);
        if (livePrepareConfig.getVideoLimitType() == 0 && YZBApplication.getLiveManager().isFreeLimitEnabled()) {
            viewCloseValue.setVisibility(View.VISIBLE);
        }
        if (livePrepareConfig.getVideoLimitType() == 7 && YZBApplication.getLiveManager().isPaidLimitEnabled()) {
            viewCloseValue.setVisibility(View.VISIBLE);
        }
        // A PK state of 1 or more forces both flags on, and they stay set after the menu closes.
        if (pkManager != null && pkManager.getState() >= 1) {
            payPending = true;
            hasPkMatch = true;
        }
        if (isFullScreen) {
            ivSwitchScreen.setImageResource(R.drawable.btn_fullscreen);
        } else {
            ivSwitchScreen.setImageResource(R.drawable.btn_narrow_screen);
        }
        if (payPending) {
            viewCloseValue.setVisibility(View.INVISIBLE);
        }
        if (hasPkMatch) {
            clRoomPrivacyView.setVisibility(View.GONE);
            mCointExchange.setVisibility(View.GONE);
        }
        if (settingsStore.getBoolean("is_open_conver", false)) {
            viewCloseValue.setVisibility(View.INVISIBLE);
        }
        if (livePrepareConfig.getVideoLimitType() == 7) {
            ivChatPermissionIcon.setImageResource(R.drawable.close_chat);
            tvChatPermissionText.setText(R.string.chat_enabled);
        } else {
            ivChatPermissionIcon.setImageResource(R.drawable.open_chat);
            tvChatPermissionText.setText(R.string.close_chat);
        }
        boolean isEnabled = settingsStore.getBoolean("key_is_live_beauty_enabled", false);
        moreDialog = DialogHelper.createViewDialog(this, view, true, true, R.style.alertdialog_bottom);
        if (isEnabled) ivBeautyToggle.setImageResource(R.drawable.beauty_toggle_on);
        else ivBeautyToggle.setImageResource(R.drawable.beauty_toggle_off);
        if (micOn) ivMicOpen.setImageResource(R.drawable.btn_micopen);
        else ivMicOpen.setImageResource(R.drawable.btn_micclose);
        // Only mode 2 shows the flash-open icon; modes 0 and 1 show it closed.
        if (cameraFlashMode != 0 && cameraFlashMode != 1) {
            ivFlashOpen.setImageResource(R.drawable.btn_flashopen);
        } else {
            ivFlashOpen.setImageResource(R.drawable.btn_flashclose);
        }
        ivBeautyToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastBeautyTime < 500) {
                    return;
                }
                lastBeautyTime = System.currentTimeMillis();
                showBeautyDialog();
            }
        });
        ivFlashOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("flash", streamer + "    " + cameraFlashMode);
                // 前置摄像头时不可用
                if (cameraFlashMode != 0) {
                    Analytics.onEvent("live_flash");
                    if (streamer != null) {
                        torchOn = !torchOn;
                        streamer.toggleTorch(torchOn);
                    }
                    if (cameraFlashMode == 1) {
                        cameraFlashMode = 2;
                        ivFlashOpen.setImageResource(R.drawable.btn_flashopen);
                    } else {
                        cameraFlashMode = 1;
                        ivFlashOpen.setImageResource(R.drawable.btn_flashclose);
                    }
                }
            }
        });
        ivMicOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("live_mute");
                // micOn only drives the icon; the streamer's mute state is flipped on its own, so
                // the two match only while nothing else changes the mute.
                micOn = !micOn;
                if (micOn) ivMicOpen.setImageResource(R.drawable.btn_micopen);
                else ivMicOpen.setImageResource(R.drawable.btn_micclose);
                if (streamer != null) {
                    streamer.setMuteAudio(!streamer.isAudioMuted());
                }
            }
        });
        if (settingsStore.getBoolean("is_ignore_update", false)) {
            tvUpdate.setVisibility(View.VISIBLE);
        } else {
            tvUpdate.setVisibility(View.GONE);
        }
        ivSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                openPrivateChat(null, YZBApplication.getCurrentUser().getNew_imuser());
            }
        });
        ivShareIcon.setOnClickListener(v -> {
            Analytics.onEvent("live_share");
            final BottomSheet.Builder builder = new BottomSheet.Builder(RecorderActivity.this);
            builder.grid();
            builder.sheet(R.menu.share_promotion);
            builder.title(R.string.keep_album);
            builder.listener(dialogClickListener);
            builder.build().show();
            moreDialog.dismiss();
        });
        ivToolsIcon.setOnClickListener(new app.util.SignInClickListener(moreDialog, settingsStore, this, anchorToolsHelper));
        if (settingsStore.getBoolean("IS_SHOW_TASK_RED", false)) {
            tvTask.setVisibility(View.VISIBLE);
        } else {
            tvTask.setVisibility(View.GONE);
        }
        viewCloseValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paid live asks to confirm, then sets type 0 and price "0", clears the comments
                // and restarts under a new id. A free live opens the input dialog, which is
                // created once and reused.
                if (payEnabled) { //关闭收费
                    DialogHelper.showCloseDialog(RecorderActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { //关闭付费
                            livePrepareConfig.setVideoLimitType(0);
                            comments.clear();
                            commentAdapter.getItems().clear();
                            commentAdapter.notifyDataSetChanged();
                            livePrepareConfig.setPayMoney("0");
                            moreDialog.dismiss();
                            payPending = true;
                            refreshLiveInfo();
                        }
                    });
                } else { //弹出设置框
                    moreDialog.dismiss();
                    if (gameManager != null) gameManager.resetState();

                    if (limitDialog == null) {
                        limitDialog = new InputDialog(context, new InputDialog.InputCallback() {
                            @Override
                            public void onConfirm(int position, String password, String payAmount) {
                                comments.clear();
                                commentAdapter.getItems().clear();
                                commentAdapter.notifyDataSetChanged();
                                livePrepareConfig.setVideoLimitType(7);
                                livePrepareConfig.setPayMoney("" + payAmount);
                                payPending = true;
                                RecorderActivity.this.hideInputMethod();
                                // Position 0 restarts under a new id directly; 1 sends permission
                                // 2 with no price; 2 sends permission 7 with the password, and a
                                // reply of "ok" then runs refreshLiveInfo.
                                switch (position) {
                                    case 0:
                                        refreshLiveInfo();
                                        break;
                                    case 1:
                                        requestPaidLive(liveVid, 2, "");
                                        break;
                                    case 2:
                                        requestPaidLive(liveVid, 7, password);
                                        break;
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    limitDialog.show();
                }

            }
        });
        switchScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleUpdateIcon(ivSwitchScreen);
            }
        });

        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = moreDialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.dimAmount = 0.0f;
        moreDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        moreDialog.getWindow().setAttributes(params);
        moreDialog.getWindow().setGravity(Gravity.BOTTOM);
        moreDialog.show();
    }

    private void showBeautyDialog() {
        // A new dialog is made on each call. Turning beauty on or off stores the choice and
        // updates the menu toggle icon; tab 1 applies the saved levels and other tabs zero them; a
        // slider value is divided by 100 for its ratio, so 40 on tab 2 sets whitening to 0.4.
        beautyDialog = new BeautyDialog(this);
        beautyDialog.setListener(new BeautyDialog.Listener() {
            @Override
            public void onBeautyEnabled() {
                applyBeautyParams();
                ivBeautyToggle.setImageResource(R.drawable.beauty_toggle_on);
                settingsStore.putBoolean("key_is_live_beauty_enabled", true);
                beautyEnabled = true;
            }

            @Override
            public void onBeautyDisabled() {
                beautyProFilter.setRuddyRatio(0.0f);
                beautyProFilter.setWhitenRatio(0.0f);
                beautyProFilter.setGrindRatio(0.0f);
                settingsStore.putBoolean("key_is_live_beauty_enabled", false);
                beautyEnabled = false;
                ivBeautyToggle.setImageResource(R.drawable.beauty_toggle_off);

            }

            @Override
            public void onTabSelected(int level) {
                if (level == beautyLevel) return;
                beautyLevel = level;
                if (beautyLevel == 1) {
                    applyBeautyParams();
                } else {
                    beautyProFilter.setGrindRatio(0.0f);
                    beautyProFilter.setWhitenRatio(0.0f);
                    beautyProFilter.setRuddyRatio(0.0f);
                }
            }

            @Override
            public void onLevelChanged(int tab, int value) {
                if (tab == 1) {
                    beautyProFilter.setGrindRatio(value * 1.0f / 100);
                } else if (tab == 2) {
                    beautyProFilter.setWhitenRatio(value * 1.0f / 100);
                } else {
                    beautyProFilter.setRuddyRatio(value * 1.0f / 100);
                }
            }
        });
        beautyDialog.show();

    }

    private void showInterruptDialog() {
        // During PK states 3 or 6, a countdown dialog (created once) stops the PK before ending;
        // otherwise a single reusable alert ends the live. Both confirm paths clear the
        // interrupted-live record.
        if (pkManager != null && (pkManager.getState() == 3 || pkManager.getState() == 6)) {
            if (interruptDialogHelper != null && interruptDialogHelper.isShowing())
                interruptDialogHelper.dismiss();
            if (interruptDialogHelper == null) {
                interruptDialogHelper = new PkCountdownDialog2(this, getCurrentIndex(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pkManager.stopPk();
                        LiveReporter.reportStop(RecorderActivity.this, vid, getExtraInfo(), "normal");
                        endLive();
                        settingsStore.remove("last_live_interrupt_vid");
                        settingsStore.remove("last_live_is_audio_mode");
                        finishLive();
                    }
                });
            }

            interruptDialogHelper.show();
        } else {
            if (interruptDialog != null) {
                interruptDialog.show();
                return;
            }

            interruptDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.live_interrupt_dialog_msg)
                    .setPositiveButton(R.string.live_interrupt_dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            LiveReporter.reportStop(RecorderActivity.this, vid, getExtraInfo(), "normal");
                            endLive();
                            settingsStore.remove("last_live_interrupt_vid");
                            settingsStore.remove("last_live_is_audio_mode");
                            finishLive();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back dismisses the alert only on key release, because
                            // setCancelable(false) blocks the default cancel.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    })
                    .setCancelable(false)
                    .create();
            interruptDialog.show();
        }
    }

    private void stopStreamer() {
        // The elapsed time is saved and message 101 removed even when there is no streamer.
        if (streamer != null) {
            streamer.stopStream();
        }
        sentTimeLength = elapsedTime;
        handler.removeMessages(101);
    }

    private void stopRecording() {
        SignTaskDialog toolsHelper = anchorToolsHelper;
        if (toolsHelper != null)
            toolsHelper.cancelPendingProgress();
    }

    private void checkFrequentErrors() {

    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // A repeat of the uid already stored is ignored; a new one becomes both the session uid
        // and localUid.
        AppLog.print(" onJoinChannelSuccess : " + channel);
        if (isFinishing()) {
            return;
        }
        if (localUid == uid) {
            return;
        }

        getSessionHandler().uid = uid;
        localUid = uid;
    }

    @Override
    public void onHeartBeat(int giftCount, boolean remind) {
        // Only when the mic entrance is open: a count over 99 shows "99+" (120 shows "99+", 7
        // shows "7"), and 0 hides it. A reminder shows the loading and right-panel views, hides
        // the bottom-right view, queues message 558 after 3 s and wobbles the mic icon.
        if (!flagR) {
            return;
        }
        if (giftCount != 0) {
            bottomTextView.setVisibility(View.VISIBLE);
            if (giftCount > 99) {
                bottomTextView.setText("99+");
            } else {
                bottomTextView.setText(String.valueOf(giftCount));
            }
        } else {
            bottomTextView.setVisibility(View.INVISIBLE);
        }
        if (remind) {
            loadingView.setVisibility(View.VISIBLE);
            rightPanelView.setVisibility(View.VISIBLE);
            bottomRightView.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(558, 3000);
            playMicAnimation();
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onLinkUserChanged(String localChannel, String localToken) {
        AppLog.print(" joinChannel : " + localChannel);
        if (streamer.isRecording()) {
            streamer.stopStream();
            streamer.setUseDummyAudioCapture(true);
        }
        if (gameManager != null) {
            if (!isRtcEnabled()) {
                startEngineThread();
            }
            getPlayerHandler().addEventHandler(gameManager.getMicCallback());

            // setup video profile
            getEngineHandle().setVideoProfile(1);

            RecorderActivity.PkTextureSource source = new RecorderActivity.PkTextureSource(null, 540, 960);
            source.setPixelFormat(MediaIO.PixelFormat.NV21);
            getEngineHandle().setVideoSource(source);

            getRtcEngine().setEnableSpeakerphone(true);
            getRtcEngine().enableLocalAudio(true);
            getRtcEngine().enableLocalVideo(true);
            getEngineHandle().joinChannel(localChannel, localToken, getSessionHandler().uid);
        }
    }

    private void updateRecorderState(final int statusCode) {
        // Sends a status code for this live id. The callers send 0 on start success, 1 or 2 on
        // pause, 3 after the end and 4 on a server stop. Failures are ignored, and errors are
        // passed on unless the activity is closing.
        LiveApiClient.getInstance(this).updateVideoStatus(vid, statusCode, new ApiCallback<String>() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "updateRecorderState success!");
            }

            @Override
            public void onError(String error) {
                if (isFinishing()) {
                    return;
                }
                super.onError(error);
            }
        });
    }


    private void playMicAnimation() {
        // Only when no animation is running: 333 ms per swing and 9 repeats give 10 runs, about
        // 3.3 s, and the icon's animation is then cleared so a later call can start it again.
        if (mMicIcon != null && mMicIcon.getAnimation() == null) {
            Animation wobble = WobbleAnimation.create();
            wobble.setDuration(333); // duration between left<->right wobbles
            wobble.setRepeatCount(9); // 0 = once, 1 = twice, etc.
            wobble.setInterpolator(new LinearInterpolator()); // do not alter animation rate

            mMicIcon.startAnimation(wobble);
            wobble.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mMicIcon.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Receives the "RecorderActivity" action registered in onCreate and refreshes the task icon on
     * each broadcast.
     */
    class StateReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            registerFlipListener();
        }
    }

}
