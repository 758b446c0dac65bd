/*
 * Prepares a live broadcast. It shows a camera preview through StreamerEngine and lets the user
 * set cover, topic, title, visibility, share target and paid one-to-one call options, all
 * collected in one LivePrepareConfig. onCreate seeds the config from intent extras, builds the
 * views and the streamer, and may offer to resume an interrupted live. onResume starts the preview
 * and calls requestLiveInfo, whose server reply fills stream addresses and enables the start
 * button. Tapping start runs startLiveFlow, which may first create a call on the server;
 * startLiveRecording then passes the config to RecorderActivity and finishes this page.
 */
package com.valvivio.video.activity;

import android.app.Dialog;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.api.LiveBeauty;
import app.api.RequestUtil;
import app.dialog.SoloFreezeDialog;
import app.listener.CancelableListener;
import app.sytato.call.CallStatusPoller;
import app.ui.adapter.TextListAdapter;
import app.util.ActivityLauncher;
import app.util.Analytics;
import app.util.DialogHelper;
import app.util.DisplayUtils;
import app.util.FileUtil;
import app.util.ImageLoader2;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import live.beauty.BeautyDialog;
import b.h.b.k.wsip.WsIpConfig;
import b.h.b.k.wsip.WsIpManager;

import com.telmebex.streamer.StreamerEngine;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.apps.lightcycle.R;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.prirara.networklibrary.cache.LoginCache;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.uilibrary.TextViewStyle;
import com.prirara.ymlive.view.MagicChoseTopicDialog;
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
import com.valvivio.video.view.RoundImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages sent through the WeakHandler created in onCreate arrive in handleMessage, and the
 * loading-dialog helpers used by the call requests come from BaseActivity.
 */
public class NewLivePrepareActivity extends BaseActivity
{
  /**
   * Log tag, assigned in the static block at the end of the class.
   */
  private static final String TAG;
  private Accelerometer accelerometer;
  private BeautyDialog filterPopup;
  private CheckBox soloCheckBox;
  private TextView soloPriceText;
  private LivePrepareConfig config;
  private List<TopicEntity> topics;
  private String[] topicTitles;
  private AppSysPrefs preferences;
  private GLSurfaceView glSurfaceView;
  private StreamerEngine streamer;
  private TextView titleText;
  private ProgressBar progressBar;
  private Button startButton;
  private TextView statusText;
  private CheckBox selectedShareCheckBox;
  private CheckBox weiboCheckBox;
  private CheckBox weixinCheckBox;
  private CheckBox weixinCircleCheckBox;
  private CheckBox qqCheckBox;
  private CheckBox beautyCheckBox;
  private BottomSheet coverSheet;
  private RoundImageView coverImage;
  private TextView topicText;
  private View coverPanel;
  private Dialog bindPhoneDialog;
  /**
   * Counts consecutive taps on the settings panel while the hidden-toggle condition holds; it is
   * reset to 0 by any tap where the condition fails.
   */
  private int hiddenTapCount;
  private TextView actionBarText;
  /**
   * Cropped cover file. It is set when a crop is started in onActivityResult and read back when
   * request 1 returns; it stays null until then.
   */
  private File coverFile = null;
  /**
   * Created in onCreate after initViews; hideCoverPanel and requestLiveInfo post to it, so neither
   * may run before onCreate reaches that line.
   */
  private com.valvivio.video.base.BaseActivity.WeakHandler handler = null;
  /**
   * Suggested titles from the live-info reply, refilled in place and handed to TextListAdapter by
   * setupTitleList.
   */
  private List<String> titles = new ArrayList();
  /**
   * Snapshot of the application's solo state taken in onCreate; startLiveFlow compares
   * soloMinPrice with soloPrice to choose between a server call and a direct start.
   */
  private boolean soloEnabled = false;
  private int soloMinPrice = 0;
  private Dialog realNameDialog;
  private RecyclerView titleRecycler;
  private RelativeLayout panelLayout;

  @Override
  protected void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      // Posted by hideCoverPanel 500 ms after the cover panel closes. If the main camera checkbox
      // no longer matches the streamer's facing, the panel's camera checkbox is reset to the
      // config's front-camera flag, with its listener detached so the reset cannot switch the
      // camera again.
      case 10:
        if (isFinishing())
        {
          return;
        }

        if (((CheckBox)findViewById(2131297720)).isChecked() != streamer.isFrontCamera())
        {
          CheckBox cameraSwitchCheckBox = (CheckBox)coverPanel.findViewById(2131297735);
          cameraSwitchCheckBox.setOnCheckedChangeListener(null);
          cameraSwitchCheckBox.setChecked(config.isUseFrontCamera());
          cameraSwitchCheckBox.setOnCheckedChangeListener(checkedListener);
        }

        break;
      // The null checks cover messages that arrive when onCreate has returned early and never
      // created the streamer or the config.
      case 111:
        if ((streamer != null) && (config != null))
        {
          streamer.switchCamera();
          config.setIsUseFrontCamera(true);
        }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // 0 is RESULT_CANCELED, so this branch handles any non-cancelled result; after a cancel, only
    // request 3 gets a reaction.
    if (resultCode != 0)
    {
      switch (requestCode)
      {
        // Gallery pick: the returned Uri is cropped to 480x480, and the crop file becomes the
        // custom thumbnail path before the crop result comes back.
        case 11:
          coverFile = ActivityLauncher.startCropImage(this, data.getData(), 480, 480, 1);
          if (coverFile != null)
          {
            config.setCustomThumbPath(coverFile.getAbsolutePath());
          }

          break;
        // Crops a file named video_thumb in the external storage root, but only when storage
        // reports mounted; otherwise a toast is shown and the config is not changed.
        case 10:
          if (Environment.getExternalStorageState().equals("mounted"))
          {
            coverFile = ActivityLauncher.startCropImage(this, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "video_thumb")), 480, 480, 1);

            if (coverFile != null)
            {
              config.setCustomThumbPath(coverFile.getAbsolutePath());
            }

          } else
          {
            ToastUtils.show(this, getResources().getString(2131821599));
          }

          break;
        // Shows the crop output once the file exists. The bitmap is decoded here, and post defers
        // setImageBitmap to the view's message queue, where a null check covers a cleared view.
        case 1:
          if ((coverFile != null) && (coverFile.exists()))
          {
            coverImage.setVisibility(View.VISIBLE);

            final Bitmap cover = BitmapFactory.decodeFile(coverFile.getAbsolutePath());

            coverImage.post(() ->
            {
              if (coverImage != null)
              {
                coverImage.setImageBitmap(cover);
              }

            });
          }

