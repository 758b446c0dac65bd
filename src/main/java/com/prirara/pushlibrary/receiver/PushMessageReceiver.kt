/*
 * Receives JPush callbacks and logs registration, connection, command, dismissal, custom-message,
 * open and action-button events. Only onNotifyMessageArrived does more: it parses the notification
 * extras JSON into PushInfo with Gson. It then hands that, with JPush's notification id, to
 * NotificationPoster, which posts the app's own notification whose taps go to
 * NotificationClickReceiver. The overrides that call super keep the base receiver's handling of
 * those events.
 */
package com.prirara.pushlibrary.receiver

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.google.gson.Gson
import com.prirara.commonlibrary.MagicLogger
import com.prirara.pushlibrary.bean.PushInfo
import com.prirara.pushlibrary.notification.NotificationPoster

class PushMessageReceiver : JPushMessageReceiver() {

    override fun onRegister(context: Context, registrationId: String) {
        MagicLogger.d("[onRegister] " + registrationId);
    }

    override fun onConnected(context: Context, isConnected: Boolean) {
        MagicLogger.d("[onConnected] " + isConnected);
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        MagicLogger.d("[onCommandResult] " + cmdMessage);
    }

    override fun onNotifyMessageDismiss(context: Context, notificationMessage: NotificationMessage) {
        MagicLogger.d("[onNotifyMessageDismiss] " + notificationMessage);
        val notificationId = notificationMessage.notificationId
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        MagicLogger.d("[onMessage] " + customMessage)
    }

    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        super.onNotifyMessageOpened(context, notificationMessage)
        MagicLogger.d("[onNotifyMessageOpened] " + notificationMessage);
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        super.onMultiActionClicked(context, intent)
        MagicLogger.d("[onMultiActionClicked] 用户点击了通知栏按钮");
        // The button's extra is read from the intent under JPush's action-extra key, and a missing
        // value is only logged.
        val nActionExtra = intent?.extras?.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")
        MagicLogger.d("[onMultiActionClicked] nActionExtra = " + nActionExtra);
        if (null == nActionExtra) {
            MagicLogger.d("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
        }
    }

    // The notification is built and shown by the app from the push extras
    override fun onNotifyMessageArrived(context: Context, notificationMessage: NotificationMessage) {
        //parse to render notification
        val pushInfo: PushInfo? = Gson().fromJson(notificationMessage.notificationExtras, PushInfo::class.java)

        NotificationPoster.showNotification(context,notificationMessage.notificationId,pushInfo)
    }

    companion object
}
