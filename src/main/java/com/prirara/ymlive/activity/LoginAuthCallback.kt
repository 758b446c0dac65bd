/*
 * Routes the result of a one-key login token request to the listener's activity: a token goes to
 * phone login, and a cancel or failure only dismisses the loading dialog.
 */
package com.prirara.ymlive.activity

import com.prirara.ymlive.aliauthlogin.callback.AliAuthCallback

class LoginAuthCallback(private val permissionListener: MagicLoginActivityOnClickClosure2) : AliAuthCallback {
    override fun onCancel() {
        permissionListener.activity.mLoading?.dismiss()
    }

    override fun onSuccess(token: String, vendorName: String) {
        permissionListener.activity.loginWithPhone(token)
    }

    override fun onFailure(s: String?) {
        permissionListener.activity.mLoading?.dismiss()
    }
}
