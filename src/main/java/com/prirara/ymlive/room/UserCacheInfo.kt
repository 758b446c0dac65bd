/*
 * Room entity holding one cached user profile in user_cache_info_table, with the name column as
 * primary key. Nearly every column is a nullable String, counts and flags included, and three are
 * nullable Booleans. Only userName goes through the constructor; the rest are mutable properties
 * filled in after construction. Equality and hashing use just the name, matching the primary key,
 * while toString prints every column for logging.
 */
package com.prirara.ymlive.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Since name alone is already the primary key, the unique index on uid, name and new_imuser can
 * never be violated by itself. new_imuser refers to IM_USER in IMChatRoomInfo's table. Deleting a
 * parent row resets this column to its default and does not remove the user row.
 */
@Entity(
    tableName = "user_cache_info_table",
    primaryKeys = ["name"],
    indices = [
        Index(value = ["uid", "name", "new_imuser"], unique = true)
    ],
    foreignKeys = [
        ForeignKey(
            entity = IMChatRoomInfo::class,
            parentColumns = ["IM_USER"],
            childColumns = ["new_imuser"],
            onDelete = ForeignKey.SET_DEFAULT
        )
    ]
)
/**
 * Because this data class has only userName in its constructor, the generated copy() and component
 * functions cover only the name. A copied object starts with every other property null.
 */
data class UserCacheInfo(
    @ColumnInfo(name = "name")
    var userName: String
) {

    /**
     * Nullable although it is in the unique index; SQLite treats NULLs as distinct there, so rows
     * with a null uid never clash on it.
     */
    @ColumnInfo(name = "uid")
    var uid: String? = null

    @ColumnInfo(name = "nickname")
    var nickname: String? = null

    @ColumnInfo(name = "logourl")
    var logourl: String? = null //头像的URL地址

    @ColumnInfo(name = "register_time")
    var registerTime: String? = null //注册(提交)时间

    @ColumnInfo(name = "gender")
    var gender: String? = null //性别

    @ColumnInfo(name = "vip")
    var vip: String? = null

    @ColumnInfo(name = "level")
    var level: String? = null

    @ColumnInfo(name = "vip_level")
    var vipLevel: String? = null //VIP等級

    @ColumnInfo(name = "anchor_level")
    var anchorLevel: String? = null //主播等级

    @ColumnInfo(name = "signature")
    var signature: String? = null

    @ColumnInfo(name = "birthday")
    var birthday: String? = null

    @ColumnInfo(name = "location")
    var location: String? = null

    @ColumnInfo(name = "imuser")
    var imuser: String? = null //IM通信用户名

    /**
     * Child column of the foreign key declared above. A null value is not checked against the
     * parent table.
     */
    @ColumnInfo(name = "new_imuser")
    var newImuser: String? = null //新IM

    @ColumnInfo(name = "followed")
    var followed: String? = null //關注狀態

    @ColumnInfo(name = "fans_count")
    var fansCount: String? = null //粉絲數量

    @ColumnInfo(name = "live_count")
    var liveCount: String? = null

    @ColumnInfo(name = "living_count")
    var livingCount: String? = null

    @ColumnInfo(name = "audio_count")
    var audioCount: String? = null

    @ColumnInfo(name = "images_count")
    var imagesCount: String? = null

    @ColumnInfo(name = "living")
    var living: String? = null

    @ColumnInfo(name = "like")
    var like: String? = null

    @ColumnInfo(name = "dislike")
    var dislike: String? = null

    @ColumnInfo(name = "live_time")
    var liveTime: String? = null //上次開播時間

    @ColumnInfo(name = "follow_count")
    var followCount: String? = null //關注數量

    @ColumnInfo(name = "watch_count")
    var watchCount: String? = null

    @ColumnInfo(name = "like_count")
    var likeCount: String? = null //點贊數量

    @ColumnInfo(name = "distance")
    var distance: String? = null

    @ColumnInfo(name = "followed_flag")
    var followedFlag: String? = null //關注狀態

    @ColumnInfo(name = "remarks")
    var remarks: String? = null //備註

    @ColumnInfo(name = "score")
    var score: String? = null //積分

    @ColumnInfo(name = "sign_days")
    var signDays: String? = null //簽到累計天數

    @ColumnInfo(name = "signed")
    var signed: String? = null //是否已簽到

    @ColumnInfo(name = "sendecoin")
    var sendecoin: String? = null //累計送金幣

    @ColumnInfo(name = "recvgift")
    var recvgift: String? = null ///累計收禮

    @ColumnInfo(name = "guarded_count")
    var guardedCount: String? = null //被守護人數

    /**
     * One of three Boolean? columns. Room stores these as integer 0 or 1 and keeps null as null.
     */
    @ColumnInfo(name = "send_immsg")
    var sendImmsg: Boolean? = null //true: 發私信 | false: 不發私信

    @ColumnInfo(name = "send_immsg_reason")
    var sendImmsgReason: Boolean? = null ///不發送私信理由

    @ColumnInfo(name = "usercenterbg")
    var usercenterbg: String? = null //个人中心背景图

    @ColumnInfo(name = "solo_permission")
    var soloPermission: Boolean? = null

    @ColumnInfo(name = "subscribed")
    var subscribed: String? = null

    /**
     * Prints each column under its database column name rather than the Kotlin property name, so
     * registerTime appears as register_time. UserCacheRepository logs entities through this.
     */
    override fun toString(): String {
        return "UserCacheInfo(name='$userName', uid=$uid, nickname=$nickname, logourl=$logourl, " +
                "register_time=$registerTime, gender=$gender, vip=$vip, level=$level, " +
                "vip_level=$vipLevel, anchor_level=$anchorLevel, signature=$signature, " +
                "birthday=$birthday, location=$location, imuser=$imuser, new_imuser=$newImuser, " +
                "followed=$followed, fans_count=$fansCount, live_count=$liveCount, " +
                "living_count=$livingCount, audio_count=$audioCount, images_count=$imagesCount, " +
                "living=$living, like=$like, dislike=$dislike, live_time=$liveTime, " +
                "follow_count=$followCount, watch_count=$watchCount, like_count=$likeCount, " +
                "distance=$distance, followed_flag=$followedFlag, remarks=$remarks, score=$score, " +
                "sign_days=$signDays, signed=$signed, sendecoin=$sendecoin, recvgift=$recvgift, " +
                "guarded_count=$guardedCount, send_immsg=$sendImmsg, " +
                "send_immsg_reason=$sendImmsgReason, usercenterbg=$usercenterbg, " +
                "solo_permission=$soloPermission, subscribed=$subscribed)"
    }

    /**
     * Two instances with the same userName are equal even when every other field differs, so sets
     * or distinct() collapse them into one entry, just as the table keeps one row per name.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserCacheInfo) return false

        return userName == other.userName
    }

    /**
     * Hashes only userName, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return userName.hashCode()
    }
}
