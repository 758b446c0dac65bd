/*
 * Holds a user profile whose values are almost all kept as nullable strings, with small helpers
 * that turn them into numbers, booleans, an IM id or a gender enum. The count getters parse their
 * string field and fall back to 0, the flag helpers compare against fixed strings, and getIMUserId
 * chooses between two id fields. Each helper only reads fields, so the fields can be filled in any
 * order before it is called. The class also nests itself through guarded_peoples.
 */
package com.prirara.networklibrary.response

import com.prirara.networklibrary.builder.RegisterByPhoneParamBuilder
import java.io.Serializable

open class UserInfo : Content(), Serializable {
    var uid: String? = null
    var name: String? = null
    var nickname: String? = null
    var logourl: String? = null
    var register_time: String? = null
    var gender: String? = null
    var certification: String? = null
    var vip: String? = null
    var level: String? = null
    var vip_level: String? = null
    var anchor_level: String? = null
    var signature: String? = null
    var birthday: String? = null
    var location: String? = null
    var authtype: String? = null

    var invite_url: String? = null
    var score_url: String? = null
    var share_url: String? = null

    var imuser: String? = null  // IM用户id
    var impwd: String? = null
    var sessionid: String? = null
    var auth: ArrayList<AuthInfo>? = null
    var im_token_info: IMTokenInfo? = null

    var new_imuser: String? = null

    var followed: String? = null
    var faned: String? = null

    var fans_count: String? = null
    var follow_count: String? = null
    var guarded_count: String? = null

    /**
     * Parses fans_count, giving 0 when it is null. A value that fails toInt also gives 0, after
     * printing the stack trace: "12" gives 12, but "3.5", "abc" or a number beyond the Int range
     * gives 0. getFollowCount, getLiveCount and getLikeCount below follow the same pattern.
     */
    fun getFansCount(): Int {
        var count = 0
        try {
            count = if (fans_count != null) fans_count!!.toInt() else 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    fun getFollowCount(): Int {
        var count = 0
        try {
            count = if (follow_count != null) follow_count!!.toInt() else 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    var live_count: String? = null
    var living_count: String? = null
    var audio_count: String? = null
    var images_count: String? = null
    var living: String? = null
    var like: String? = null
    var dislike: String? = null
    var live_time: String? = null
    var watch_count: String? = null

    var like_count: String? = null
    var distance: String? = null
    var followed_flag: String? = null
    var remarks: String? = null
    var score: String? = null
    var sign_days: String? = null
    var signed: String? = null
    var sendecoin: String? = null
    var recvgift: String? = null
    var send_immsg: Boolean? = null // 是否可以发送IM
    var send_immsg_reason: Boolean? = null
    var usercenterbg: String? = null
    var solo_permission: Boolean? = null

    var tags: ArrayList<UserTag>? = null
    /**
     * Holds nested UserInfo objects, so the toString output below also prints each nested object
     * in full.
     */
    var guarded_peoples: ArrayList<UserInfo>? = null

    fun getLiveCount(): Int {
        var count = 0
        try {
            count = if (live_count != null) live_count!!.toInt() else 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    fun getLikeCount(): Int {
        var count = 0
        try {
            count = if (like_count != null) like_count!!.toInt() else 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    var subscribed: String? = null

    /**
     * Only the exact string "1" counts as subscribed, so null, "true" and "01" all give false.
     */
    fun isSubscribed(): Boolean {
        return subscribed == "1"
    }

    /**
     * This compares against "0" rather than checking for a positive value, so any value other than
     * "0" gives true, including null and the empty string.
     */
    fun isVip(): Boolean {
        return "0" != vip
    }

    // 判断使用哪个IMUserId
    fun getIMUserId(): String {
        // Uses new_imuser first and imuser second, skipping a field that is null or empty. If both
        // fail, it returns "" instead of null, so callers test for empty rather than null.
        if (!new_imuser.isNullOrEmpty()) return new_imuser!!
        if (!imuser.isNullOrEmpty()) return imuser!!
        return ""
    }

    /**
     * Builds the string from the raw field values, so a null field prints as "null". It also
     * includes impwd and the full auth, tags and guarded_peoples lists. The sessionid field is
     * labelled "sessionId" in the output.
     */
    override fun toString(): String {
        return "UserInfo(" +
                "uid=$uid, name=$name, nickname=$nickname," +
                " logourl=$logourl, register_time=$register_time, " +
                "gender=$gender, certification=$certification, " +
                "vip=$vip, level=$level, vip_level=$vip_level, anchor_level=$anchor_level," +
                " signature=$signature, birthday=$birthday, " +
                "location=$location, authtype=$authtype, " +
                "invite_url=$invite_url, score_url=$score_url, share_url=$share_url, " +
                "imuser=$imuser, impwd=$impwd, " +
                "sessionId=$sessionid, auth=$auth," +
                " im_token_info=$im_token_info," +
                " new_imuser=$new_imuser, " +
                "followed=$followed, faned=$faned, " +
                "fans_count=$fans_count, live_count=$live_count, " +
                "living_count=$living_count, audio_count=$audio_count, " +
                "images_count=$images_count, living=$living, " +
                "like=$like, dislike=$dislike, live_time=$live_time, " +
                "follow_count=$follow_count, watch_count=$watch_count, like_count=$like_count," +
                " distance=$distance, " +
                "followed_flag=$followed_flag, " +
                "remarks=$remarks, score=$score, sign_days=$sign_days, signed=$signed, " +
                "sendecoin=$sendecoin, recvgift=$recvgift," +
                " guarded_count=$guarded_count, send_immsg=$send_immsg, " +
                "send_immsg_reason=$send_immsg_reason," +
                " usercenterbg=$usercenterbg, solo_permission=$solo_permission, " +
                "tags=$tags, guarded_peoples=$guarded_peoples," +
                " subscribed=$subscribed)"
    }

    /**
     * Only the exact lowercase "female" maps to WOMAN. Any other value, including null or
     * "Female", maps to MAN.
     */
    fun getGender2(): RegisterByPhoneParamBuilder.Gender {
        return if ("female" == gender) RegisterByPhoneParamBuilder.Gender.WOMAN else RegisterByPhoneParamBuilder.Gender.MAN
    }
}
