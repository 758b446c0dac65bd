package com.prirara.ymlive.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.listener.StateListener
import com.prirara.ymlive.R
import com.valvivio.video.bean.chat.IMReceiveEntity

/**
 * 主页（首页）。各个页签由后续工作填充。
 */
class MagicMainActivity : MagicBaseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MagicMainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private var someWantSoloDialog: AlertDialog? = null

    override fun onCheckLogin() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_main)
    }

    /**
     * 有用户请求私聊（一对一）时弹出的对话框：接受、拒绝，或超时/关闭
     */
    fun showSomeWantSoloDialog(call: IMReceiveEntity.UserCall, listener: StateListener) {
        if (isFinishing) {
            listener.onPause()
            return
        }
        someWantSoloDialog?.dismiss()
        var answered = false
        val dialog = AlertDialog.Builder(this)
                .setTitle("私聊邀请")
                .setMessage(call.content ?: "${call.user} 想和你私聊")
                .setPositiveButton("接受") { _, _ ->
                    answered = true
                    listener.onStart()
                }
                .setNegativeButton("拒绝") { _, _ ->
                    answered = true
                    listener.onStop()
                }
                .create()
        dialog.setOnDismissListener {
            if (!answered) {
                answered = true
                listener.onPause()
            }
            if (someWantSoloDialog === dialog) someWantSoloDialog = null
        }
        someWantSoloDialog = dialog
        dialog.show()
        if (call.expire_time > 0) {
            window.decorView.postDelayed({ if (dialog.isShowing) dialog.dismiss() }, call.expire_time * 1000L)
        }
    }

    override fun onDestroy() {
        someWantSoloDialog?.dismiss()
        super.onDestroy()
    }
}
