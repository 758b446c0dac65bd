package com.prirara.ymlive.activity

import com.prirara.ymlive.aliauthlogin.callback.AliAuthCallback

class LoginAuthCallback(private val permissionListener: MagicLoginActivityOnClickClosure2) : AliAuthCallback {
    override fun onAuthDismissed() {
        permissionListener.activity.mLoading?.dismiss()
    }

    override fun onTokenReceived(token: String, vendorName: String) {
        MagicLoginActivity.startPhoneLogin(permissionListener.activity, token)
    }

    override fun onAuthFailed(s: String?) {
        permissionListener.activity.mLoading?.dismiss()
    }
}
