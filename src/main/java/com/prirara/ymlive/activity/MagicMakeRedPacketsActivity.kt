/*
 * Lets the user create a single red packet with a whole-number amount and an optional title, then
 * hands the result back to the caller. A fragment opens it through launchForResult. onCreate
 * presets a cancelled result, so leaving by the toolbar or by back ends as RESULT_CANCELED. The
 * send button runs sendRedPacket, which calls WalletApi; once the server returns a packet code, it
 * replaces that result with RESULT_OK plus an extra describing the packet, and closes the screen.
 */
package com.prirara.ymlive.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.prirara.networklibrary.builder.CoinBuilder
import com.prirara.networklibrary.builder.SendMessageParamBuilder
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.WalletApi
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.MakeRedPacketInfo
import com.prirara.uilibrary.view.CNYEditText
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R

class MagicMakeRedPacketsActivity : MagicBaseActivity() {
    companion object {
        /**
         * 跳转到创建红包界面
         *
         * @param fragment
         * @param requestCode 请求码
         */
        fun launchForResult(fragment: Fragment, requestCode: Int) {
            // The caller receives the outcome in its onActivityResult under this requestCode.
            fragment.startActivityForResult(
                Intent(
                    fragment.context,
                    MagicMakeRedPacketsActivity::class.java
                ),
                requestCode
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_make_red_pockets)
        // Set before any input, so every exit except a successful send reports cancellation
        // together with the launching intent.
        setResult(Activity.RESULT_CANCELED, intent)
        findViewById<MagicToolBar>(R.id.toolbar)?.leftImageView?.setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_send_red_pack)
            ?.setOnClickListener { sendRedPacket() }
    }

    override fun onCheckLogin(): Boolean = true

    /**
     * 获取红包金额
     */
    private fun getAmount(): Double =
        findViewById<CNYEditText>(R.id.amount_edit_text)?.getPrice() ?: 0.0

    /**
     * 获取红包的标题
     */
    private fun getTitleText(): String? =
        findViewById<EditText>(R.id.tv_title)?.text?.toString()?.trim()


    /**
     * 发送红包
     */
    private fun sendRedPacket() {
        // The decimal amount is truncated, not rounded: 9.99 becomes 9, and 0.5 becomes 0, which
        // the check below rejects. A missing field reads as 0.0.
        val value = getAmount().toInt()
        if (value <= 0) {
            ToastUtils.showToast(applicationContext, "请输入红包金额");
            return
        }
        // A blank or whitespace-only title falls back to the default greeting, because
        // getTitleText trims before this emptiness check.
        val title = getTitleText()?.takeIf { it.isNotEmpty() } ?: "恭喜发财，大吉大利"
        mLoading?.show()

        WalletApi.makeRedPacket(
            applicationContext,
            CoinBuilder(applicationContext).apply {
                // The amount is sent as its integer text (for example, 9 is sent as "9"), and the
                // packet is always for one recipient.
                setEcoin("$value")
                setCount(1)
                setTitle(title)
            }.params
        ).subscribe(object : BaseObserver<BaseResponse<MakeRedPacketInfo>>(applicationContext) {
            override fun onSuccess(result: BaseResponse<MakeRedPacketInfo>) {
                if (result.isSuccess) {
                    // A successful response without a packet code leaves the activity open, with
                    // the cancelled result still in place.
                    result.data?.code?.let {
                        // 获取红包code
                        setResult(
                            Activity.RESULT_OK,
                            intent.also { intent ->
                                intent.putExtra(
                                    "EXTRA_SEND_RED_PACKET",
                                    SendMessageParamBuilder.SendRedPacket(
                                        title, value, it
                                    )
                                )
                            })
                        // finish only schedules closing; this callback keeps running and still
                        // dismisses the loading dialog below.
                        finish()
                    }

                } else {
                    if (result.isBalanceNotEnoughError) {
                        ToastUtils.showToast(applicationContext, "余额不足")
                    } else {
                        ToastUtils.showToast(applicationContext, result.errorStr)
                    }
                }
                mLoading?.dismiss()
            }

            override fun onFailure(throwable: Throwable) {
                throwable.printStackTrace()
                mLoading?.dismiss()
            }

        })


    }


}
