/*
 * Builds and shows a daily sign-in dialog. show() inflates the layout, binds any sign-in info
 * cached in AppSysPrefs under TODAY_SIGN_INFO, and wires the close and sign buttons. Tapping the
 * button while not signed calls requestSignIn. On a type 1 result it switches the views to the
 * signed state, and requestSignInfo then fetches fresh info and caches it. The isSign flag decides
 * whether the button signs in or only closes. The signEntities list is shared with the adapter, so
 * it is filled in place and followed by notifyDataSetChanged.
 */
package b.h.b.k.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LiveSignAdapter;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.util.ActivityLauncher;
import app.util.DialogHelper;
import app.util.ToastUtils;

import com.valvivio.video.R;
import com.valvivio.video.bean.live_new.LiveSignEntity;
import com.valvivio.video.bean.live_new.LiveSignResultEntity;
import com.valvivio.video.bean.live_new.SignInfoEntity;
import com.valvivio.video.db.AppSysPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignInDialog {

    private Dialog dialog;
    private Activity activity;
    private LiveSignAdapter adapter;
    /**
     * Backing list handed to LiveSignAdapter in show(). It is changed in place so the adapter sees
     * every addition.
     */
    private ArrayList<LiveSignEntity> signEntities;
    private TextView signDaysText;
    private TextView signButton;
    private View unsignedView;
    private View signedView;
    private View rewardView;
    private TextView monthText;
    /**
     * Stays false until cached info reports a check-in or a sign-in request returns type 1.
     */
    private boolean isSign = false;

    public SignInDialog(Activity activity) {
        this.activity = activity;
        signEntities = new ArrayList<>();
    }

    /**
     * Every view field, the adapter and the dialog are assigned here, so the network callbacks
     * depend on show() having run first.
     */
    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sign_in, null, true);
        dialog = DialogHelper.createViewDialog(activity, view, false, false, -1);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        signDaysText = (TextView) view.findViewById(R.id.tv_sign_days);
        signButton = (TextView) view.findViewById(R.id.btn_sign);
        signedView = view.findViewById(R.id.rl_signed);
        unsignedView = view.findViewById(R.id.rl_unsigned);
        rewardView = view.findViewById(R.id.ll_reward);
        monthText = (TextView) view.findViewById(R.id.tv_month_reward);
        // Lays out the day entries four cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new LiveSignAdapter(activity, signEntities);
        recyclerView.setAdapter(adapter);
        // Cached info is bound only when it is present. Without it the list stays empty, isSign
        // stays false, and the button keeps its layout defaults.
        SignInfoEntity signInfoEntity = AppSysPrefs.getInstance(activity).getObject("TODAY_SIGN_INFO", SignInfoEntity.class);
        if (null != signInfoEntity) {
            bindSignInfo(signInfoEntity);
        }
        ImageView closeImg = (ImageView) view.findViewById(R.id.img_close);

        // Closing shows a coin tip toast as well as dismissing the dialog.
        closeImg.setOnClickListener(v -> {
            dialog.dismiss();
            ToastUtils.showIconToast(activity, R.drawable.ico_common_tip_coin, R.string.live_sign_close_tip, 3);
        });

        // The same button either starts sign-in or, once signed, acts as a close button.
        signButton.setOnClickListener(view1 -> {
            if (!isSign) {
                requestSignIn();
            } else {
                dialog.dismiss();
            }
        });
        // Stretches the window to the full display width and centres it. The changed attributes
        // are written back before show().
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

    }

    private void requestSignIn() {
        // Passes an empty string as the vid argument. Failures are ignored, so the dialog keeps
        // its current state.
        LiveApiClient.getInstance(activity).getLiveSignResultByVid("", new ApiCallback<LiveSignResultEntity>() {
            @Override
            public void onSuccess(LiveSignResultEntity entity) {
                // Type 1 is shown inline as a normal sign-in. Any other type closes this dialog
                // and opens an image dialog with the returned tool name and image.
                if (entity.getType() == 1) {
                    signedView.setVisibility(View.VISIBLE);
                    unsignedView.setVisibility(View.GONE);
                    rewardView.setVisibility(View.VISIBLE);
                    monthText.setText(activity.getString(R.string.live_sign_month_reward, entity.getExp_num()));
                    signedView.setVisibility(View.VISIBLE);

                    // Set right away, so a second tap dismisses the dialog instead of signing in
                    // again.
                    isSign = true;
                    signButton.setText(activity.getString(R.string.live_sign_finish));
                    signDaysText.setText(activity.getString(R.string.live_being_signing, entity.getMonth()));
                    requestSignInfo();
                } else {
                    dialog.dismiss();
                    DialogHelper.showImageDialog(activity, entity.getTool_name(), entity.getTool_img());
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void requestSignInfo() {
        LiveApiClient.getInstance(activity).getSignInfo(new ApiCallback<SignInfoEntity>() {
            @Override
            public void onSuccess(SignInfoEntity entity) {
                if (entity != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // The entity is stamped with the current time from ActivityLauncher before
                    // caching. It replaces the TODAY_SIGN_INFO entry that show() reads.
                    entity.setTime(ActivityLauncher.getCurrentTime());
                    AppSysPrefs.getInstance(activity).putObject("TODAY_SIGN_INFO", entity);
                    // The adapter is redrawn from the existing signEntities. The fetched entity is
                    // only cached here and is bound the next time show() runs.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Sets isSign and the button style from the user's check-in flag. It then appends one type 1
     * entry per day value, plus one final type 2 entry.
     */
    private void bindSignInfo(SignInfoEntity signInfoEntity) {
        isSign = signInfoEntity.getUser().getCheck_in();

        if (isSign) {
            signDaysText.setText(activity.getString(R.string.live_being_signing, signInfoEntity.getUser().getMonth()));
            signButton.setBackgroundResource(R.drawable.shape_round_gray_bold_bg);
            signButton.setText(activity.getString(R.string.dialog_yes));
        } else {
            signDaysText.setText(activity.getString(R.string.live_notify_signing_tip));
            signButton.setBackgroundResource(R.drawable.shape_green_round_bg);
            signButton.setText(activity.getString(R.string.live_sign_today));
        }
        // Each string is later parsed with Integer.parseInt, so a non-numeric entry throws
        // NumberFormatException.
        List<String> strings = signInfoEntity.getString();
        // Map the streak count onto a position within the 7-day week
        int finishedIndex = signInfoEntity.getUser().getWeek();
        // Worked numbers: a week of 7 or 14 becomes 7 (a full week), 9 becomes 2, and 3 or 0 stay
        // as they are.
        if (finishedIndex >= 7 && finishedIndex % 7 == 0) {
            finishedIndex = 7;
        } else if (finishedIndex > 7) {
            finishedIndex = finishedIndex % 7;
        }
        for (int i = 0; i < strings.size(); i++) {
            // The first finishedIndex entries are marked done. For example, finishedIndex 2 marks
            // indices 0 and 1.
            signEntities.add(new LiveSignEntity(1, Integer.parseInt(strings.get(i)), i < finishedIndex));
        }
        // The closing type 2 entry counts as done only when finishedIndex reaches 7.
        signEntities.add(new LiveSignEntity(2, 0, finishedIndex > 6));
        // Entries are appended to whatever the list already holds.
        adapter.notifyDataSetChanged();
    }

}
