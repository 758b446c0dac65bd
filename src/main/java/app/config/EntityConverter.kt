/*
 * Turns response objects from the network library into the app's own bean classes so that screens
 * can use them. Five of the six converters serialize the source to JSON with Gson and parse that
 * JSON back as the target class. Fields carry over only where the JSON names of the two classes
 * match, and any other target field keeps its default. toVideoEntity instead copies each field by
 * hand, converting numbers and replacing nulls. Each call builds its own Gson and returns a new
 * object, so nothing is shared between calls.
 */
package app.config

import com.google.gson.Gson
import com.prirara.networklibrary.response.AccountAssetInfo
import com.prirara.networklibrary.response.RemarkListInfo
import com.prirara.networklibrary.response.SoloInfo
import com.prirara.networklibrary.response.UserInfo
import com.prirara.networklibrary.response.UserManagerListInfo
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.networklibrary.response.config.AppServerConfigInfo
import com.valvivio.video.bean.pay.MyAssetEntity
import com.valvivio.video.bean.serverparam.ServerParam
import com.valvivio.video.bean.solo.OneToOneEntity
import com.valvivio.video.bean.user.User
import com.valvivio.video.bean.user.UserEntityArray
import com.valvivio.video.bean.user.UserRemarks
import com.valvivio.video.bean.video.VideoEntity

/**
 * Entity converters from networklibrary response types to the app's entities.
 *
 * Most converters round-trip through Gson:
 *   val g = Gson()
 *   val entity = g.fromJson(g.toJson(xxxInfo), XxxEntity::class.java)
 */
object EntityConverter {

    /** Convert networklibrary UserInfo → app's User entity */
    fun toUser(userInfo: UserInfo): User {
        // A fresh Gson is created per call. toJson writes userInfo's fields as JSON, and fromJson
        // reads them into a new User by JSON name, so a field present in only one of the two
        // classes is dropped or left at its default.
        val g = Gson()
        return g.fromJson(g.toJson(userInfo), User::class.java)
    }

