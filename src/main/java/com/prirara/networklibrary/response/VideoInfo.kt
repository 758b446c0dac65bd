package com.prirara.networklibrary.response

import com.prirara.commonlibrary.utils.TimeUtil
import java.io.Serializable

/**
 * 一条直播/视频（videolist、nextvideo、searchinfos 等接口的 videos 元素）
 */
open class VideoInfo : Content(), Serializable {
    var topic_id: String? = null
    var permission: String? = null
    var port: String? = null
    var gps_latitude: String? = null
    var gps_longitude: String? = null
    var watch_count: String? = null
    var comment_count: String? = null
    var watching_count: String? = null
    var live_start_time: String? = null
    var live_stop_time: String? = null
    var live_start_time_span: String? = null
    var live_stop_time_span: String? = null
    var protocol: String? = null
    var play_url: String? = null
    var location: String? = null
    var nickname: String? = null
    var remarks: String? = null
    var living: String? = null
    var followed: String? = null
    var distance: String? = null
    var title: String? = null
    var logourl: String? = null
    var watchid: String? = null
    var like_count: String? = null
    var name: String? = null
    var gps: String? = null
    var living_status: String? = null
    var status: String? = null
    var chat_server_ip: String? = null
    var chat_server_port: String? = null
    var hcs_ip: String? = null
    var hcs_port: String? = null
    var vid: String? = null
    var thumb: String? = null
    var logo_thumb: String? = null
    var pinned: String? = null
    var share_url: String? = null
    var share_thumb_url: String? = null
    var vip: String? = null
    var living_device: String? = null
    var network_type: String? = null
    var duration: String? = null
    var new_imuser: String? = null
    var horizontal: String? = null
    var mode: String? = null
    var accompany: String? = null
    var bgpic: String? = null
    var password: String? = null
    var recommend: String? = null
    var extra: String? = null
    var sentTimeLength: String? = null
    var like: String? = null
    var dislike: String? = null
    var tad: String? = null
    var vc_enabled: String? = null
    var anchor_mall: String? = null
    var liveIconType: String? = null
    var channel_id: String? = null
    var recommend_name: String? = null

    var payment: Boolean? = null
    var hasData: Boolean? = null
    var is_solo_waiting: Boolean? = null

    /**
     * 回放时长（duration 秒数格式化为 HH:mm:ss）
     */
    val liveDuration: String?
        get() = duration?.toLongOrNull()?.let { TimeUtil.formatHH_mm_ss(it) }

    /**
     * 直播中 (living == "1")、生成中 (status == "2") 或已生成的回放；状态未知时为 null
     */
    fun videoStatus(): VideoStatus? {
        return when {
            living == "1" -> VideoStatus.LIVING
            status == STATUS_GENERATING -> VideoStatus.GENERATING
            status != null -> VideoStatus.GENERATED
            else -> null
        }
    }

    /**
     * 观看权限：付费视频（payment）优先，其余按 permission 取值
     */
    fun videoPermission(): VideoPermission? {
        if (payment == true) {
            return VideoPermission.PAYMENT
        }
        return when (permission) {
            "0" -> VideoPermission.PUBLIC
            "1" -> VideoPermission.PRIVATE
            "2" -> VideoPermission.ALL_FRIENDS
            "3" -> VideoPermission.PART_FRIENDS
            else -> null
        }
    }

    fun isVIP(): Boolean {
        return (vip?.toIntOrNull() ?: 0) > 0
    }

    enum class VideoStatus {
        GENERATED, GENERATING, LIVING
    }

    enum class VideoPermission {
        PUBLIC, PAYMENT, PRIVATE, ALL_FRIENDS, PART_FRIENDS
    }

    companion object {
        // status 为 "2" 表示视频正在生成
        private const val STATUS_GENERATING = "2"
    }
}
