/*
 * Posts a notification built from a parsed PushInfo, and a tap on it broadcasts the push path to
 * NotificationClickReceiver. The same notificationId serves as both the PendingIntent request code
 * and the notify id, so each id gets its own click intent, and posting again with that id replaces
 * both. On API 26 and above the LIVE channel is created with high importance before posting. Null
 * PushInfo fields leave the title, text or path unset.
 */
package com.prirara.pushlibrary.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.prirara.pushlibrary.R
import com.prirara.pushlibrary.bean.PushInfo
import com.prirara.pushlibrary.receiver.NotificationClickReceiver

object NotificationPoster {

    fun showNotification(context: Context,notificationId: Int, pushInfo: PushInfo?) {
        // Clicking the notification is delivered to NotificationClickReceiver with the push path
        val intent = Intent(context, NotificationClickReceiver::class.java)
        intent.action = ""
        intent.putExtra("path", pushInfo?.custom_content?.path)
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so a
        // repost carries the new path rather than the old one.
        val pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT)

        var notificationManager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(context.applicationContext, NotificationChannelEnum.LIVE.channelID)
                .setContentTitle(pushInfo?.title)
                .setContentText(pushInfo?.description)
                .setSmallIcon(R.drawable.jpush_notification_icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        if (Build.VERSION.SDK_INT >= 26) {
            var channelId = NotificationChannelEnum.LIVE.channelID
            var channelName = NotificationChannelEnum.LIVE.channelName

            val notificationChannel: NotificationChannel

            run {
                notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(notificationChannel)
            }

            builder.setChannelId(channelId)
        }

        notificationManager.notify(notificationId, builder.build())
    }
}
