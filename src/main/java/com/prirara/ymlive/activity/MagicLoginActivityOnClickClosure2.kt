/*
 * Handles the permission result for the login activity. When permissions are granted and one-key
 * login is supported, it shows loading and requests a token through LoginAuthCallback. Otherwise a
 * dialog offers password login. Denied permissions trigger nothing.
 */
package com.prirara.ymlive.activity

import com.garnetro.permissionslibrary.listener.OnRequestPermissionsListener
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.ymlive.aliauthlogin.AliAuthLoginHelper

class MagicLoginActivityOnClickClosure2(val activity: MagicLoginActivity) : OnRequestPermissionsListener {

    override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
        if (activity.checkOneKeyLogin()){
            activity.mLoading?.show()
            AliAuthLoginHelper.getInstance().requestToken(LoginAuthCallback(this))
        }else{
            BasicDialog.Builder(activity).apply {
                setTitle("当前设备不支持一键登录\n" + "请使用密码登录")
                setRightButton("密码登录") { _, _ ->
                    activity.updateLoginModeViews(false)
                }
            }.build().show()
        }
    }

    override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {
    }
}