    /** Convert networklibrary VideoInfo → app's VideoEntity */
    fun toVideoEntity(videoInfo: VideoInfo): VideoEntity {
        // Fields are copied one at a time rather than through Gson. Numeric fields go through
        // toInt, toFloat or toLong, with a null source falling back to zero. For example, a null
        // watch_count becomes 0 and a null gps_latitude becomes 0f. The remaining fields are
        // assigned without conversion.
        val v = VideoEntity()
        v.topic_id = videoInfo.topic_id?.toInt() ?: 0
        v.permission = videoInfo.permission?.toInt() ?: 0
        v.port = videoInfo.port?.toInt() ?: 0
        v.gps_latitude = videoInfo.gps_latitude?.toFloat() ?: 0f
        v.watch_count = videoInfo.watch_count?.toInt() ?: 0
        v.comment_count = videoInfo.comment_count?.toInt() ?: 0
        v.watching_count = videoInfo.watching_count?.toInt() ?: 0
        v.live_stop_time = videoInfo.live_stop_time
        v.protocol = videoInfo.protocol
        v.play_url = videoInfo.play_url
        v.location = videoInfo.location
        v.nickname = videoInfo.nickname
        v.remarks = videoInfo.remarks
        v.gps_longitude = videoInfo.gps_longitude?.toFloat() ?: 0f
        v.live_stop_time_span = videoInfo.live_stop_time_span?.toLong() ?: 0L
        v.live_start_time = videoInfo.live_start_time
        // living, followed and living_status are written through setter methods rather than
        // property assignment, and each receives the converted Int, which is 0 when the source is
        // null.
        v.setLiving(videoInfo.living?.toInt() ?: 0)
        v.setFollowed(videoInfo.followed?.toInt() ?: 0)
        v.live_start_time_span = videoInfo.live_start_time_span?.toLong() ?: 0L
        v.distance = videoInfo.distance?.toInt() ?: 0
        v.title = videoInfo.title
        v.logourl = videoInfo.logourl
        v.watchid = videoInfo.watchid?.toInt() ?: 0
        v.like_count = videoInfo.like_count?.toInt() ?: 0
        v.name = videoInfo.name
        v.gps = videoInfo.gps?.toInt() ?: 0
        v.setLiving_status(videoInfo.living_status?.toInt() ?: 0)
        v.status = videoInfo.status?.toInt() ?: 0
        v.chat_server_ip = videoInfo.chat_server_ip
        v.chat_server_port = videoInfo.chat_server_port
        v.hcs_ip = videoInfo.hcs_ip
        v.hcs_port = videoInfo.hcs_port
        v.vid = videoInfo.vid
        v.thumb = videoInfo.thumb
        v.logo_thumb = videoInfo.logo_thumb
        v.pinned = videoInfo.pinned?.toInt() ?: 0
        v.share_url = videoInfo.share_url
        v.share_thumb_url = videoInfo.share_thumb_url
        v.vip = videoInfo.vip?.toInt() ?: 0
        v.living_device = videoInfo.living_device
        v.network_type = videoInfo.network_type
        v.duration = videoInfo.duration?.toInt() ?: 0
        // The target imuser is filled from new_imuser, not from a source field with the same name.
        v.imuser = videoInfo.new_imuser
        v.horizontal = videoInfo.horizontal?.toInt() ?: 0
        v.mode = videoInfo.mode?.toInt() ?: 0
        v.accompany = videoInfo.accompany?.toInt() ?: 0
        v.bgpic = videoInfo.bgpic
        v.password = videoInfo.password
        v.recommend = videoInfo.recommend?.toInt() ?: 0
        v.extra = videoInfo.extra
        v.sentTimeLength = videoInfo.sentTimeLength?.toLong() ?: 0L
        v.like = videoInfo.like?.toInt() ?: 0
        v.dislike = videoInfo.dislike?.toInt() ?: 0
        // The Boolean flags payment, hasData and is_solo_waiting default to false when the source
        // value is null.
        v.setPayment(videoInfo.payment ?: false)
        v.tad = videoInfo.tad?.toInt() ?: 0
        v.vc_enabled = videoInfo.vc_enabled?.toInt() ?: 0
        v.anchor_mall = videoInfo.anchor_mall
        v.liveIconType = videoInfo.liveIconType?.toInt() ?: 0
        v.setHasData(videoInfo.hasData ?: false)
        v.channel_id = videoInfo.channel_id
        v.setIs_solo_waiting(videoInfo.is_solo_waiting ?: false)
        return v
    }

    /** Convert networklibrary AppServerConfigInfo → app's ServerParam */
    @JvmStatic
    fun toServerParam(appConfigInfo: AppServerConfigInfo): ServerParam {
        // This uses the same JSON round trip as toUser. It is the only converter marked
        // @JvmStatic, so Java callers can call EntityConverter.toServerParam directly without
        // going through INSTANCE.
        val g = Gson()
        return g.fromJson(g.toJson(appConfigInfo), ServerParam::class.java)
    }

    /** Convert networklibrary AccountAssetInfo → app's MyAssetEntity */
    fun toMyAssetEntity(accountAssetInfo: AccountAssetInfo): MyAssetEntity {
        val g = Gson()
        return g.fromJson(g.toJson(accountAssetInfo), MyAssetEntity::class.java)
    }

    /** Convert networklibrary RemarkListInfo → app's UserRemarks */
    fun toUserRemarks(remarkListInfo: RemarkListInfo): UserRemarks {
        val g = Gson()
        return g.fromJson(g.toJson(remarkListInfo), UserRemarks::class.java)
    }

    /** Convert networklibrary UserManagerListInfo → app's UserEntityArray */
    fun toUserEntityArray(userManagerListInfo: UserManagerListInfo): UserEntityArray {
        val g = Gson()
        return g.fromJson(g.toJson(userManagerListInfo), UserEntityArray::class.java)
    }

    /** Convert networklibrary SoloInfo → app's OneToOneEntity */
    fun toOneToOneEntity(soloInfo: SoloInfo): OneToOneEntity {
        // LiveNavigator.openSoloWaiting puts this result into its Intent as the "data" extra for
        // the waiting-call screen.
        val g = Gson()
        return g.fromJson(g.toJson(soloInfo), OneToOneEntity::class.java)
    }

}
