/*
 * Drives one seat slot in a live room: it shows the occupant's avatar and badge or an add
 * placeholder, and on tap opens a seat dialog that may buy the seat. showSeat fills seatInfo from
 * server data. onClick copies seatInfo into selectedSeat, which grabSeat and hasEnoughEcoin read.
 * setRoomId and setTargetId should be called before a grab, since both values go into the request.
 * A successful grab redraws the seat from the response and refreshes cached assets.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.api.ApiCacheHelper;
import app.api.ApiCallback;
import app.api.LiveApiClient;
import app.util.DialogHelper;
import app.util.ImageLoader2;
import app.util.ToastUtils;

import com.valvivio.video.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.SingleSeatInfoEntity;
import com.valvivio.video.db.AppSysPrefs;

public class SeatClickHandler implements View.OnClickListener {

    private View seatView;
    private ImageView logoImage;
    private ImageView placeholderImage;
    private boolean locked;
    private ImageView nobleImage;
    private SingleSeatInfoEntity seatInfo;
    private AppSysPrefs localStore;
    private String targetId;
    private String roomId;
    private boolean occupied = false;
    private SingleSeatInfoEntity selectedSeat;
    private Activity activity;

    public SeatClickHandler(Activity activity, View seatView, boolean locked) {
        this.activity = activity;
        this.locked = locked;
        bindViews(seatView);
        localStore = AppSysPrefs.getInstance(activity);
    }

    private void grabSeat() {
        // The local balance check runs first, so no request is sent when the stored balance is
        // below the seat price.
        if (!hasEnoughEcoin())
            return;
        // The request sends the room, the seat level, the next price and the target id.
        LiveApiClient.getInstance(YZBApplication.getContext()).getSeatInfo(roomId, selectedSeat.getLevel(), selectedSeat.getNext_ecoin(), targetId, new ApiCallback<SeatInfoEntity>() {
            @Override
            public void onSuccess(SeatInfoEntity seatInfoEntity) {
                showSeat(seatInfoEntity);
                ApiCacheHelper.cacheMyAsset(activity);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                // Two server error codes get their own messages; every other error and any failure
                // shows the occupied-seat toast.
                if ("E_ECOIN_NOT_ENOUGH".equals(message)) {
                    DialogHelper.showRechargeTip(activity, false);
                } else if ("E_GRAB_SEAT_VIP_LIMIT_FAIL".equals(message)) {
                    ToastUtils.showToast(activity, 2131232018, R.string.vip_level_limit);
                } else {
                    ToastUtils.showToast(activity, 2131232018, R.string.occupied_seat);
                }
            }

            @Override
            public void onFailure(String exception) {
                ToastUtils.showToast(activity, 2131232018, R.string.occupied_seat);
            }

            @Override
            public boolean showSystemErrorToast() {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Snapshot of the latest seat data. It stays null until showSeat has found a level-1
        // entry, and then the tap does nothing.
        selectedSeat = seatInfo;

        if (v.getId() == R.id.lay_seat_first) {
            selectedSeat = seatInfo;
        }
        if (selectedSeat == null)
            return;
        DialogHelper.showSeatDialog(activity, selectedSeat.getLevel(), locked, selectedSeat, singleSeatInfoEntity -> {
            if (locked) {
                ToastUtils.showToast(activity, 2131232018, R.string.seat_not_open);
            } else {
                // A locked seat only shows a toast. If the occupant's name matches the stored user
                // name, a toast is shown. Otherwise NOBLE_LEVEL is reset to 0 and a grab is
                // attempted.
                if (! localStore.getName().equals(selectedSeat.getName())) {
                    localStore.putInt("NOBLE_LEVEL", 0);
                    grabSeat();
                } else {
                    ToastUtils.showToast(activity, 2131232018, R.string.just_chill_at_this_seat_not_required_to_take_this_seat);
                }
            }
        });
    }

    private void bindViews(View root) {
        // Uses the first-seat views and registers this handler for taps on the seat.
        seatView = root.findViewById(R.id.lay_seat_first);
        logoImage = (ImageView) root.findViewById(R.id.iv_seat_logo_first);
        placeholderImage = (ImageView) root.findViewById(R.id.iv_seat_placeholder_first);
        nobleImage = (ImageView) root.findViewById(R.id.iv_seat_noble_first);
        seatView.setOnClickListener(this);
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void showSeat(SeatInfoEntity entity) {
        seatView.setVisibility(View.VISIBLE);
        // Only the level1 entry is used, and it is tagged as level 1. A seat counts as occupied
        // when that entry has a non-empty name.
        seatInfo = entity.getLevel1();
        if (seatInfo != null) {
            seatInfo.setLevel(1);
        }
        occupied = (seatInfo != null && !TextUtils.isEmpty(seatInfo.getName()));
        if (occupied) {
            placeholderImage.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            nobleImage.setVisibility(View.VISIBLE);

            // An occupant in stealth gets a generic avatar instead of a loaded image.
            if (entity.getLevel1().isLive_stealth()){
                logoImage.setImageResource(R.drawable.seat_avatar_others_3x);
            }else {
                ImageLoader2.loadImage(activity, logoImage, seatInfo.getLogourl());
            }
            showSeatBadge(activity, seatInfo, nobleImage);
        } else {
            placeholderImage.setVisibility(View.VISIBLE);
            placeholderImage.setImageResource(R.drawable.seat_add_3x);
            logoImage.setVisibility(View.GONE);
            nobleImage.setVisibility(View.GONE);
        }
    }

    private boolean hasEnoughEcoin() {
        // The stored balance defaults to 0. With a balance of 500 and a price of 800, the recharge
        // tip is shown and false is returned.
        long assets = AppSysPrefs.getInstance(activity).getLong("key_param_asset_e_coin_account", 0L);
        if (assets < selectedSeat.getNext_ecoin()) {
            DialogHelper.showRechargeTip(activity, false);
            return false;
        }
        return true;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    public static void showSeatBadge(Context context, SingleSeatInfoEntity seat, ImageView badge) {

        int id = -1;
        ApplicationInfo appInfo = context.getApplicationInfo();
        // Badge priority is rice ranking 1 to 3, then guard level 1 to 3, then noble level 1 to 7,
        // then VIP level 1 to 7, else a grey dot. With ranking 0 and guard level 2, ic_seat_guard2
        // is looked up by name.
        if (seat.getRice_ranking() > 0 && seat.getRice_ranking() <= 3) {
            id = context.getResources().getIdentifier("ic_seat_list" + seat.getRice_ranking(), "drawable", appInfo.packageName);
        } else {
            if (seat.getGt() > 0 && seat.getGt() <= 3) {
                id = context.getResources().getIdentifier("ic_seat_guard" + seat.getGt(), "drawable", appInfo.packageName);
            } else {
                if (seat.getNoble_level() > 0 && seat.getNoble_level() <= 7) {
                    id = context.getResources().getIdentifier("ic_seat_noble" + seat.getNoble_level(), "drawable", appInfo.packageName);
                } else {
                    if (seat.getVip_level() > 0 && seat.getVip_level() <= 7) {
                        id = context.getResources().getIdentifier("ic_seat_vip" + seat.getVip_level(), "drawable", appInfo.packageName);
                    } else {
                        id = R.drawable.grey_dot;
                    }
                }
            }
        }

        // Stealth overrides any badge chosen above with the grey dot.
        if (seat.isLive_stealth()){
            id = R.drawable.grey_dot;
        }
        if (id != -1) {
            badge.setImageResource(id);
        }
    }
}
