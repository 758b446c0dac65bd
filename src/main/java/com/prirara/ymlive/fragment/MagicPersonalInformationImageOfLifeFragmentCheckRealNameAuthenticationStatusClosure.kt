/*
 * Routes the real-name authentication status response for the life-image fragment through an
 * if-else chain, so only the first matching case runs: success with authentication passes the
 * camera and external-storage permission names and the fragment to a_2.c.a, while each error flag
 * leads to a toast or a dialog.
 */
package com.prirara.ymlive.fragment

import com.garnetro.permissionslibrary.a_2
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.RealNameAuthenticationStatusInfo
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.activity.MagicBaseActivity

internal class MagicPersonalInformationImageOfLifeFragmentCheckRealNameAuthenticationStatusClosure(private val fragment: MagicPersonalInformationImageOfLifeFragment) : (BaseResponse<RealNameAuthenticationStatusInfo>) -> Unit {

    override fun invoke(response: BaseResponse<RealNameAuthenticationStatusInfo>) {
        // The safe call on data means success with a null payload falls through to the error
        // checks, and ends at the errorStr toast if no error flag is set.
        if (response.isSuccess && response.data?.isRealNameAuthentication() == true) {
            a_2.c.a(
                0,
                arrayListOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"),
                fragment
            )
        } else if (response.isNotBindPhoneError) {
            fragment.apply { ToastUtils.showToast(mApplicationContext, "未绑定手机号") }
        } else if (response.isNotRealNameAuthenticationError) {
            (fragment.activity as MagicBaseActivity).apply {
                // The dialog uses the host activity as its context, so the fragment must be
                // attached to a MagicBaseActivity or the cast throws.
                val builder =
                    BasicDialog.Builder(this)
                //设置标题
                builder.setTitle("未实名认证")
                // Only the right button is set; tapping it opens the web view configured under the
                // authentication title.
                builder.setRightButton(
                    "去认证"
                ) { _, _ ->
                    (fragment.activity as MagicBaseActivity).openWebViewByConfig(
                        "实名认证"
                    )
                }
                builder.build().show()
            }
        } else if (response.isNotRealNameAuthenticationWaitingError) {
            (fragment.activity as MagicBaseActivity).apply {
                val builder =
                    BasicDialog.Builder(this)
                //设置标题
                builder.setTitle("实名认证正在审核")
                builder.build().show()
            }
        } else {
            // Any other failure toasts the response's errorStr.
            fragment.apply { ToastUtils.showToast(mApplicationContext, response.errorStr) }
        }
    }
}
