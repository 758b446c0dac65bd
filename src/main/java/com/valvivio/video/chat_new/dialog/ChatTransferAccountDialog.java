/*
 * A full-screen dialog that transfers e-coins to the chat partner identified by an imUser. On
 * construction, it loads the partner's cached info to show the avatar and nickname, and keeps the
 * partner's number for the request. Submitting non-empty trimmed input sends a GET with to_name,
 * to_imuser and ecoin, and the submit button stays disabled while the request runs. On a reply
 * with retval "ok" and a retinfo, the remaining e-coin balance is saved to preferences and the
 * dialog closes with a success toast. Any other reply, or a network error, closes it with the
 * server's reterr or a generic error toast.
 */
package com.valvivio.video.chat_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.ApiUrls;
import app.util.ToastUtils;
import net.http.HttpClient;
import net.http.callback.JsonCallback;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.R;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.object.entity.TransferAccountResult;
import com.valvivio.video.db.AppSysPrefs;

/**
 * IM聊天转账功能的弹框
 */
public class ChatTransferAccountDialog extends Dialog implements View.OnClickListener {

    /**
     * The context is used for Glide, the request tag, preferences and toasts.
     */
    private Context mContext;

    private String mImUser;//当前聊天人的imUser字段
    /**
     * This stays null when ChatUserUtil has no cached entry for mImUser, and it is sent as
     * to_name.
     */
    private String mName;//当前聊天人的name字段

    private ImageView mIvPhoto;
    private TextView mTvNickname;
    private EditText mEtAccount;
    private Button mBtnSubmit;

    public ChatTransferAccountDialog(@NonNull Context context, String imUser) {
        super(context, R.style.App_Dialog_Basic_Full);
        mContext = context;
        mImUser = imUser;
        setContentView(R.layout.chat_dialog_transfer_accounts);
        // Outside taps do not close it; closing goes through ivClose, the back key or a finished
        // request.
        setCanceledOnTouchOutside(false);
        Window win = this.getWindow();
        if (null != win) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
        // initView needs the layout set above, because it looks up views by id.
        initView();
    }

    private void initView() {
        mIvPhoto = this.findViewById(R.id.ivPhoto);
        mTvNickname = this.findViewById(R.id.tvNickname);
        mEtAccount = this.findViewById(R.id.etAccount);
        mBtnSubmit = this.findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(this);
        this.findViewById(R.id.ivClose).setOnClickListener(this);

        //获取聊天用户信息
        ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(mImUser);
        // Without cached info, the avatar and nickname keep their layout defaults.
        if (null != userEntity) {
            //加载图片
            Glide.with(mContext).load(userEntity.getLogourl()).placeholder(R.drawable.pic_head_default).into(mIvPhoto);
            mTvNickname.setText(userEntity.getNickname());

            //用户名
            mName = userEntity.getNumber();
        }
    }

    private void request(String ecoin) {
        // The request is tagged with the dialog's context, which groups it with other requests
        // under that tag.
        GetRequest request = HttpClient.get(ApiUrls.TRANSFER_ACCOUNT).tag(mContext);
        request.params("to_name", mName);
        request.params("to_imuser", mImUser);
        // The amount is sent as the trimmed text; only emptiness is checked before this call.
        request.params("ecoin", ecoin);
        request.execute(new JsonCallback<TransferAccountResult>() {
            @Override
            public void onStart(Request<TransferAccountResult, ? extends Request> request) {
                super.onStart(request);

                //禁止按钮点击
                mBtnSubmit.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mBtnSubmit.setEnabled(true);
            }

            @Override
            public void onSuccess(Response<TransferAccountResult> response) {
                TransferAccountResult bean = response.body();
                // A null body does nothing, so the dialog stays open and onFinish simply
                // re-enables the button.
                if (null != bean) {
                    // Success needs both "ok" and a non-null retinfo; "ok" with a null retinfo
                    // takes the failure branch and toasts reterr.
                    if ("ok".equals(bean.getRetval()) && null != bean.getRetinfo()) {

                        //更新e币余额
                        AppSysPrefs.getInstance(mContext).putLong("key_param_asset_e_coin_account", bean.getRetinfo().getRemain_ecoin());

                        //退出页面
                        showEndAndFinish(true, "");
                    } else {
                        showEndAndFinish(false, bean.getReterr());
                    }
                }
            }

            @Override
            public void onError(Response<TransferAccountResult> response) {
                super.onError(response);
                // Network and parse errors show the generic system error string rather than a
                // server message.
                showEndAndFinish(false, mContext.getString(R.string.str_system_error));
            }
        });
    }

    private void showEndAndFinish(boolean success, String toast) {
        // The dialog is dismissed first; the toast uses mContext, so it still appears after the
        // dialog closes.
        dismiss();
        if (success) {
            ToastUtils.show(mContext, R.string.transfer_account_success);
        } else {
            ToastUtils.show(mContext, toast);
        }
    }

    /**
     * Every close path goes through here, so the amount field is always empty the next time the
     * dialog shows.
     */
    @Override
    public void dismiss() {
        //去除EditText的内容
        mEtAccount.setText("");
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (R.id.ivClose == v.getId()) {
            this.dismiss();
        } else if (R.id.btnSubmit == v.getId()) {

            //输入数量
            String ecoin = mEtAccount.getText().toString().trim();
            // Input made only of spaces counts as empty because of the trim above.
            if (TextUtils.isEmpty(ecoin)) {
                ToastUtils.show(mContext, R.string.chat_transfer_accounts_no_empty);
                return;
            }

            //网络请求转账
            request(ecoin);
        }
    }

    @Override
    public void show() {
        // Showing adds nothing beyond the base dialog; the fields keep the values set in the
        // constructor.
        super.show();
    }
}
