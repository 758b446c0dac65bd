/*
 * Runs a bottom-anchored dialog for a player screen that combines a weekly sign-in grid with up to
 * five task rows for the current anchor. show() inflates the layout and binds every view. It
 * builds the grid from sign info cached in AppSysPrefs, then calls loadTasks(), and only that
 * call's success actually displays the dialog and fills each row from the server's task list. Task
 * buttons decide what to do from the label loadTasks last gave them: sign, claim a reward, or
 * close the dialog and open gift UI. Separately, refreshTaskStatus() starts a one-second Handler
 * ticker that counts watch time toward server milestones. Each milestone it reaches goes to
 * reportWatchTime(), whose success calls refreshTaskStatus() again. hasClaimable is shared by both
 * loaders and stored as the "IS_SHOW_TASK_RED" preference.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LiveSignCompactAdapter;
import app.api.ApiCallback;
import app.api.ApiUrls;
import app.api.LiveApiClient;
import net.http.client.HttpClient;
import net.http.client.callback.JsonCallback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.prirara.commonlibrary.R;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.live_new.LiveSignEntity;
import com.valvivio.video.bean.live_new.LiveSignResultEntity;
import com.valvivio.video.bean.live_new.SignInfoEntity;
import com.valvivio.video.bean.task.GetTaskAwardEntity;
import com.valvivio.video.bean.task.GetTaskInfoEntity;
import com.valvivio.video.bean.task.TaskEtity;
import com.valvivio.video.bean.task.TaskInfoEntity;
import com.valvivio.video.bean.task.TaskListEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.view.GiftPagerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignTaskDialog {
    /**
     * Created in show(), so it stays null until the first show() call; isDialogShowing() and every
     * button handler that calls dismiss() depend on show() having run first.
     */
    private Dialog dialog;
    PlayerActivity activity;
    String anchorUid;
    TextView signMonth;
    RecyclerView signList;
    /**
     * The adapter holds this same list instance, so fetchSignInfo() refills it in place rather
     * than assigning a new list.
     */
    ArrayList<LiveSignEntity> signItems;
    LiveSignCompactAdapter signAdapter;

    /**
     * Each numbered group of views is one task row; row n is filled by case n of the type switch
     * in loadTasks() and claims with claimTaskReward(n).
     */
    TextView task1Name;
    TextView task1Desc;
    TextView task1Current;
    TextView task1Total;
    TextView task1Button;

    TextView task2Name;
    TextView task2Desc;
    TextView task2Current;
    TextView task2Total;
    TextView task2Button;

    TextView task3Name;
    TextView task3Desc;
    TextView task3Current;
    TextView task3Total;
    TextView task3Button;

    TextView task4Name;
    TextView task4Desc;
    TextView task4Current;
    TextView task4Total;
    TextView task4Button;

    TextView task5Name;
    TextView task5Desc;
    TextView task5Current;
    TextView task5Total;
    TextView task5Button;
    TextView signButton;
    /**
     * Created with the no-argument constructor, so the ticks and removals below run on the looper
     * of the thread that constructed this object.
     */
    Handler handler;
    /**
     * Holds only the most recently created watch-time ticker; cancelPendingProgress() removes
     * posts of whichever Runnable this field refers to at the time of the call.
     */
    Runnable progressRunnable;
    /**
     * Watch-time counter, seeded from the server's current_val for the type-2 task and incremented
     * by one on every tick.
     */
    private int currentProgress;
    /**
     * Index of the first milestone that was still above currentProgress when the ticker was built;
     * each tick starts its scan from here.
     */
    private int progressIndex = 0;
    /**
     * Milestone list copied from the task_list of the first type-2 entry; each element's value is
     * a target for currentProgress.
     */
    List<TaskListEntity> taskItems;
    private GiftPagerView giftView;
    private View anchorView;
    /**
     * Reset to false at the start of each load and set to true when any returned task has status
     * 2, meaning its reward is waiting to be claimed.
     */
    private boolean hasClaimable;
    /**
     * When true, the task 4 and task 5 buttons only close the dialog and do not reveal giftView.
     */
    private boolean giftPanelEnabled;

    /**
     * Stores the collaborators and creates the Handler; no views exist until show() inflates them.
     */
    public SignTaskDialog(PlayerActivity activity, String anchorUid, GiftPagerView giftView, View anchorView,
                          boolean giftPanelEnabled) {
        this.activity = activity;
        this.anchorUid = anchorUid;
        this.giftView = giftView;
        this.anchorView = anchorView;
        this.handler = new Handler();
        this.giftPanelEnabled = giftPanelEnabled;
    }

    /**
     * Does nothing before the first ticker is created, because progressRunnable is still null.
     */
    public void cancelPendingProgress() {
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Reports false before show() has created the dialog, instead of throwing.
     */
    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Builds every view, the listeners and the sign grid, but does not display the dialog itself.
     * That waits for the task request in loadTasks(), so a failed request or an empty body leaves
     * the dialog hidden.
     */
    public void show() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.view_sign_compact, null);
        signMonth = dialogView.findViewById(R.id.tv_actual_sign_month);
        signList = dialogView.findViewById(R.id.rv_sign_items);
        TextView tvTaskBanner = dialogView.findViewById(R.id.tv_task_banner);
        signButton = dialogView.findViewById(R.id.tv_sign_button);

        task1Current = dialogView.findViewById(R.id.tv_task_count_finish);
        task1Name = dialogView.findViewById(R.id.tv_task_name);
        task1Total = dialogView.findViewById(R.id.tv_task_count);
        task1Desc = dialogView.findViewById(R.id.tv_task_desc);
        task1Button = dialogView.findViewById(R.id.tv_task_button);


        task2Name = dialogView.findViewById(R.id.tv_task_name_2);
        task2Current = dialogView.findViewById(R.id.tv_task_count_finish_2);
        task2Total = dialogView.findViewById(R.id.tv_task_count_2);
        task2Desc = dialogView.findViewById(R.id.tv_task_desc_2);
        task2Button = dialogView.findViewById(R.id.tv_task_button_2);


        task3Current = dialogView.findViewById(R.id.tv_task_count_finish_3);
        task3Total = dialogView.findViewById(R.id.tv_task_count_3);
        task3Desc = dialogView.findViewById(R.id.tv_task_desc_3);
        task3Name = dialogView.findViewById(R.id.tv_task_name_3);
        task3Button = dialogView.findViewById(R.id.tv_task_button_3);

        task4Button = dialogView.findViewById(R.id.tv_task_button_4);
        task4Name = dialogView.findViewById(R.id.tv_task_name_4);
        task4Desc = dialogView.findViewById(R.id.tv_task_desc_4);
        task4Total = dialogView.findViewById(R.id.tv_task_count_4);
        task4Current = dialogView.findViewById(R.id.tv_task_count_finish_4);

        task5Button = dialogView.findViewById(R.id.tv_task_button_fg);
        task5Name = dialogView.findViewById(R.id.tv_task_name_fg);
        task5Desc = dialogView.findViewById(R.id.tv_task_desc_fg);
        task5Total = dialogView.findViewById(R.id.tv_task_count_fg);
        task5Current = dialogView.findViewById(R.id.tv_task_count_finish_fg);

        signItems = new ArrayList<LiveSignEntity>();
        ActivityLauncher.setHighlightText(activity, tvTaskBanner,
                activity.getResources().getString(R.string.sign_with_day, 30),
                2131099807, R.color.color_E2DA12, -1);
        // Reads the snapshot that fetchSignInfo() writes under the same key; its user's check_in
        // flag decides whether the sign button starts enabled.
        SignInfoEntity signInfo = AppSysPrefs.getInstance(activity).getObject("TODAY_SIGN_INFO", SignInfoEntity.class);
        dialog = DialogHelper.createDialog(activity, dialogView, true, true, R.style.submenu_icon_dialog);
        // Not yet checked in gives an active sign button; already checked in gives the "almost"
        // label, the light background and a non-clickable state.
        if (!signInfo.getUser().getCheck_in()) {
            signButton.setText(R.string.im_text_sign);
            signButton.setClickable(true);
            signButton.setBackgroundResource(R.drawable.bg_task_button);
        } else {
            signButton.setText(R.string.almost);
            signButton.setBackgroundResource(R.drawable.bg_task_button_light);
            signButton.setClickable(false);
        }
        // setOnClickListener makes the view clickable again, which is why buildSignDays() below
        // reapplies the disabled state when the user has checked in; the isClickable() guard then
        // keeps a second tap from signing in twice.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signButton.isClickable()) {
                    signIn(activity);
                }
            }
        });
        // Must run after all task buttons are bound above, because each listener reads its
        // button's label and no row has data until loadTasks() fills it.
        bindClickListeners();

        // Seven columns, one per day of the week; buildSignDays() adds one extra reward entry
        // after the day entries.
        signList.setLayoutManager(new GridLayoutManager(activity, 7));
        signItems = buildSignDays(signInfo);
        signAdapter = new LiveSignCompactAdapter(activity, signItems);
        signList.setAdapter(signAdapter);
        // Sets the window to the full display width and anchors it to the bottom edge, so the
        // dialog sits as a bottom sheet.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dp = dialog.getWindow().getAttributes();
        dp.width = display.getWidth();
        dialog.getWindow().setAttributes(dp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dialog becomes visible only when this request succeeds with a non-null body.
        loadTasks();
    }

    /**
     * Calls the sign API with an empty vid. A null result or a failure changes nothing, and the
     * button stays enabled for another try. On success it reloads the sign grid, shows the
     * returned month count, disables the button and builds a reward toast: result type 1 shows the
     * exp_num amount as toast type 1, and any other type shows the tool name and image as toast
     * type 3.
     */
    private void signIn(Activity activity) {
        LiveApiClient.getInstance(activity).getLiveSignResultByVid("", new ApiCallback<LiveSignResultEntity>() {
            @Override
            public void onSuccess(LiveSignResultEntity liveSignResultEntity) {
                if (liveSignResultEntity == null) return;
                // fetchSignInfo() is asynchronous, and when it returns, buildSignDays() overwrites
                // the month text set on the next line with the fresh value.
                fetchSignInfo(activity);
                signMonth.setText("" + liveSignResultEntity.getMonth());
                signButton.setText(R.string.almost);
                signButton.setBackgroundResource(R.drawable.bg_task_button_light);
                signButton.setClickable(false);
                GetTaskAwardEntity awardEntity = new GetTaskAwardEntity();
                if (liveSignResultEntity.getType() == 1) {
                    awardEntity.setType(1);
                    awardEntity.setAward(liveSignResultEntity.getExp_num());
                } else {
                    awardEntity.setType(3);
                    awardEntity.setGiftName(liveSignResultEntity.getTool_name());
                    awardEntity.setGiftUrl(liveSignResultEntity.getTool_img());
                }
                showRewardToast(activity, awardEntity);
            }


            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    /**
     * Every handler compares the button's current text with localized strings, so the labels that
     * loadTasks() sets act as each row's state. Changing a string resource, or a label in
     * loadTasks(), changes what a tap does. Labels with no branch here, such as looking and
     * success, make a tap do nothing, and those states are also set non-clickable.
     */
    private void bindClickListeners() {
        task1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 1 either signs in for this anchor through requestSign() or claims reward
                // type 1.
                String text = task1Button.getText().toString();
                if (activity.getResources().getString(R.string.im_text_sign).equals(text)) {
                    requestSign();
                } else if (activity.getResources().getString(R.string.view_reward).equals(text)) {
                    claimTaskReward(1);
                }
            }
        });
        task2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = task2Button.getText().toString();
                // The follow label only closes the dialog; nothing here performs the follow
                // itself.
                if (activity.getResources().getString(R.string.follow_anchor).equals(text)) {
                    dialog.dismiss();
                } else if (activity.getResources().getString(R.string.view_reward).equals(text)) {
                    claimTaskReward(2);
                }

            }
        });

        task3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = task3Button.getText().toString();
                if (activity.getResources().getString(R.string.view_reward).equals(text)) {
                    claimTaskReward(3);
                } else if (activity.getResources().getString(R.string.send_gift_now).equals(text)) {
                    // The dialog is dismissed first, and the gift UI opens 100 ms later through a
                    // fresh Handler on the current thread's looper.
                    dialog.dismiss();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.showFlipAndGifts();
                        }
                    }, 100);

                }
            }
        });

        task4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = task4Button.getText().toString();
                if (activity.getResources().getString(R.string.view_reward).equals(text)) {
                    claimTaskReward(4);
                } else {
                    dialog.dismiss();
                    if (!giftPanelEnabled) {
                        giftView.setVisibility(View.VISIBLE);
                        giftView.showGoodsPanel();
                    }
                }
            }
        });


        task5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = task5Button.getText().toString();
                if (activity.getResources().getString(R.string.view_reward).equals(text)) {
                    claimTaskReward(5);
                } else {
                    // Same branching as row 4: any non-reward label closes the dialog and, unless
                    // giftPanelEnabled is set, reveals the goods panel.
                    dialog.dismiss();
                    if (!giftPanelEnabled) {
                        giftView.setVisibility(View.VISIBLE);
                        giftView.showGoodsPanel();
                    }
                }
            }
        });

    }

    /**
     * Sends the TASK_SIGN request for this anchor. Only a body whose retval equals "ok" triggers a
     * reload of the task rows, so row 1 picks up its signed state; errors get only the callback's
     * default handling.
     */
    private void requestSign() {
        GetRequest request = HttpClient.get(ApiUrls.TASK_SIGN).tag(activity);
        request.params("anchor_uid", anchorUid);
        request.execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity retinfoEntity = response.body();
                if (retinfoEntity != null && retinfoEntity.getRetval().equals("ok")) {
                    loadTasks();
                }
            }
        });

    }

    /**
     * taskType is the row number 1 to 5, sent as the server task type. A response with success ==
     * 1 shows the diamonds amount in a type-2 toast and reloads the rows, so the claimed row moves
     * to its completed label. Any other body, or a transport error, shows the err_of_get_reward
     * toast.
     */
    private void claimTaskReward(final int taskType) {
        GetRequest request = HttpClient.get(ApiUrls.TASK_AWARD).tag(activity);
        request.params("anchor_uid", anchorUid);
        request.params("type", taskType + "");
        request.execute(new JsonCallback<GetTaskInfoEntity>() {
            @Override
            public void onError(Response<GetTaskInfoEntity> response) {
                super.onError(response);
                ToastUtils.showToast(activity, R.string.err_of_get_reward);
            }

            @Override
            public void onSuccess(Response<GetTaskInfoEntity> response) {
                GetTaskInfoEntity taskInfo = response.body();
                if (taskInfo != null && taskInfo.getRetinfo() != null && taskInfo.getRetinfo().getSuccess() == 1) {
                    GetTaskAwardEntity awardEntity = new GetTaskAwardEntity();
                    awardEntity.setAward(taskInfo.getRetinfo().getDiamonds());
                    awardEntity.setType(2);
                    showRewardToast(activity, awardEntity);
                    loadTasks();
                } else {
                    ToastUtils.showToast(activity, R.string.err_of_get_reward);
                }
            }
        });
    }

    /**
     * Besides building the list, it writes the month count and disables the sign button when
     * check_in is true, which both show() and fetchSignInfo() rely on. Each day string goes
     * through Integer.parseInt, so a non-numeric entry throws NumberFormatException.
     */
    private ArrayList<LiveSignEntity> buildSignDays(SignInfoEntity signInfoEntity) {
        signMonth.setText(signInfoEntity.getUser().getMonth() + "");
        if (signInfoEntity.getUser().getCheck_in()) {
            signButton.setText(R.string.almost);
            signButton.setBackgroundResource(R.drawable.bg_task_button_light);
            signButton.setClickable(false);
        }
        List<String> days = signInfoEntity.getString();
        int sign_index = signInfoEntity.getUser().getWeek();
        // map the running day count onto a position within the 7-day week
        if (sign_index >= 7 && sign_index % 7 == 0) {
            sign_index = 7;
        } else if (sign_index > 7) {
            sign_index = sign_index % 7;
        }

        // Day entries use kind 1 and are marked done when their position is below sign_index, so a
        // sign_index of 3 marks the first three. The trailing kind-2 entry is marked only when
        // sign_index exceeds 6, meaning a full week.
        ArrayList<LiveSignEntity> signEntities = new ArrayList<LiveSignEntity>();
        for (int i = 0; i < days.size(); i++) {
            signEntities.add(new LiveSignEntity(1, Integer.parseInt(days.get(i)), i < sign_index));
        }
        signEntities.add(new LiveSignEntity(2, 0, sign_index > 6));
        return signEntities;
    }

    /**
     * Fetches task info with the anchor_uid taken from the current video's getName(), not the
     * anchorUid field, and tags the request with this object. It recomputes hasClaimable and then
     * looks for the first entry of type 2. It copies that entry's milestones, seeds
     * currentProgress from current_val and starts a ticker toward the first milestone still above
     * the counter. With no type-2 entry, or with every milestone already reached, no ticker
     * starts.
     */
    public void refreshTaskStatus() {
        hasClaimable = false;
        GetRequest request = HttpClient.get(ApiUrls.TASK_INFO).tag(this);
        request.params("anchor_uid", activity.videoEntity.getName());
        request.execute(new JsonCallback<TaskInfoEntity>() {
            @Override
            public void onError(Response<TaskInfoEntity> response) {
                super.onError(response);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }

            @Override
            public void onSuccess(Response<TaskInfoEntity> response) {
                TaskInfoEntity taskInfo = response.body();
                if (taskInfo != null && taskInfo.getRetinfo() != null) {
                    for (int i = 0; i < taskInfo.getRetinfo().size(); i++) {
                        if (taskInfo.getRetinfo().get(i).getStatus() == 2) {
                            hasClaimable = true;
                        }
                    }
                    for (int i = 0; i < taskInfo.getRetinfo().size(); i++) {
                        if (taskInfo.getRetinfo().get(i).getType() == 2) {
                            taskItems = new ArrayList<>();
                            taskItems.addAll(taskInfo.getRetinfo().get(i).getTask_list());
                            currentProgress = taskInfo.getRetinfo().get(i).getCurrent_val();
                            for (int j = 0; j < taskItems.size(); j++) {
                                final int value = taskItems.get(j).getValue();
                                progressIndex = j;
                                // Example: with a counter of 58 and milestones 30, 60 and 120, the
                                // loop stops at j = 1 with value 60, so progressIndex is 1.
                                if (currentProgress < value) {
                                    // ticks once per second and reports when a milestone value is reached
                                    progressRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            currentProgress++;
                                            LogUtils.log("TaskDialog", currentProgress + "");
                                            for (int i = progressIndex; i < taskItems.size(); i++) {
                                                if (currentProgress > taskItems.get(i).getValue()) {
                                                    continue;
                                                } else {
                                                    if (currentProgress == taskItems.get(i).getValue()) {
                                                        reportWatchTime(taskItems.get(i).getValue());
                                                        // The Runnable is executing at this moment and is
                                                        // not queued, so this removal does not stop the
                                                        // repost on the lines below when currentProgress is
                                                        // still at most value.
                                                        handler.removeCallbacks(progressRunnable);
                                                    }
                                                    break;
                                                }
                                            }
                                            // value is the milestone this ticker was built for, so
                                            // the chain ends one tick after passing it;
                                            // reportWatchTime()'s success then starts a new ticker
                                            // from fresh server data.
                                            if (currentProgress <= value) {
                                                handler.postDelayed(this, 1000);
                                            }
                                        }
                                    };
                                    // progressRunnable already refers to the new ticker at this
                                    // point, and it is posted on the next line with a one-second
                                    // delay.
                                    cancelPendingProgress();
                                    handler.postDelayed(progressRunnable, 1000);
                                    break;
                                }

                            }
                            break;
                        }
                    }

                    // The red-dot flag and the control panel both receive the real hasClaimable
                    // here, unlike loadTasks(), which passes false to the panel.
                    AppSysPrefs.getInstance(activity).putBoolean("IS_SHOW_TASK_RED", hasClaimable);
                    activity.updateControlPanel(anchorView, hasClaimable, false);
                }
            }

        });
    }

    /**
     * On success it stamps the entity with today's date from ActivityLauncher and caches it under
     * "TODAY_SIGN_INFO", the key show() reads. It then rebuilds the grid. Failures and null
     * results leave the grid and the cache unchanged.
     */
    private void fetchSignInfo(Activity activity) {
        LiveApiClient.getInstance(activity).getSignInfo(new ApiCallback<SignInfoEntity>() {
            @Override
            public void onSuccess(SignInfoEntity signInfoEntity) {
                if (signInfoEntity != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    signInfoEntity.setTime(ActivityLauncher.getTodayDate());

                    AppSysPrefs.getInstance(activity).putObject(
                            "TODAY_SIGN_INFO", signInfoEntity);
                    // Clearing and refilling the list the adapter already holds is what lets
                    // notifyDataSetChanged() show the new days; assigning a new list to signItems
                    // would leave the adapter on the old one.
                    signItems.clear();
                    signItems.addAll(buildSignDays(signInfoEntity));
                    signAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    /**
     * Shows a long toast with a custom layout, centered on screen. Type 1 shows a "+amount" line
     * with the diamond label, type 2 a congratulation title with the score label, and type 3 the
     * gift image from its URL with the gift name highlighted. Both images start hidden, so any
     * other type shows the layout's default texts without an icon.
     */
    public void showRewardToast(@NonNull Context context, GetTaskAwardEntity awardEntity) {
        try {
            // The toast is built with the application context while its view is inflated from the
            // passed context, and any exception inside the try block is swallowed, so no toast
            // appears.
            final Toast toast = new Toast(context.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            View toastView = LayoutInflater.from(context).inflate(R.layout.view_gift_toast, null);
            ImageView imageView = toastView.findViewById(R.id.layout_gift_toast_gift_iv);
            ImageView reward_icon_iv = toastView.findViewById(R.id.layout_gift_toast_reward_icon_iv);
            TextView tv1 = (TextView) toastView.findViewById(R.id.layout_gift_toast_title_tv);
            TextView tv2 = (TextView) toastView.findViewById(R.id.layout_gift_toast_content_tv);
            imageView.setVisibility(View.GONE);
            reward_icon_iv.setVisibility(View.GONE);
            switch (awardEntity.getType()) {
                case 1:
                    tv1.setText(R.string.reward_receive);
                    ActivityLauncher.setTwoPartText(context, tv2,
                            "+" + awardEntity.getAward(),
                            context.getResources().getString(R.string.diamond),
                            R.color.color_E2DA12, R.color.white);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.icon_diamond);
                    break;
                case 2:
                    tv1.setText(R.string.congratulation);
                    ActivityLauncher.setTwoPartText(context, tv2,
                            "+" + awardEntity.getAward(),
                            context.getResources().getString(R.string.title_score),
                            R.color.color_E2DA12, R.color.white);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.icon_diamond);
                    break;
                case 3:
                    reward_icon_iv.setVisibility(View.VISIBLE);
                    tv1.setText(R.string.reward_receive);
                    ActivityLauncher.setTwoPartText(context, tv2,
                            context.getResources().getString(R.string.reward_space),
                            awardEntity.getGiftName(),
                            R.color.white, R.color.color_E2DA12);
                    ImageLoader2.load(context, reward_icon_iv, awardEntity.getGiftUrl());
                    break;
            }
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {

        }

    }

    /**
     * Requests task info for anchorUid. A null body returns before the dialog is shown; every
     * non-null success calls dialog.show() and then sets each returned task into its row by type.
     * Status 1 means in progress with a row-specific action label, status 2 means claimable with
     * the view_reward label, and any other status means completed and disabled. Types outside 1 to
     * 5 fill no row but still count toward hasClaimable, and rows missing from the response keep
     * whatever they showed before.
     */
    public void loadTasks() {
        hasClaimable = false;
        GetRequest request = HttpClient.get(ApiUrls.TASK_INFO).tag(activity);
        request.params("anchor_uid", anchorUid);
        request.execute(new JsonCallback<TaskInfoEntity>() {
            @Override
            public void onError(Response<TaskInfoEntity> response) {
                super.onError(response);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }

            @Override
            public void onSuccess(Response<TaskInfoEntity> response) {
                TaskInfoEntity taskInfo = response.body();
                if (taskInfo == null) return;
                dialog.show();
                List<TaskEtity> taskEtities = taskInfo.getRetinfo();
                for (int i = 0; i < taskEtities.size(); i++) {
                    TaskEtity taskEtity = taskEtities.get(i);
                    if (taskEtity.getStatus() == 2) {
                        hasClaimable = true;
                    }
                    switch (taskEtity.getType()) {
                        case 1:
                            // Each row is first reset to clickable, the default background and
                            // white text, so a disabled or highlighted look from an earlier load
                            // does not carry over into the new status.
                            task1Button.setClickable(true);
                            task1Button.setBackgroundResource(R.drawable.bg_task_button);
                            task1Button.setTextColor(activity.getResources().getColor(R.color.white));
                            task1Total.setText("/" + taskEtity.getTotal());
                            task1Current.setText(taskEtity.getCurrent() + "");
                            if (taskEtity.getStatus() == 1) {
                                // An is_signed value of 0 offers the sign action; any other value
                                // shows the looking label and disables the button, since the
                                // sign-in is already done.
                                if (taskEtity.getIs_signed() == 0) {
                                    task1Button.setText(R.string.im_text_sign);
                                } else {  //已签到
                                    task1Button.setText(R.string.looking);
                                    task1Button.setClickable(false);
                                    task1Button.setBackgroundResource(R.drawable.bg_task_button_light);
                                }
                            } else if (taskEtity.getStatus() == 2) {
                                task1Button.setText(R.string.view_reward);
                            } else {
                                task1Button.setText(R.string.success);
                                task1Button.setClickable(false);
                                task1Button.setBackgroundResource(R.drawable.bg_task_button_light);
                            }
                            // An empty or null description falls back to the match_task string;
                            // the same rule applies to every row.
                            if (TextUtils.isEmpty(taskEtity.getDesc())) {
                                task1Desc.setText(R.string.match_task);
                            } else {
                                task1Desc.setText(taskEtity.getDesc());
                            }

                            task1Name.setText(taskEtity.getName());
                            break;
                        case 2:
                            task2Button.setClickable(true);
                            task2Button.setBackgroundResource(R.drawable.bg_task_button);
                            task2Button.setTextColor(activity.getResources().getColor(R.color.white));
                            task2Total.setText("/" + taskEtity.getTotal());
                            task2Current.setText(taskEtity.getCurrent() + "");
                            if (TextUtils.isEmpty(taskEtity.getDesc())) {
                                task2Desc.setText(R.string.match_task);
                            } else {
                                task2Desc.setText(taskEtity.getDesc());
                            }
                            if (taskEtity.getStatus() == 1) {

                                // The follow and send-gift labels here are the exact strings the
                                // row 2 and row 3 listeners compare against to choose their
                                // action.
                                task2Button.setText(R.string.follow_anchor);
                                task2Button.setBackgroundResource(R.drawable.bg_task_button_invite);
                                task2Button.setTextColor(activity.getResources().getColor(R.color.color_E2DA12));

                            } else if (taskEtity.getStatus() == 2) {

                                task2Button.setText(R.string.view_reward);

                            } else {
                                task2Button.setText(R.string.success);
                                task2Button.setClickable(false);
                                task2Button.setBackgroundResource(R.drawable.bg_task_button_light);
                            }
                            task2Name.setText(taskEtity.getName());
                            break;
                        case 3:
                            task3Button.setClickable(true);
                            task3Button.setBackgroundResource(R.drawable.bg_task_button);
                            task3Button.setTextColor(activity.getResources().getColor(R.color.white));

                            task3Total.setText("/" + taskEtity.getTotal());
                            task3Current.setText(taskEtity.getCurrent() + "");
                            if (TextUtils.isEmpty(taskEtity.getDesc())) {
                                task3Desc.setText(R.string.match_task);
                            } else {
                                task3Desc.setText(taskEtity.getDesc());
                            }
                            if (taskEtity.getStatus() == 1) {
                                task3Button.setText(R.string.send_gift_now);
                                task3Button.setBackgroundResource(R.drawable.bg_task_button_invite);
                                task3Button.setTextColor(activity.getResources().getColor(R.color.color_E2DA12));

                            } else if (taskEtity.getStatus() == 2) {
                                task3Button.setText(R.string.view_reward);
                            } else {
                                task3Button.setText(R.string.success);
                                task3Button.setClickable(false);
                                task3Button.setBackgroundResource(R.drawable.bg_task_button_light);
                            }

                            task3Name.setText(taskEtity.getName());
                            break;

                        case 4:
                            task4Button.setClickable(true);
                            task4Button.setBackgroundResource(R.drawable.bg_task_button);
                            task4Button.setTextColor(activity.getResources().getColor(R.color.white));
                            task4Total.setText("/" + taskEtity.getTotal());
                            task4Current.setText(taskEtity.getCurrent() + "");
                            // The progress counter is shown only for totals above 1, so a
                            // single-step task shows no "current/total" text.
                            if (taskEtity.getTotal() > 1) {
                                task4Current.setVisibility(View.VISIBLE);
                                task4Total.setVisibility(View.VISIBLE);
                            } else {
                                task4Current.setVisibility(View.GONE);
                                task4Total.setVisibility(View.GONE);
                            }

                            if (TextUtils.isEmpty(taskEtity.getDesc())) {
                                task4Desc.setText(R.string.match_task);
                            } else {
                                task4Desc.setText(taskEtity.getDesc());
                            }
                            if (taskEtity.getStatus() == 1) {
                                task4Button.setText(R.string.invite_follow);
                                task4Button.setBackgroundResource(R.drawable.bg_task_button_invite);
                                task4Button.setTextColor(activity.getResources().getColor(R.color.color_E2DA12));

                            } else if (taskEtity.getStatus() == 2) {
                                task4Button.setText(R.string.view_reward);
                            } else {
                                task4Button.setText(R.string.success);
                                task4Button.setClickable(false);
                                task4Button.setBackgroundResource(R.drawable.bg_task_button_light);
                            }

                            task4Name.setText(taskEtity.getName());
                            break;
                        case 5:
                            task5Button.setClickable(true);
                            task5Button.setBackgroundResource(R.drawable.bg_task_button);
                            task5Button.setTextColor(activity.getResources().getColor(R.color.white));
                            task5Total.setText("/" + taskEtity.getTotal());
                            task5Current.setText(taskEtity.getCurrent() + "");
                            if (taskEtity.getTotal() > 1) {
                                task5Current.setVisibility(View.VISIBLE);
                                task5Total.setVisibility(View.VISIBLE);
                            } else {
                                task5Current.setVisibility(View.GONE);
                                task5Total.setVisibility(View.GONE);
                            }
                            if (TextUtils.isEmpty(taskEtity.getDesc())) {
                                task5Desc.setText(R.string.match_task);
                            } else {
                                task5Desc.setText(taskEtity.getDesc());
                            }
                            if (taskEtity.getStatus() == 1) {
                                task5Button.setText(R.string.invite_follow);
                                task5Button.setBackgroundResource(R.drawable.bg_task_button_invite);
                                task5Button.setTextColor(activity.getResources().getColor(R.color.color_E2DA12));
                            } else if (taskEtity.getStatus() == 2) {
                                task5Button.setText(R.string.view_reward);
                            } else {
                                task5Button.setText(R.string.success);
                                task5Button.setClickable(false);
                                task5Button.setBackgroundResource(R.drawable.bg_task_button_light);
                            }
                            task5Name.setText(taskEtity.getName());
                            break;
                    }
                }

                AppSysPrefs.getInstance(activity).putBoolean("IS_SHOW_TASK_RED", hasClaimable);
                // The control panel gets false as its second argument even when hasClaimable is
                // true, while the preference above still stores the computed value.
                activity.updateControlPanel(anchorView, false, false);
            }
        });


    }

    /**
     * Sends the reached milestone value as the time parameter, along with the current video's vid.
     * On success it calls refreshTaskStatus(), which reloads the milestones and may start the next
     * ticker. On error nothing reloads, so no further ticker starts from this report.
     */
    private void reportWatchTime(int progress) {
        GetRequest request = HttpClient.get(ApiUrls.TASK_WATCH_TIME).tag(this);
        request.params("time", progress);
        request.params("vid", activity.videoEntity.getVid());
        request.execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }

            @Override
            public void onSuccess(Response<BaseEntity> response) {
                refreshTaskStatus();
            }

        });


    }
}
