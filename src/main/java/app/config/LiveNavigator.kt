/*
 * Opens the app's live-room, solo-call and chat screens from network-library response objects.
 * Response data is either turned into app entities by EntityConverter or copied into a
 * LiveRoomConfig or ChatUserEntity. The result is then passed to ActivityLauncher or placed in an
 * Intent as extras. The methods keep no state of their own; they read the current user and
 * preferences, and openPrivateChat also writes to the chat user cache.
 */
package app.config

import android.app.Activity
import android.content.Intent

import app.util.ActivityLauncher

import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.response.SoloInfo
import com.prirara.networklibrary.response.UserInfo
import com.prirara.networklibrary.response.VideoInfo
import com.valvivio.video.activity.LivePrepareActivity
import com.valvivio.video.activity.LiveWaitingCallActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.LiveRoomConfig
import com.valvivio.video.chat_new.ChatRoomUtil
import com.valvivio.video.chat_new.ChatUserUtil
import com.valvivio.video.chat_new.ChatUtil
import com.valvivio.video.chat_new.SingleChatActivity
import com.valvivio.video.chat_new.greendao.ChatUserEntity
import com.valvivio.video.db.AppSysPrefs

/**
 * Live navigator — navigation helpers for live rooms, solo calls and chats.
 */
object LiveNavigator {

    /** Open a video live room from networklibrary VideoInfo */
    fun openVideoLive(activity: Activity, videoInfo: VideoInfo) {
        // The VideoInfo is converted field by field by EntityConverter.toVideoEntity, and the true
        // flag is passed on to ActivityLauncher.start.
        ActivityLauncher.start(activity, EntityConverter.toVideoEntity(videoInfo), true)
    }

    /** Open the current user's own live room */
    fun openOwnLiveRoom(activity: Activity) {
        val config = LiveRoomConfig()
        // The room name comes from stored preferences, while the IM id comes from the current
        // user. The room is marked as the user's own and as not yet live.
        val sp = AppSysPrefs.getInstance(activity)
        config.name = sp.name
        val u = YZBApplication.getCurrentUser()
        config.imUser = u.imuser
        config.isLiveRoom = true
        config.isLive = false
        config.isSelfRoom = true
        ActivityLauncher.start(activity, config)
    }

    /** Open the live preparation screen */
    fun openLivePrepare(activity: Activity) {
        activity.startActivity(Intent(activity, LivePrepareActivity::class.java))
    }

    /** Open a solo (1-on-1) call waiting screen */
    fun openSoloWaiting(activity: Activity, soloInfo: SoloInfo) {
        val oneToOne = EntityConverter.toOneToOneEntity(soloInfo)
        val intent = Intent(activity, LiveWaitingCallActivity::class.java)
        // The converted entity travels under the "data" key, so the waiting screen has to read it
        // back with that same key.
        intent.putExtra("data", oneToOne)
        activity.startActivity(intent)
    }

    /** Open a user's live room (from UserInfo) */
    fun openUserLiveRoom(activity: Activity, userInfo: UserInfo) {
        val config = LiveRoomConfig()
        config.name = userInfo.name
        config.imUser = userInfo.getIMUserId()
        config.isLiveRoom = true
        // isLive is true only when living is exactly the string "1"; "0", any other text or null
        // all give false. isSelfRoom is not set here, so it keeps LiveRoomConfig's default.
        config.isLive = userInfo.living == "1"
        MagicLogger.d("config.name = ${config.name}  config.imUser = ${config.imUser}" +
                "  config.isLiveRoom = ${config.isLiveRoom}  config.isLive = ${config.isLive}" +
                "  config.isSelfRoom = ${config.isSelfRoom}")
        ActivityLauncher.start(activity, config)
    }

    /** Open a DM chat with a user */
    fun openPrivateChat(activity: Activity, userInfo: UserInfo) {
        val chatUserEntity = ChatUserEntity()
        chatUserEntity.logourl = userInfo.logourl
        chatUserEntity.imUser = userInfo.getIMUserId()
        chatUserEntity.number = userInfo.name
        chatUserEntity.nickname = userInfo.nickname
        // The other user is written to the chat user cache before the room is looked up and the
        // chat screen is opened.
        ChatUserUtil.saveUserinfoToCache(chatUserEntity)

        MagicLogger.d("logourl = ${chatUserEntity.logourl}  imUser = ${chatUserEntity.imUser}" +
                "  name = ${chatUserEntity.number}  nickname = ${userInfo.nickname}")

        // The room id is obtained for the pair made of the other user's IM id and the current
        // user's IM id, then passed to the chat screen under key_room_id.
        val roomId = ChatRoomUtil.createOrQueryRoom(
            "2", chatUserEntity.imUser, YZBApplication.getImUser()
        )

        val intent = Intent(activity, SingleChatActivity::class.java)
        intent.putExtra("key_im_user", chatUserEntity.imUser)
        intent.putExtra("key_im_nickname", chatUserEntity.nickname)
        intent.putExtra("key_room_id", roomId)
        activity.startActivity(intent)
    }

    /** Open a chat room by imUser ID */
    fun openChatRoom(activity: Activity, imUser: String) {
        ChatUtil.openChatRoomById(activity, imUser)
    }
}