          break;
        // Result of VideoLimitSetListActivity, started from the action label with request 2. The
        // limit type, password, price and allow list go into the config, and the label is redrawn
        // for the new type.
        case 2:
          int anInt = data.getIntExtra("extra_video_limit_type", 0);
          String password = data.getStringExtra("extra_key_password");
          String payMoney = data.getStringExtra("extra_key_pay_money");
          String stringExtra = data.getStringExtra("extra_video_limit_allow_list");
          config.setVideoLimitType(anInt);
          config.setVideoPassword(password);
          config.setPayMoney(payMoney);
          config.setVideoAllowNameList(stringExtra);

          updateActionLabel(anInt);

          break;
        // A bound phone number triggers a new live-info request; an empty extra leaves the page
        // unchanged.
        case 3:
          String phone = data.getStringExtra("extra_user_phone");
          LogUtils.log(TAG, "bind phone: " + phone);
          if (!TextUtils.isEmpty(phone))
          {
            requestLiveInfo(false);
          }


      }

    } else if (requestCode == 3)
    {
      showBindPhoneDialog();
    }
  }

  @Override
  public void onBackPressed()
  {
    // Back closes the cover panel first and brings the settings panel back. Only when that panel
    // is not showing does back leave the activity.
    if ((coverPanel != null) && (coverPanel.isShown()))
    {
      hideCoverPanel();
      findViewById(2131297726).setVisibility(View.VISIBLE);
    } else
    {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    mIsCancelRequestAfterDestroy = false;

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_new_live_prepare);

    // No live can be prepared during a call. Finishing here skips onResume and onPause, but
    // onDestroy still runs, which is why onDestroy null-checks the streamer, the sheet and the
    // dialogs.
    if (YZBApplication.getInstance().isCalling())
    {
      Toast.makeText(this, 2131822096, Toast.LENGTH_SHORT).show();

      finish();

      return;
    }

    topicDialog = new MagicChoseTopicDialog();

    accelerometer = new Accelerometer(getApplicationContext());
    soloEnabled = YZBApplication.getInstance().isSoloEnabled();
    soloMinPrice = YZBApplication.getInstance().getSoloPrice();
    preferences = AppSysPrefs.getInstance(this);
    config = new LivePrepareConfig();

    Intent gotIntent = getIntent();

    // Intent extras seed the config: chat type defaults to 1 when absent, limit type starts at 0,
    // location starts shown, and the config begins as a fresh live, not a continued one.
    config.setNoticeId(gotIntent.getStringExtra("extra_live_notice_id"));

    config.setActivityId(gotIntent.getStringExtra("extra_live_activity_id"));
    config.setChatType(gotIntent.getIntExtra("chatType", 1));
    config.setVideoAllowNameList(gotIntent.getStringExtra("chat_group_names"));
    config.setIsContinueRecord(false);
    config.setChatImUsername(gotIntent.getStringExtra("username"));
    config.setChatUserId(gotIntent.getStringExtra("extra_user_id"));
    config.setVideoLimitType(0);
    config.setIsShowLocation(true);
    // initViews attaches listeners and posts work to glSurfaceView that uses streamer. That post
    // runs after layout, once this method has assigned streamer further down.
    initViews();

    handler = new WeakHandler<>(this);

    actionBarText = (TextView)findViewById(2131299074);
    actionBarText.setOnClickListener(clickListener);
    // Launches from an activity or a notice show the label for type 0. A chat username forces type
    // 4, both in the config and on the label.
    if (!TextUtils.isEmpty(config.getActivityId()))
    {
      updateActionLabel(0);
    }

    if (!TextUtils.isEmpty(config.getNoticeId()))
    {
      updateActionLabel(0);
    }

    if (!TextUtils.isEmpty(config.getChatImUsername()))
    {
      config.setVideoLimitType(4);
      updateActionLabel(4);

      qqCheckBox.setEnabled(true);
      weiboCheckBox.setEnabled(true);
      weixinCheckBox.setEnabled(true);
      weixinCircleCheckBox.setEnabled(true);
    }

    // Restores the last share target. initViews has already attached the listeners, so checking a
    // box here runs checkedListener, which sets the config share type and makes that box the
    // selected one. A stored -1, written when a box was unchecked, matches no case and leaves all
    // boxes clear. With no stored key, the default value picks the last case.
    switch (preferences.getInt("key_last_share_live_type", 2131297997))
    {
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

    BottomSheet.Builder coverMenuBuilder = new BottomSheet.Builder(this)
      .sheet(R.menu.live_prepare_cover);
    // Menu callback: item ids decide between the in-page capture panel, a gallery pick and
    // dismissal.
    coverMenuBuilder.listener((dialog, which) ->
    {
      switch (which)
      {

        case 2131297987:

          showCoverPanel();
          Analytics.onEvent("live_prepare_cover_by_camera");

          break;

        // Asks any app for an image; the choice returns to onActivityResult as request 11 and is
        // then cropped.
        case 2131297988:

          Intent i = new Intent();
          i.setType("image/*");
          i.setAction(Intent.ACTION_GET_CONTENT);
          startActivityForResult(i, 11);

          Analytics.onEvent("live_prepare_cover_by_gallery");
          break;

        case 2131297969:

          dialog.dismiss();

          break;
      }

    });

    coverSheet = coverMenuBuilder.build();

    // The preview size starts as the screen size. The post queued in initViews replaces it with
    // the surface view's measured size once layout is done.
    streamer = new StreamerEngine(this, false);

    streamer.setPreviewView(glSurfaceView);
    streamer.setPreviewMirror(false);

    String previewSize =
      "screenWidthInt = " + DisplayUtils.getDisplayWidth(this) + "  screenHeightInt = " + (int)DisplayUtils.getScreenHeightFloat(this);

    streamer.setPreviewSize(DisplayUtils.getDisplayWidth(this), (int)DisplayUtils.getScreenHeightFloat(this));

    // On a renderer error, the user gets a toast and the current filter is applied again with a
    // second argument of 0.
    streamer.getRenderer().setOnErrorListener((source, type) ->
    {
      ToastUtils.show(this, "当前机型不支持美颜");
      streamer.getRenderer().setFilter(streamer.getCurrentFilter(), 0);
    });

    initBeautyPreference();

    DialogHelper.showGagTipsDialog(this);


    // A stored interrupted vid means an earlier live did not end normally. Confirm reuses that vid
    // and its audio mode and starts recording without new live info. Cancel removes both keys and
    // requests fresh live info when online. While the key exists, onResume skips its own request.
    if (preferences.contains("last_live_interrupt_vid"))
    {
      DialogHelper.showConfirmDialogWithListeners(this, (dialog, which) ->
      {
        config.setIsContinueRecord(true);
        config.setVid(preferences.getString("last_live_interrupt_vid"));
        config.setIsAudioOnly(preferences.getBoolean("last_live_is_audio_mode", false));
        startLiveRecording();
      }, (dialog, which) ->
      {
        preferences.remove("last_live_interrupt_vid");
        preferences.remove("last_live_is_audio_mode");

        if (NetworkUtils.isNetworkAvailable(this) && !preferences.contains("last_live_interrupt_vid"))
        {
          requestLiveInfo(false);
        }
      });
    }

    loadTopics();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // Clearing the select listener keeps a late topic pick from reaching this destroyed activity.
    if (topicDialog != null)
    {
      topicDialog.clearSelectListener();
    }

    if (streamer != null)
    {
      streamer.release();
    }
    // Any sheet or dialog still showing is dismissed so none outlives the activity window.
    if ((coverSheet != null) && (coverSheet.isShowing()))
    {
      coverSheet.dismiss();
    }

    if ((bindPhoneDialog != null) && (bindPhoneDialog.isShowing()))
    {
      bindPhoneDialog.dismiss();
    }

    coverSheet = null;
  }

  @Override
  protected void onPause()
  {
    super.onPause();

    // Streaming and sensor use stop while the page is hidden; onResume restarts the accelerometer
    // and the preview.
    streamer.pause();
    streamer.stopStreaming();

    accelerometer.stop();
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    accelerometer.start();
    // Starts the camera preview only when camera and audio permission are both granted, and
    // requests them otherwise.
    checkCameraPermission();
    streamer.resume();

    // A beauty dialog left open is dismissed, and the settings panel that it hid is made visible
    // again.
    if ((filterPopup != null) && (filterPopup.isShowing()))
    {
      filterPopup.dismiss();
    }

    panelLayout.setVisibility(View.VISIBLE);
    statusText.setText(2131821443);

    // When online with no pending interrupted live, each resume requests live info again. When
    // offline, the start button is shown disabled with the offline text and the progress bar is
    // hidden.
    if (NetworkUtils.isNetworkAvailable(this))
    {
      if (!preferences.contains("last_live_interrupt_vid"))
      {
        requestLiveInfo(false);
      }

    } else
    {
      statusText.setText(2131821653);
      progressBar.setVisibility(View.GONE);

      startButton.setVisibility(View.VISIBLE);
      startButton.setBackgroundResource(2131231789);
      startButton.setText(2131821653);
      startButton.setEnabled(false);
      startButton.setClickable(false);
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return super.onTouchEvent(event);
  }

  /**
   * Fetches the topic list unless it is already loaded, then picks the config topic: the stored
   * last title if a topic matches it, otherwise the topic flagged default, otherwise
   * getDefaultTopicId with a fallback string. The label is set right away from the stored title at
   * the end of this method, and the callback overwrites it later.
   */
  private void loadTopics()
  {
    final String lastChoseTitle = preferences.getString("key_live_pre_last_setting_topic_title");

    if ((this.topics == null) || (this.topics.isEmpty()))
    {
      LiveApiClient.getInstance(this).getTopics(0, 10000, new ApiCallback<TopicEntityArray>()
      {
        @Override
        public void onSuccess(TopicEntityArray result)
        {

          if ((result != null) && (!isFinishing()))
          {
            long defaultTopicId = getDefaultTopicId();
            String defaultTopicTitle = getString(2131820619);
            // The first topic of the list is skipped
            if ((result.getTopics() != null) && (result.getTopics().size() > 1))
            {
              // Example: five topics returned leave topics two to five. With a single topic the
              // list is kept whole, so that one topic is not skipped.
              topics = result.getTopics().subList(1, result.getTopics().size());
            } else
            {
              topics = result.getTopics();
            }
            if ((topics != null) && (!topics.isEmpty()))
            {
              topicTitles = new String[topics.size()];
              int topicListSize = topics.size();
              for (int i = 0; i < topicListSize; i++)
              {
                TopicEntity topic = topics.get(i);
                topicTitles[i] = topics.get(i).getTitle();
                // With no stored title, the default-flagged topic is chosen and its title stored,
                // so later launches match it by title. With a stored title, only an exact title
                // match selects. Example: stored "Music" with topics "Chat" (default) and "Music"
                // selects "Music".
                if (TextUtils.isEmpty(lastChoseTitle))
                {
                  if (topic.isDefault())
                  {
                    preferences.putString("key_live_pre_last_setting_topic_title", topic.getTitle());

                    config.setTopicId(topic.getId());
                    config.setTopicTitle(topic.getTitle());
                  }
                } else if (topic.getTitle().equals(lastChoseTitle))
                {
                  config.setTopicId(topic.getId());
                  config.setTopicTitle(topic.getTitle());
                }

                // Tracks the default-flagged topic separately from the selection; if several are
                // flagged, the last one wins.
                if (topic.isDefault())
                {
                  defaultTopicId = topic.getId();
                  defaultTopicTitle = topic.getTitle();
                }


              }


              // Reached when nothing matched, for example when the stored title no longer exists.
              // The default-flagged topic is used, or else the fixed id with the fallback string.
              if (TextUtils.isEmpty(config.getTopicTitle()))
              {
                config.setTopicId(defaultTopicId);
                config.setTopicTitle(defaultTopicTitle);
              }

              topicText.setText(String.format("#%s#", config.getTopicTitle()));


            }

          }

        }


        @Override
        public void onError(String errorCode)
        {
          super.onError(errorCode);
        }
        @Override
        public void onFailure(String msg)
        {
          // On failure, topics and topicTitles keep their earlier values, so the label shows only
          // the stored or fallback title.
          RequestUtil.showNetworkError(msg);
        }
      });
    }


// Immediate label from the stored title, or from the fallback string when none is stored. It shows
// until the topics callback replaces it.
if (TextUtils.isEmpty(lastChoseTitle))
    {
      topicText.setText(String.format("#%s#", getString(2131820619)));
    } else
    {
      topicText.setText(String.format("#%s#", lastChoseTitle));
    }
  }
  /**
   * Created in onCreate and reused on every tap of the topic label.
   */
  private MagicChoseTopicDialog topicDialog;

  /**
   * Receives the frame requested by streamer.takeScreenshot when the capture button in the cover
   * panel is tapped.
   */
  private GLRender.ScreenShotListener screenShotListener = new GLRender.ScreenShotListener()
  {
    @Override
    public void onBitmapAvailable(Bitmap screenShotBitmap)
    {
      if (screenShotBitmap != null)
      {
        screenShotBitmap = flipIfFrontCamera(screenShotBitmap);

        String currTime = System.currentTimeMillis() + "";
        // Timestamped name, for example CACHE_DIR/tmp_screenshot_<millis>.jpg, so each capture
        // gets its own file.
        String thumbPath = FileUtil.CACHE_DIR + File.separator + "tmp_screenshot_" + currTime + ".jpg";

        ActivityLauncher.saveBitmap(screenShotBitmap, thumbPath);

        config.setCustomThumbPath(thumbPath);

        // The saved file is decoded for display, and the view changes are moved to the main thread
        // through runOnUiThread.
        final Bitmap cover = BitmapFactory.decodeFile(thumbPath);

        runOnUiThread(() ->
        {
          coverImage.setVisibility(View.VISIBLE);
          coverImage.post(() ->
          {
            if (coverImage != null)
            {
              coverImage.setImageBitmap(cover);
            }

          });

        });

      }

    }
  };
  /**
   * One listener serves every clickable view registered in initViews and showCoverPanel, switching
   * on the view id.
   */
  private View.OnClickListener clickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      switch (v.getId())
      {
        case 2131297714:
          Analytics.onEvent("live_prepare_cover");
          // The cover menu opens only while the start button is enabled; the open title list and a
          // pending start both disable it.
          if ((coverSheet != null) && (startButton.isEnabled()))
          {
            coverSheet.show();
          }
          break;
        case 2131297722:
          Analytics.onEvent("live_prepare_close");
          finish();
          break;
        case 2131297721:
          // The picked index is a boxed Integer. It is checked for null and for its range against
          // topics before the config and the label change.
          topicDialog.setTopics(topicTitles);
          topicDialog.setSelectListener((i, title) ->
          {
            if ((i != null) && (i >= 0) && (i.intValue() < topics.size()))
            {
              TopicEntity topic = (TopicEntity)topics.get(i);
              String title1 = "#" + topic.getTitle() + "#";
              config.setTopicId(topic.getId());
              config.setTopicTitle(topic.getTitle());
              topicText.setText(title1);
            }
          });
          topicDialog.showDialog(getSupportFragmentManager());


          break;
        case 2131299074:
          Analytics.onEvent("live_prepare_permission");

          // The current limit values go to the settings screen, and its answer returns as request
          // 2.
          Intent i = new Intent(getApplicationContext(), VideoLimitSetListActivity.class);
          i.putExtra("extra_video_limit_type", config.getVideoLimitType());
          i.putExtra("extra_video_limit_allow_list", config.getVideoAllowNameList());
          i.putExtra("extra_key_password", config.getVideoPassword());

          startActivityForResult(i, 2);

          break;


        case 2131297737:
          Analytics.onEvent("live_prepare_start");

          if (config.isAudioOnly())
          {
            Analytics.onEvent("live_prepare_mode_audio_only");
          }

          // The start button disables itself after starting the flow; the solo failure paths
          // re-enable startButton, which is this same view.
          startLiveFlow();

          v.setEnabled(false);

          break;
        case 2131299079:
          String log = "mTitles.size() = " + titles.size();

          // The title list toggles only when the server sent titles. While it is open, start stays
          // disabled until a title is picked or the list is closed.
          if (titles.size() > 0)
          {
            if (titleRecycler.getVisibility() == View.VISIBLE)
            {
              titleRecycler.setVisibility(View.INVISIBLE);
              startButton.setEnabled(true);
            } else
            {
              titleRecycler.setVisibility(View.VISIBLE);
              startButton.setEnabled(false);
            }

          }

          break;
        // Capture falls through to the close case: the screenshot is requested, then the panel is
        // hidden and the settings panel shown again.
        case 2131297727:
          streamer.takeScreenshot(screenShotListener);
        case 2131297725:
          hideCoverPanel();
          findViewById(2131297726).setVisibility(View.VISIBLE);
          break;

        case 2131297726:
          // Five taps with limit type 2 and location hidden toggle the stored beauty switch
          if (config.getVideoLimitType() == 2
            && (!config.isShowLocation()))
          {
            // Example: with limit type 2 and location hidden, taps one to four count up to 4. Tap
            // five flips the stored beauty flag and its checkbox visibility, and because the count
            // is not reset, each later tap flips it again.
            hiddenTapCount += 1;
          } else
          {
            hiddenTapCount = 0;
          }

          if (hiddenTapCount > 4)
          {
            boolean enable = preferences.getBoolean("key_is_live_beauty_enabled", false);

            preferences.putBoolean("key_is_live_beauty_enabled", !enable);

            beautyCheckBox.setVisibility(enable ? View.GONE : View.VISIBLE);
          }

          break;
      }


    }
  };

  private CheckBox.OnCheckedChangeListener checkedListener = new CheckBox.OnCheckedChangeListener()
  {

    // Kept across events: the camera checkbox that last fired, and the location box, which is
    // looked up once on first use.
    CheckBox cameraCheckBox = null;


    CheckBox locationCheckBox = null;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
      switch (buttonView.getId())
      {
        case 2131297713:
          showFilterPopup();
          break;
        // The main camera box logs an event and falls through. Each path calls switchCamera once,
        // and only the main box writes isUseFrontCamera. The box is set again with its listener
        // detached, so this programmatic setChecked cannot re-enter this case.
        case 2131297720:
          Analytics.onEvent("live_prepare_switch_camera");
          cameraCheckBox = ((CheckBox)buttonView);
        case 2131297735:
          streamer.switchCamera();
          if (buttonView.getId() != 2131297720)
          {
            cameraCheckBox = ((CheckBox)buttonView);
          } else
          {
            config.setIsUseFrontCamera(isChecked);
          }

          cameraCheckBox.setOnCheckedChangeListener(null);
          cameraCheckBox.setChecked(isChecked);
          cameraCheckBox.setOnCheckedChangeListener(NewLivePrepareActivity.this.checkedListener);

          break;
        // Stores the location choice in the config and swaps the box text between its on and off
        // strings.
        case 2131297677:
          config.setIsShowLocation(isChecked);
          if (locationCheckBox == null)
          {
            locationCheckBox = (CheckBox)findViewById(2131297677);
          }

          if (isChecked)
          {
            locationCheckBox.setText(2131822451);
            Analytics.onEvent("live_prepare_location_on");
          } else
          {
            locationCheckBox.setText(2131822450);
            Analytics.onEvent("live_prepare_location_off");
          }

          break;
        // Audio-only mode hides the camera switch. The beauty box is hidden only while audio-only
        // is on, and is gone entirely when LiveBeauty reports beauty disabled.
        case 2131297716:
          config.setIsAudioOnly(isChecked);
          if (LiveBeauty.isBeautyEnabled(NewLivePrepareActivity.this))
          {
            beautyCheckBox.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
          }
          else
          {
            beautyCheckBox.setVisibility(View.GONE);
          }

          findViewById(2131297720).setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);

          break;
        // Checking a share box stores its type in the config and as the last share type.
        // Unchecking stores -1, so the next onCreate restores no box. onShareChecked keeps a
        // single box selected.
        case 2131298673:
          if (isChecked)
          {
            Analytics.onEvent("live_prepare_weibo");
            config.setShareType(2131297995);
            preferences.putInt("key_last_share_live_type", 2131297995);
          } else
          {
            preferences.putInt("key_last_share_live_type", -1);
          }

          onShareChecked(buttonView, isChecked, getString(2131822714));

          break;
        case 2131298675:
          if (isChecked)
          {
            Analytics.onEvent("live_prepare_weixin_circle");
            config.setShareType(2131297997);
            preferences.putInt("key_last_share_live_type", 2131297997);
          } else
          {
            preferences.putInt("key_last_share_live_type", -1);
          }

          onShareChecked(buttonView, isChecked, getString(2131822719));

          break;
        case 2131298674:
          if (isChecked)
          {
            Analytics.onEvent("live_prepare_weixin");
            config.setShareType(2131297996);
            preferences.putInt("key_last_share_live_type", 2131297996);
          } else
          {
            preferences.putInt("key_last_share_live_type", -1);
          }


          onShareChecked(buttonView, isChecked, getString(2131822716));

          break;
        case 2131298672:
          if (isChecked)
          {
            Analytics.onEvent("live_prepare_qq");
            config.setShareType(2131297993);
            preferences.putInt("key_last_share_live_type", 2131297993);
          } else
          {
            preferences.putInt("key_last_share_live_type", -1);
          }

          onShareChecked(buttonView, isChecked, getString(2131822098));
      }

    }
  };
  /**
   * Solo call price. It starts at 10, is replaced in initViews by the stored value, and changes
   * through the price dialog.
   */
  private int soloPrice = 10;

  /**
   * Terminal state after a failed live-info request: progress is hidden and the start button is
   * shown but cannot be pressed.
   */
  private void showStartFailed()
  {
    progressBar.setVisibility(View.GONE);
    startButton.setVisibility(View.VISIBLE);
    statusText.setText(2131821458);
    startButton.setBackgroundResource(2131231789);
    startButton.setTextColor(getResources().getColor(2131100188));
    startButton.setText(2131821458);
    startButton.setEnabled(false);
    startButton.setClickable(false);
  }

  private void showFilterPopup()
  {
    // The settings panel is hidden while the beauty dialog is open and restored by its dismiss
    // listener.
    panelLayout.setVisibility(View.INVISIBLE);
    filterPopup = new BeautyDialog(this);
    filterPopup.setOnDismissListener((dialog) -> panelLayout.setVisibility(View.VISIBLE));
    filterPopup.setListener(new BeautyDialog.Listener()
    {
      @Override
      public void onBeautyEnabled()
      {

      }

      @Override
      public void onBeautyDisabled()
      {

      }

      @Override
      public void onTabSelected(int index)
      {

      }

      @Override
      public void onLevelChanged(int type, int level)
      {

      }
    });
    filterPopup.show();
  }


  /**
   * 显示绑定手机窗口
   */
  private void showBindPhoneDialog()
  {
    // Created once and reused; onDestroy dismisses it if it is still showing.
    if (bindPhoneDialog == null)
    {
      bindPhoneDialog = DialogHelper.createConfirmExitDialog(this, 3);
    }

    bindPhoneDialog.show();
  }

  private void showRealNameDialog()
  {
    if (realNameDialog == null)
    {
      realNameDialog = DialogHelper.createCertificationFinishDialog(this);
    }

    realNameDialog.show();
  }

  /**
   * The preview starts only with both camera and audio granted, and the config then mirrors the
   * streamer's facing. Storage read is requested too, though the grant check does not need it.
   */
  private void checkCameraPermission()
  {
    int hasCameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
    int hasAudioPermission = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");

    if ((hasCameraPermission == PackageManager.PERMISSION_GRANTED)
      && (hasAudioPermission == PackageManager.PERMISSION_GRANTED))
    {

      streamer.startCameraPreview();
      config.setIsUseFrontCamera(streamer.isFrontCamera());

    } else
    {
      // Before Android M, permissions cannot be requested at runtime, so only a toast is shown.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
      {
        Toast.makeText(this, "No CAMERA or AudioRecord permission, please check",
          Toast.LENGTH_LONG).show();
      } else
      {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE"},
          1);
      }
    }


  }

  /**
   * A new adapter is built on each call over the current titles. Picking a title fills the title
   * view, closes the list and enables start again.
   */
  private void setupTitleList()
  {
    final TextListAdapter adapter = new TextListAdapter(NewLivePrepareActivity.this, titles);
    titleRecycler.setAdapter(adapter);

    adapter.setItemClickListener((text) ->
    {
      titleText.setText(text);
      titleRecycler.setVisibility(View.INVISIBLE);
      startButton.setEnabled(true);
    });
  }

  /**
   * Asks the server for a live slot. The startImmediately flag is passed on to onLiveUrlReady, and
   * every call to this method in this class passes false.
   */
  private void requestLiveInfo(final boolean startImmediately)
  {
    handler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        // Fake progress: every second 10 is added while progress is below 80. From 0 that takes
        // eight ticks to reach 80, then the loop stops; onLiveUrlReady jumps it to the maximum.
        if (progressBar.getProgress() < 80)
        {
          progressBar.setProgress(progressBar.getProgress() + 10);
          handler.postDelayed(this, 1000L);
        }

      }

    }, 1000L);


    LiveApiClient.getInstance(this).setLiveSwitch(false, new ApiCallback<LiveInfoEntity>()
    {
      @Override
      public void onSuccess(LiveInfoEntity result)
      {
        LogUtils.log(TAG, "result : " + result);
        if ((result != null) && (!isFinishing()))
        {
          // The reply fills the vid, share url, pull url, best-IP settings and extra in the
          // config. The publish url is stored in preferences.
          config.setVid(result.getVid());
          String liveUrl = result.getLive_url();

          preferences.putString("key_latest_url_publish_publish", liveUrl);

          config.setLiveShareUrl(result.getShare_url());
          config.setGetLiveUrl(result.getGetliveurl());

          // WsIpManager derives the best-IP settings from the vid and publish url. Its host, not
          // the raw publish url, becomes the config live url in onLiveUrlReady.
          WsIpConfig info = WsIpManager.getInstance(NewLivePrepareActivity.this).createConfig(result.getVid(),

            liveUrl);

          config.setIsUseBestIP(info.isEnabled());
          config.setBestIP(info.getUrl());

          if (result.getExtra() != null)
          {
            config.setExtra(result.getExtra());
          }

          config.setVc_enabled(result.getVc_enabled());

          // Start is enabled here, before the suggested titles are processed.
          onLiveUrlReady(info.getHost(), startImmediately);

          LiveInfoEntity.SelectTitle selectTitle = result.getSelect_titles();

          if ((selectTitle != null) && (selectTitle.getTitles() != null) && (selectTitle.getTitles().size() > 0))
          {

            List<String> updateTitles = selectTitle.getTitles();
            String nickname = selectTitle.getNickname();
            if (updateTitles != null)
            {
              titles.clear();
              for (String title : selectTitle.getTitles())
              {
                // A title with %s gets the nickname inserted, for example "Live with %s" and
                // nickname "Ann" give "Live with Ann". A null nickname inserts an empty string.
                if (title.contains("%s"))
                {
                  titles.add(title.replace("%s", nickname == null ? "" : nickname));
                }else{
                  titles.add(title);
                }
              }
            }
          } else
          {
            // With no suggested titles, the title view gets the default string formatted with the
            // stored nickname.
            String nickname = preferences.getNickname();
            titleText.setText(String.format(getString(2131821477), nickname));
          }
          setupTitleList();
        }

      }


      @Override
      public void onError(String errorCode)
      {
        super.onError(errorCode);
      }

      @Override
      public void onError(String errorCode, String msg)
      {
        super.onError(errorCode, msg);

        // A missing phone opens the bind prompt. A real-name code opens the certification dialog
        // unless msg equals one specific string; that string, under any error code, closes the
        // page. Any other error shows the failed state.
        if ("E_USER_PHONE_NOT_EXISTS".equals(errorCode))
        {
          if (isFinishing())
          {
            return;
          }

          showBindPhoneDialog();
        } else if ("E_REAL_NAME_AUTHENTICATION".equals(errorCode) && (!msg.equals(getString(2131822115))))
        {
          if (isFinishing())
          {
            return;
          }

          showRealNameDialog();
        } else
        {
          if (msg.equals(getString(2131822115)))
          {
            finish();
            return;
          }

          showStartFailed();
        }

      }


      @Override
      public void onFailure(String msg)
      {
        RequestUtil.showNetworkError(msg);
        showStartFailed();
      }
    });
  }

  /**
   * Maps a limit type to its label text and style. Types 0, 2, 3, 4, 6 and 7 are handled; any
   * other value leaves the label unchanged.
   */
  private void updateActionLabel(int anInt)
  {
    switch (anInt)
    {
      case 6:
        TextViewStyle.apply(actionBarText, R.dimen.action_bar_icon_padding_left, R.dimen.effects_container_padding);
        actionBarText.setText(2131821930);
        break;
      case 7:
        TextViewStyle.apply(actionBarText, R.dimen.action_bar_arrow_margin_right, R.dimen.effects_container_padding);
        actionBarText.setText("付费");
        break;
      case 0:
        TextViewStyle.apply(actionBarText, R.dimen.action_bar_icon_padding_right, R.dimen.effects_container_padding);
        actionBarText.setText(2131821939);
        break;
      case 3:
        TextViewStyle.apply(actionBarText, R.dimen.effect_padding_horizontal, R.dimen.effects_container_padding);
        actionBarText.setText("好友");
        break;
      case 2:
        TextViewStyle.apply(actionBarText, R.dimen.action_bar_icon_padding_left, R.dimen.effects_container_padding);
        actionBarText.setText(2131821937);
        break;
      case 4:
        TextViewStyle.apply(actionBarText, R.dimen.action_bar_arrow_margin_left, R.dimen.effects_container_padding);
        actionBarText.setText(2131821929);
    }

  }

  /**
   * Two chained requests behind a loading dialog: getNoticeListAll first, then createAnchorCall
   * with soloPrice. Only success of both starts recording, and each failure dismisses the dialog
   * and enables start again.
   */
  private void requestSoloCall()
  {
    showLoadingDialog(2131821487, false, true);
    LiveApiClient.getInstance(this).getNoticeListAll(new ApiCallback<String>()
    {
      @Override
      public void onError(String code)
      {
        super.onError(code);

        dismissLoadingDialog();
        startButton.setEnabled(true);
      }

      @Override
      public void onFailure(String msg)
      {
        dismissLoadingDialog();
        startButton.setEnabled(true);
      }

      @Override
      public void onSuccess(String startTime)
      {

        LiveApiClient.getInstance(NewLivePrepareActivity.this).createAnchorCall(soloPrice, new ApiCallback<AnchorCallEntity>()
        {
          @Override
          public void onSuccess(AnchorCallEntity resultEntity)
          {
            startLiveRecording();

            dismissLoadingDialog();
          }

          @Override
          public void onError(String errorCode)
          {
            super.onError(errorCode);

            dismissLoadingDialog();
            startButton.setEnabled(true);

            // Known solo error codes get specific dialogs or toasts, and an empty code gets a
            // generic toast. Other non-empty codes only re-enable start.
            if (!TextUtils.isEmpty(errorCode))
            {
              if ("E_SOLO_ANCHOR_NO_AUTH".equals(errorCode))
              {
                // Confirming sends the action_go_tab_mine broadcast.
                DialogHelper.showConfirmWithCancel(NewLivePrepareActivity.this, getString(2131821066), new CancelableListener.CancelableListenerAdapter()
                {
                  @Override
                  public void onConfirm()
                  {
                    sendBroadcast(new Intent("action_go_tab_mine"));
                  }
                });

              } else if ("E_SOLO_ANCHOR_IN_ACTIVE".equals(errorCode))
              {
                ToastUtils.showRes(NewLivePrepareActivity.this, 2131822363);
              } else if ("E_SOLO_ANCHOR_FREEZE".equals(errorCode))
              {
                if (!NewLivePrepareActivity.this.isFinishing())
                {
                  new SoloFreezeDialog(NewLivePrepareActivity.this, getString(2131822349)).show();
                }
              }

            } else
            {
              ToastUtils.showRes(NewLivePrepareActivity.this, 2131821652);
            }
          }


          @Override
          public void onFailure(String msg)
          {
            dismissLoadingDialog();
            startButton.setEnabled(true);
          }
        });
      }
    });
  }

  /**
   * With solo config present and the solo box checked, a call is created before recording starts;
   * in every other case recording starts directly.
   */
  private void checkSoloAnchorThenStart()
  {
    if ((YZBApplication.getInstance().hasSoloConfig()) && (soloCheckBox.isChecked()))
    {
      showLoadingDialog(2131821487, false, true);
      LiveApiClient.getInstance(this).createCall(soloPrice, new ApiCallback<AnchorCallEntity>()
      {
        @Override
        public void onSuccess(AnchorCallEntity resultEntity)
        {

          if (resultEntity != null)
          {
            // The heartbeat interval from the reply is stored and drives CallStatusPoller, and
            // EventBus message 23 is posted before recording starts.
            preferences.putInt("heart_beat_interval", resultEntity.getHeartbt_int());

            CallStatusPoller.getInstance().startPolling(resultEntity.getHeartbt_int());

            EventBus.getDefault().post(new EventBusMessage(23));

            dismissLoadingDialog();

            startLiveRecording();

          }
        }

        @Override
        public void onError(String errorCode)
        {
          super.onError(errorCode);

          dismissLoadingDialog();
          startButton.setEnabled(true);
          if (!TextUtils.isEmpty(errorCode))
          {
            if ("E_SOLO_ANCHOR_NO_AUTH".equals(errorCode))
            {
              DialogHelper.showConfirmWithCancel(NewLivePrepareActivity.this, getString(2131821066), new CancelableListener.CancelableListenerAdapter()
              {
                @Override
                public void onConfirm()
                {
                  sendBroadcast(new Intent("action_go_tab_mine"));
                }
              });

            } else if ("E_SOLO_ANCHOR_IN_ACTIVE".equals(errorCode))
            {
              ToastUtils.showRes(NewLivePrepareActivity.this, 2131822363);
            } else if ("E_SOLO_ANCHOR_FREEZE".equals(errorCode))
            {
              if (!NewLivePrepareActivity.this.isFinishing())
              {
                new SoloFreezeDialog(NewLivePrepareActivity.this, getString(2131822349)).show();
              }
            }

          } else
          {
            ToastUtils.showRes(NewLivePrepareActivity.this, 2131821652);
          }

        }


        @Override
        public void onFailure(String msg)
        {
          dismissLoadingDialog();
          startButton.setEnabled(true);
        }
      });


    } else
    {
      startLiveRecording();
    }
  }

  /**
   * Hides the cover panel and schedules message 10, which resyncs the panel's camera checkbox half
   * a second later.
   */
  private void hideCoverPanel()
  {
    coverPanel.setVisibility(View.GONE);
    handler.sendEmptyMessageDelayed(10, 500L);
  }

  /**
   * Keeps at most one share box checked. Example: box A is selected and the user checks box B. A
   * is unchecked with its listener detached, so A's -1 write never runs, and B becomes selected.
   * Unchecking the selected box clears the share type to 0 but keeps it as selectedShareCheckBox.
   */
  private void onShareChecked(CompoundButton compoundButton, boolean isChecked, String broadcast)
  {
    if (selectedShareCheckBox == compoundButton)
    {
      if (!isChecked)
      {
        config.setShareType(0);
      }
    } else if (isChecked)
    {
      if (selectedShareCheckBox != null)
      {
        selectedShareCheckBox.setOnCheckedChangeListener(null);
        selectedShareCheckBox.setChecked(false);
        selectedShareCheckBox.setOnCheckedChangeListener(checkedListener);
      }

      selectedShareCheckBox = (CheckBox)compoundButton;
    }

  }

  private void initBeautyPreference()
  {
    // Reads the stored beauty flag; the value is not used here
    preferences.getBoolean("key_is_live_beauty_enabled", true);
  }

  /**
   * The panel comes from a ViewStub on first use. The lookup by the inflated id finds it on later
   * calls, so the listeners are attached only once.
   */
  private void showCoverPanel()
  {
    coverPanel = findViewById(2131297718);

    if (coverPanel == null)
    {
      coverPanel = ((ViewStub)findViewById(2131297719)).inflate();
      ((CheckBox)coverPanel.findViewById(2131297735))
        .setOnCheckedChangeListener(checkedListener);
      coverPanel.findViewById(2131297727).setOnClickListener(clickListener);
      coverPanel.findViewById(2131297725).setOnClickListener(clickListener);
      // Every touch is consumed so it cannot reach the views under the panel.
      coverPanel.setOnTouchListener((v, event) -> true);
    }

    findViewById(2131297726).setVisibility(View.GONE);
    coverPanel.setVisibility(View.VISIBLE);


  }

  /**
   * Looks up the views and attaches the shared listeners. It runs before streamer and handler
   * exist, so only deferred work in it may use them.
   */
  private void initViews()
  {
    glSurfaceView = (GLSurfaceView)findViewById(2131296644);
    findViewById(2131297722).setOnClickListener(clickListener);
    findViewById(2131297737).setOnClickListener(clickListener);

    if (findViewById(2131297677) != null)
    {
      ((CheckBox)findViewById(2131297677)).setOnCheckedChangeListener(checkedListener);
    }

    if (findViewById(2131297716) != null)
    {
      ((CheckBox)findViewById(2131297716)).setOnCheckedChangeListener(checkedListener);
    }

    topicText = (TextView)findViewById(2131297721);
    topicText.setOnClickListener(clickListener);
    ((CheckBox)findViewById(2131297720)).setOnCheckedChangeListener(checkedListener);
    titleText = (TextView)findViewById(2131299079);
    titleText.setOnClickListener(clickListener);
    progressBar = (ProgressBar)findViewById(2131297717);
    statusText = (TextView)findViewById(2131297742);
    startButton = (Button)findViewById(2131297737);
    titleRecycler = (RecyclerView)findViewById(2131298587);


    weiboCheckBox = (CheckBox)findViewById(2131298673);
    weixinCheckBox = (CheckBox)findViewById(2131298674);
    weixinCircleCheckBox = (CheckBox)findViewById(2131298675);
    qqCheckBox = (CheckBox)findViewById(2131298672);


    weiboCheckBox.setOnCheckedChangeListener(checkedListener);
    weixinCheckBox.setOnCheckedChangeListener(checkedListener);
    weixinCircleCheckBox.setOnCheckedChangeListener(checkedListener);
    qqCheckBox.setOnCheckedChangeListener(checkedListener);


    coverImage = (RoundImageView)findViewById(2131297714);
    coverImage.setOnClickListener(clickListener);

    UserInfo userInfo = (new LoginCache(getApplicationContext())).getUserInfo();

    // The cover starts as the user's logo from the login cache; with no cached user, it keeps its
    // layout image.
    if (userInfo != null)
    {
      String logoUrl = userInfo.getLogourl();

      ImageLoader2.load(getApplicationContext(), coverImage, logoUrl);
    }

    beautyCheckBox = (CheckBox)findViewById(2131297713);
    beautyCheckBox.setOnCheckedChangeListener(checkedListener);

    findViewById(2131297726).setOnClickListener(clickListener);

    panelLayout = (RelativeLayout)findViewById(2131297726);

    titleRecycler.setLayoutManager(new LinearLayoutManager(this));

    // Runs after layout, when the surface view has real dimensions, and sizes the preview to it
    // before the permission check starts the camera.
    glSurfaceView.post(() ->
    {
      streamer.setPreviewSize(glSurfaceView.getWidth(), glSurfaceView.getHeight());

      checkCameraPermission();

    });

    final RelativeLayout soloInLiveLayout = (RelativeLayout)findViewById(2131298553);

    // The solo options row is shown only to solo anchors who have solo config.
    if ((!YZBApplication.getInstance().isSoloAnchor()) || (!YZBApplication.getInstance().hasSoloConfig()))
    {
      soloInLiveLayout.setVisibility(View.INVISIBLE);
    }

    soloPrice = preferences.getInt("key_last_set_solo_price", soloPrice);

    soloCheckBox = (CheckBox)findViewById(2131296692);

    // The solo box starts checked if the application has solo enabled or the stored flag is set.
    soloCheckBox.setChecked(YZBApplication.getInstance().isSoloEnabled() || preferences.getBoolean("key_solo_in_live_checked", false));
    soloCheckBox.setOnCheckedChangeListener(checkedListener);

    soloPriceText = (TextView)findViewById(2131299198);

    soloPriceText.setText(getString(2131822361, new Object[]{Integer.valueOf(this.soloPrice)}));

    TextView settingBtn = (TextView)findViewById(2131298968);

    // The price dialog updates soloPrice and its label; the new price is not written to
    // preferences here.
    settingBtn.setOnClickListener(view -> DialogHelper.showSoloPriceDialog(NewLivePrepareActivity.this, soloPrice, 0, price ->
    {

      NewLivePrepareActivity.this.soloPrice = price;

      soloPriceText.setText(getString(2131822361, new Object[]{Integer.valueOf(soloPrice)}));


    }));
  }

  /**
   * Final step for every start path. It resets the stored solo flag, fills the title, records the
   * pay flag for fresh lives, syncs the camera facing, hands the config to RecorderActivity and
   * finishes this page.
   */
  private void startLiveRecording()
  {
    preferences.putBoolean("key_solo_in_live_checked", false);

    if (soloCheckBox.isChecked())
    {
      YZBApplication.getInstance().setSoloPrice(soloPrice);
    }

    // A blank title becomes a default that contains the nickname, using a different string for
    // audio-only.
    if (TextUtils.isEmpty(titleText.getText().toString().trim()))
    {
      if (config.isAudioOnly())
      {
        config.setLiveTitle(getString(2131821436, new Object[]{preferences.getNickname()}));
      } else
      {
        config.setLiveTitle(getString(2131821477, new Object[]{preferences.getNickname()}));
      }

      Analytics.onEvent("live_prepare_title");
    } else
    {
      config.setLiveTitle(titleText.getText().toString());
    }

    // Only a fresh live rewrites the pay flag, and only type 7 sets it true; a continued live
    // keeps the stored value.
    if (!config.isContinueRecord())
    {
      if (config.getVideoLimitType() == 7)
      {
        preferences.putBoolean("last_live_interrupt_pay", true);
      } else
      {
        preferences.putBoolean("last_live_interrupt_pay", false);
      }
    }

    config.setIsUseFrontCamera(streamer.isFrontCamera());

    Intent intent = new Intent(this, RecorderActivity.class);

    intent.putExtra("extra_live_config_bean", config);

    startActivity(intent);

    finish();
  }

  /**
   * Example: solo config present, soloEnabled true, box checked, soloMinPrice 10 and soloPrice 20
   * lead to requestSoloCall. A price of 10 starts recording directly. If soloEnabled is false or
   * solo config is missing, checkSoloAnchorThenStart decides.
   */
  private void startLiveFlow()
  {
    if ((YZBApplication.getInstance().hasSoloConfig()) && (soloEnabled))
    {
      if (soloCheckBox.isChecked())
      {
        if (soloMinPrice != soloPrice)
        {

          requestSoloCall();

        } else
        {
          startLiveRecording();
        }

      } else
      {
        startLiveRecording();
      }

    } else
    {
      checkSoloAnchorThenStart();
    }

  }

  /**
   * When getCameraFacing returns 1, the bitmap is mirrored horizontally by scaling x by -1;
   * otherwise the same bitmap is returned.
   */
  private Bitmap flipIfFrontCamera(Bitmap screenShotBitmap)
  {
    if (streamer.getCameraFacing() == 1)
    {
      Matrix matrix = new Matrix();
      matrix.setScale(-1, 1);

      screenShotBitmap = Bitmap.createBitmap(screenShotBitmap, 0, 0,
        screenShotBitmap.getWidth(), screenShotBitmap.getHeight(), matrix, true);
    }

    return screenShotBitmap;
  }

  /**
   * Stores the live url and switches the page to ready: progress full and hidden, status text
   * updated, start button visible and enabled.
   */
  private void onLiveUrlReady(String url, boolean startImmediately)
  {
    config.setLiveUrl(url);

    progressBar.setProgress((int)(progressBar.getMax() * 0.8f));
    progressBar.setProgress(progressBar.getMax());
    progressBar.setVisibility(View.GONE);
    startButton.setVisibility(View.VISIBLE);
    statusText.setText(2131821459);
    startButton.setEnabled(true);
    startButton.setClickable(true);

    if (startImmediately)
    {
      startLiveRecording();
    }

  }

  /**
   * Fallback topic id used by loadTopics when no topic is flagged default.
   */
  private long getDefaultTopicId()
  {
    return 85L;
  }

  static
  {
    TAG = NewLivePrepareActivity.class.getSimpleName();
  }
}
