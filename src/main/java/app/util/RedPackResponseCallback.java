/*
 * Applies the server's answer to a red-pack redemption. On success it re-enables the tapped view,
 * records the amount on the shared RedPackInfoEntity and shows the detail dialog. On error or
 * failure it notifies the listener and dismisses the dialog instead.
 */
package app.util;

import android.view.View;

import app.api.ApiCallback;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.RedPackEntity;
import com.valvivio.video.bean.socket.ChatRedPackUserEntity;
import com.valvivio.video.db.AppSysPrefs;

class RedPackResponseCallback extends ApiCallback<RedPackEntity> {
    final RedPackClickListener outer;

    RedPackResponseCallback(RedPackClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(RedPackEntity data) {
        outer.outer.setEnabled(true);
        outer.outer.setClickable(true);
        // Removing the click listener stops a second redemption from starting after this one
        // succeeded.
        outer.outer.setOnClickListener(null);
        outer.val$info.setCurrentUserAmount(data.getValue());
        outer.val$info.setNewRedPack(false);
        outer.val$iv_novice.setVisibility(View.GONE);
        // A positive value adds the current user to the pack's user list before the dialog opens,
        // so the dialog with mode 2 sees that entry; zero or less shows mode 1.
        if (data.getValue() > 0) {
            ChatRedPackUserEntity userEntity = new ChatRedPackUserEntity();
            userEntity.setUnm(YZBApplication.getCurrentUser().getName());
            userEntity.setUlg(YZBApplication.getCurrentUser().getLogourl());
            userEntity.setUnk(YZBApplication.getCurrentUser().getNickname());
            userEntity.setJe(data.getValue());
            // zj is 1 only when best equals 1; any other best value maps to 0.
            userEntity.setZj(data.getBest() == 1 ? 1 : 0);
            outer.val$info.getUsers().add(userEntity);
            DialogHelper.showRedPackDetailDialog(outer.val$activity, outer.val$info, 2, outer.outer);
            outer.val$info.setGetRedPack(true);

            AppSysPrefs ys = AppSysPrefs.getInstance(outer.val$activity);
            // The cached balance defaults to 0 and grows by the won value; for example, 50 plus 20
            // stores 70.
            long eCoin = ys.getLong("key_param_asset_e_coin_account", 0L);
            ys.putLong("key_param_asset_e_coin_account", eCoin + data.getValue());
        } else {
            DialogHelper.showRedPackDetailDialog(outer.val$activity, outer.val$info, 1, outer.outer);
            outer.val$info.setGetRedPack(false);
        }
        outer.val$listener.onRedPackSecondAction();
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        outer.val$listener.onRedPackThirdAction();
        outer.val$dialog.dismiss();
    }

    @Override
    public void onFailure(String response) {
        outer.val$listener.onRedPackThirdAction();
        outer.val$dialog.dismiss();
    }
}
