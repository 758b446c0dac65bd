/*
 * Caches a network UserInfo locally by copying it into a UserCacheInfo entity and passing that to
 * the user cache DAO. insertOrUpdateUserInfo builds the entity, logs it and then calls
 * insertUserCache, which returns the DAO's insert result. Both run synchronously on the caller's
 * thread. Rows are keyed by user name, so saving the same name again targets the same primary key.
 */
package com.prirara.ymlive.room

import android.content.Context
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.response.UserInfo

class UserCacheRepository(context: Context) {
    /**
     * Taken from MagicLiveDatabase.getDatabase once at construction and reused for every call.
     */
    private val userCacheDao = MagicLiveDatabase.getDatabase(context).userCacheInfoDao()

    fun insertOrUpdateUserInfo(userInfo: UserInfo?): Long? {
        // A null userInfo or null name yields an entity named with an empty string and all other
        // fields null, and it is still inserted. Each snake_case property on UserInfo maps one to
        // one onto a camelCase entity field, for example register_time to registerTime.
        return UserCacheInfo(userInfo?.name ?: "").apply {

            uid = userInfo?.uid

            nickname = userInfo?.nickname

            logourl = userInfo?.logourl

            registerTime = userInfo?.register_time

            gender = userInfo?.gender

            vip = userInfo?.vip

            level = userInfo?.level

            vipLevel = userInfo?.vip_level

            anchorLevel = userInfo?.anchor_level

            signature = userInfo?.signature

            birthday = userInfo?.birthday

            location = userInfo?.location

            imuser = userInfo?.imuser

            newImuser = userInfo?.new_imuser

            followed = userInfo?.followed

            fansCount = userInfo?.fans_count

            liveCount = userInfo?.live_count

            livingCount = userInfo?.living_count

            audioCount = userInfo?.audio_count

            imagesCount = userInfo?.images_count

            living = userInfo?.living

            like = userInfo?.like

            dislike = userInfo?.dislike

            liveTime = userInfo?.live_time

            followCount = userInfo?.follow_count

            watchCount = userInfo?.watch_count

            likeCount = userInfo?.like_count

            distance = userInfo?.distance

            followedFlag = userInfo?.followed_flag

            remarks = userInfo?.remarks

            score = userInfo?.score

            signDays = userInfo?.sign_days

            signed = userInfo?.signed

            sendecoin = userInfo?.sendecoin

            recvgift = userInfo?.recvgift

            guardedCount = userInfo?.guarded_count

            // These three Boolean fields are copied straight across, so UserInfo has to expose
            // them as Boolean or Boolean? for the assignments to type-check.
            sendImmsg = userInfo?.send_immsg

            sendImmsgReason = userInfo?.send_immsg_reason

            usercenterbg = userInfo?.usercenterbg

            soloPermission = userInfo?.solo_permission

            subscribed = userInfo?.subscribed
        }.also {
            // Runs after apply has filled every field, so the log line, via
            // UserCacheInfo.toString, shows the whole entity about to be written.
            MagicLogger.d("UserCacheRepository insertOrUpdateUserInfo $it")
        }.run {
            // Returns whatever the DAO insert gives back, as a nullable Long, unchanged.
            insertUserCache(this)
        }
    }

    fun insertUserCache(userCacheInfo: UserCacheInfo): Long? {
        // Hands the entity straight to the DAO without first looking up an existing row.
        return userCacheDao.insert(userCacheInfo)
    }
}
