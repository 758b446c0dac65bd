package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.listener.CancelableListener;
import app.listener.IntCallback;
import app.listener.StateListener;
import app.listener.ValueCallback2;
import app.listener.VoidCallback;

import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs of the app: alerts, confirmations, loading, text input, option lists and the room dialogs
 * (red packs, recharge tips, guard/noble notices, solo-call price and calls).
 */
public class DialogHelper {

    /** whether the current user may replay paid playbacks as a manager (set by the playback agreement) */
    public static boolean isManager = false;

    /** red pack dialog steps: opening started, result shown, failed */
    public interface RedPackListener {
        void onRedPackAction();

        void onRedPackSecondAction();

        void onRedPackThirdAction();
    }

    public interface TextInputListener {
        void onInput(String text);

        /** the input dialog closed (after an input or cancelled) */
        void dismiss();
    }

    private static PopupWindow popup;

    // region basic dialogs

    public static Dialog createAlertDialog(Context context, String msg, boolean cancelable, boolean cancelTouchOutside,
                                           DialogInterface.OnClickListener onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelTouchOutside);
        return dialog;
    }

    /** with a cancel button as well */
    public static Dialog createAlertDialog(Context context, String msg, boolean cancelable, boolean cancelTouchOutside,
                                           DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, onCancel)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelTouchOutside);
        return dialog;
    }

    public static Dialog createMessageDialog(Context context, String msg, boolean cancelable, boolean cancelTouchOutside,
                                             DialogInterface.OnClickListener onConfirm) {
        return createAlertDialog(context, msg, cancelable, cancelTouchOutside, onConfirm);
    }

    public static Dialog createConfirmDialog(Context context, String msg, DialogInterface.OnClickListener onConfirm) {
        return createAlertDialog(context, msg, true, true, onConfirm, null);
    }

    /** confirm/cancel dialog reporting to the listener; shown at once */
    public static Dialog showConfirmWithCancel(Context context, String msg, final CancelableListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .create();
        showSafely(context, dialog);
        return dialog;
    }

    public static void showMessageDialog(Context context, String msg, CancelableListener listener) {
        showConfirmWithCancel(context, msg, listener);
    }

    public static void showConfirmDialogWithListeners(Context context, DialogInterface.OnClickListener onConfirm,
                                                      DialogInterface.OnClickListener onCancel) {
        String msg = "上次直播意外中断，是否继续录制？";
        showSafely(context, createAlertDialog(context, msg, false, false, onConfirm, onCancel));
    }

    /** a dialog holding the view; style -1/0 uses the default dialog theme */
    public static Dialog createViewDialog(Activity activity, View view, boolean cancelable, boolean cancelTouchOutside, int style) {
        Dialog dialog = style > 0 ? new Dialog(activity, style) : new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelTouchOutside);
        return dialog;
    }

    public static Dialog createDialog(Activity activity, View view, boolean cancelable, boolean cancelTouchOutside, int style) {
        return createViewDialog(activity, view, cancelable, cancelTouchOutside, style);
    }

    /** an empty full-width dialog (content set by the caller) */
    public static Dialog createWidthDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String text, boolean cancelTouchOutside, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(cancelTouchOutside);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog createTipDialog(Context context, String tip) {
        return createAlertDialog(context, tip, true, true, null);
    }

    public static Dialog createSimpleDialog(final Context context, int requestCode, final String url) {
        String msg = context.getString(com.valvivio.video.R.string.solo_solo_no_permission);
        return createAlertDialog(context, msg, true, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openUrl(context, url);
            }
        });
    }

    public static void showTextInputDialog(Context context, final TextInputListener listener) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onInput(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.dismiss();
            }
        });
        showSafely(context, dialog);
    }

    /** option sheet with the given click handler (one "confirm" option); showCloseButton adds a close option */
    public static Dialog showOptionDialog(Activity activity, final View.OnClickListener onOption, boolean showCloseButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onOption != null) onOption.onClick(null);
                    }
                });
        if (showCloseButton) builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        showSafely(activity, dialog);
        return dialog;
    }

    public static void dismissPopup() {
        if (popup != null && popup.isShowing()) popup.dismiss();
        popup = null;
    }

    // endregion

    // region certification, exit, status

    /** asks the user to get certified; confirming opens the certification page configured by the server */
    public static Dialog createCertificationDialog(final Activity activity) {
        final String url = com.valvivio.video.db.AppSysPrefs.getInstance(activity).getString("key_param_certifacation_url");
        String msg = "请先完成实名认证";
        return createAlertDialog(activity, msg, true, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openUrl(activity, url);
            }
        }, null);
    }

    public static Dialog createCertificationFinishDialog(Activity activity) {
        return createTipDialog(activity, "请先完成实名认证");
    }

    public static Dialog createConfirmExitDialog(final Activity activity, int dialogType) {
        return createAlertDialog(activity, "确定要退出直播吗？", true, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }, null);
    }

    /** 关闭收费: its one caller turns the paid live free on OK */
    public static void showCloseDialog(Activity activity, final View.OnClickListener onClose) {
        showSafely(activity, createAlertDialog(activity, "确定要关闭收费，改为免费直播吗？",
                true, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClose != null) onClose.onClick(null);
                    }
                }, null));
    }

    public static void showCloseLimitDialog(Activity activity, String vid) {
        showSafely(activity, createTipDialog(activity, "确定要退出直播吗？"));
    }

    /** 禁言情况: the tip only to a user gagged until a time the app's settings hold (it keeps none: nobody is told) */
    public static void showGagTipsDialog(Activity activity) {
        long gaggedUntil = com.valvivio.video.db.AppSysPrefs.getInstance(activity).getLong("key_gag_time", 0);
        if (gaggedUntil > System.currentTimeMillis() / 1000) showSafely(activity, createTipDialog(activity, "你已被禁言"));
    }

    public static void showNoticeDialog(Activity activity) {
        String notice = com.valvivio.video.db.AppSysPrefs.getInstance(activity).getString("key_live_notice");
        if (!TextUtils.isEmpty(notice)) showSafely(activity, createTipDialog(activity, notice));
    }

    /** guard/gift status: the tip text, or the level needed */
    public static void showStatusDialog(Activity activity, int guardType, int guardLevel, String tip) {
        String msg = !TextUtils.isEmpty(tip) ? tip
                : String.format("需要守护等级 %d", guardLevel);
        showSafely(activity, createTipDialog(activity, msg));
    }

    public static void showVipBadgeDialog(Activity activity, View anchor, String badgeKey, int mode) {
        showVipPrivilegePopup(activity, anchor, badgeKey, badgeKey, "", mode);
    }

    /** popup under the anchor view with the privilege's title and description */
    public static void showVipPrivilegePopup(Activity activity, View anchor, String key, String title, String desc, int mode) {
        dismissPopup();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xEE000000);
        int pad = ActivityLauncher.dpToPx(activity, 10);
        layout.setPadding(pad, pad, pad, pad);
        TextView t = new TextView(activity);
        t.setTextColor(0xFFFFFFFF);
        t.setText(title);
        layout.addView(t);
        if (!TextUtils.isEmpty(desc)) {
            TextView d = new TextView(activity);
            d.setTextColor(0xFFCCCCCC);
            d.setText(desc);
            layout.addView(d);
        }
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        if (anchor != null && anchor.getWindowToken() != null) {
            popup.showAsDropDown(anchor);
        }
    }

    public static void showImageDialog(Activity activity, String name, String imageUrl) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(activity);
        ImageLoader2.loadImage(activity, image, imageUrl);
        layout.addView(image);
        TextView text = new TextView(activity);
        text.setText(name);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        showSafely(activity, new AlertDialog.Builder(activity).setView(layout)
                .setPositiveButton(android.R.string.ok, null).create());
    }

    // endregion

    // region recharge

    public static void showRechargeTip(Activity activity, boolean finishOnCancel) {
        showRechargeDialog(activity);
    }

    public static void showRechargeTipWeak(WeakReference<Activity> reference) {
        Activity activity = reference == null ? null : reference.get();
        if (activity != null) showRechargeDialog(activity);
    }

    public static void showRechargeDialog(Activity activity) {
        showSafely(activity, createRechargeDialog(activity, true, true));
    }

    /** "not enough coins" dialog; confirming opens the recharge screen (as the gift panel's recharge button does) */
    public static Dialog createRechargeDialog(final Activity activity, boolean cancelable, boolean cancelTouchOutside) {
        return createAlertDialog(activity, "余额不足，是否去充值？", cancelable,
                cancelTouchOutside, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        com.prirara.ymlive.activity.MagicRechargeActivity.start(activity);
                    }
                }, null);
    }

    public static void showCoinExchangeDialog(Activity activity, String vid) {
        showRechargeDialog(activity);
    }

    public static Dialog createCoinExchangeDialog(Activity activity, String vid) {
        return createRechargeDialog(activity, true, true);
    }

    // endregion

    // region guard / noble notices

    /** countdown notice of a guard (who, which guard) */
    public static void showCountdownDialog(WeakReference<Activity> reference, String nickname, String guardTitle, boolean upgraded) {
        Activity activity = reference == null ? null : reference.get();
        if (activity == null) return;
        showSafely(activity, createTipDialog(activity, nickname + " " + guardTitle));
    }

    public static void showGuardianDialog(Activity activity, Object upgrade) {
        showSafely(activity, createTipDialog(activity, "守护已升级"));
    }

    /** guard expiry reminder, at most once a day per guard title: days remaining; confirming calls back (renew) */
    public static void showOncePerDay(Activity activity, String guardTitle, String days, final VoidCallback callback) {
        com.valvivio.video.db.AppSysPrefs prefs = com.valvivio.video.db.AppSysPrefs.getInstance(activity);
        String key = "key_once_per_day_" + guardTitle;
        String today = ActivityLauncher.getCurrentDate();
        if (today.equals(prefs.getString(key))) return;
        prefs.putString(key, today);
        showSafely(activity, createAlertDialog(activity, guardTitle + " " + days, true, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onCall();
                    }
                }, null));
    }

    public static void showNobleExpireDialog(Activity activity, Object giftPager, int expireDays, boolean force) {
        showSafely(activity, createTipDialog(activity,
                String.format("贵族将在 %d 天后到期", expireDays)));
    }

    public static void showGiftDialog(Activity activity, Object giftPager, int expireDays, boolean force) {
        showNobleExpireDialog(activity, giftPager, expireDays, force);
    }

    // endregion

    // region room dialogs

    /** red pack: opening it redeems it (RedPackClickListener), the result follows in showRedPackDetailDialog */
    public static Dialog createRedPackDialog(Activity activity, RedPackInfoEntity info, String vid, RedPackListener listener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView novice = new ImageView(activity);
        layout.addView(novice);
        TextView open = new TextView(activity);
        open.setText("开");
        open.setGravity(Gravity.CENTER);
        layout.addView(open);
        Dialog dialog = createViewDialog(activity, layout, true, true, -1);
        open.setOnClickListener(new RedPackClickListener(open, listener, activity, info, vid, novice, dialog));
        return dialog;
    }

    /** state 2: the amount the user got; 1: nothing left */
    public static void showRedPackDetailDialog(Activity activity, RedPackInfoEntity info, int state, View source) {
        String msg = state == 2
                ? String.format("抢到 %d 易币", info.getCurrentUserAmount())
                : "红包已被抢完";
        showSafely(activity, createTipDialog(activity, msg));
    }

    public static Dialog createChoiceDialog(Activity activity, String vid) {
        return createTipDialog(activity, vid);
    }

    public static Dialog createChoiceDialogByName(Activity activity, String uid, List<String> items) {
        final String[] array = items == null ? new String[0] : items.toArray(new String[0]);
        return new AlertDialog.Builder(activity).setItems(array, null).create();
    }

    public static void showVideoDialog(Activity activity, String vid) {
        showSafely(activity, createTipDialog(activity, vid));
    }

    public static void showPlayerMenu(Activity activity, Object settings, DialogInterface.OnClickListener listener, Object tools) {
        String[] items = {"分享", "举报"};
        showSafely(activity, new AlertDialog.Builder(activity).setItems(items, listener).create());
    }

    public static <T> void showSeatDialog(Activity activity, int level, boolean locked, final T seat, final ValueCallback2<T> callback) {
        String msg = String.format("需要等级 %d", level);
        showSafely(activity, createAlertDialog(activity, msg, true, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) callback.onValue(seat);
            }
        }, null));
    }

    public static void showShareDialog(WeakReference<Activity> reference, String name, Object share, Object permission,
                                       Object video, Object playEndListener) {
        Activity activity = reference == null ? null : reference.get();
        if (activity == null) return;
        ToastUtils.show(activity, "share is not available");
    }

    // endregion

    // region solo calls

    /** price picker: prices min*1 … min*5 */
    public static void showSoloPriceDialog(Context context, int min, int interval, final IntCallback callback) {
        final int[] prices = new int[5];
        String[] items = new String[5];
        for (int i = 0; i < 5; i++) {
            prices[i] = min * (i + 1);
            items[i] = String.valueOf(prices[i]);
        }
        showSafely(context, new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) callback.onSelect(prices[which]);
            }
        }).create());
    }

    /** the price per minute of a call; confirm to call */
    public static void showCountDialog(Context context, int price, CancelableListener listener) {
        showConfirmWithCancel(context, String.format("通话价格 %d / 分钟，是否呼叫？", price), listener);
    }

    public static void showCancelDialog(Context context, CancelableListener listener) {
        showConfirmWithCancel(context, "确定取消呼叫吗？", listener);
    }

    /** incoming call (the caller's message): accept starts, refuse stops */
    public static void showCallDialog(Context context, IMReceiveEntity.UserCall userCall, final StateListener listener) {
        showSafely(context, new AlertDialog.Builder(context)
                .setMessage(userCall.getContent())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onStart();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onStop();
                    }
                })
                .setCancelable(false)
                .create());
    }

    /** other anchors open for calls, by nickname; the one chosen goes to the callback */
    public static void showOneToOneList(Context context, String title, final List<OneToOneEntity> items,
                                        final ValueCallback2<OneToOneEntity> callback) {
        List<String> labels = new ArrayList<>();
        if (items != null) for (OneToOneEntity t : items) labels.add(t.getNickname());
        showSafely(context, new AlertDialog.Builder(context).setTitle(title)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onValue(items.get(which));
                    }
                }).create());
    }

    // endregion

    private static void showSafely(Context context, Dialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dialog.show();
    }

    private static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) context.startActivity(intent);
    }
}
