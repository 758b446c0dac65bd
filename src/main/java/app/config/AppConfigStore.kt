/*
 * Keeps app-wide settings in AppSysPrefs, mostly by turning server responses into preference
 * entries through EntityConverter. saveServerParams does most of the work: for many values it
 * writes the key when the value is present and removes it when empty. For goods, user images and
 * like pictures it also hands asset paths to ActivityLauncher, either right away or on
 * AsyncExecutor. The async tasks run after the method returns, so the keys they write, such as the
 * cached watermark image path, can appear later than the rest. The other methods persist the user,
 * assets, remarks and managers, reset tip flags and rebuild cache folders.
 */
package app.config

import android.content.Context
import android.text.TextUtils
import app.api.filter.FilterStore
import app.util.ActivityLauncher
import app.util.FileUtil
import app.util.StringUtil2
import app.util.UserHelper
import b.h.b.k.executor.AsyncExecutor
import com.google.gson.Gson
import com.prirara.networklibrary.response.AccountAssetInfo
import com.prirara.networklibrary.response.RemarkListInfo
import com.prirara.networklibrary.response.UserInfo
import com.prirara.networklibrary.response.UserManagerListInfo
import com.prirara.networklibrary.response.config.AppServerConfigInfo
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.db.AppSysPrefs
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 *
 *      app 配置管理类
 */

object AppConfigStore {



    /**
     * 重置各种提示的显示状态
     *
     * @param context Context
     */
     fun resetTips(context: Context) {
        // Sets each of the six tip flags back to false in the shared preference store.
        val prefs = AppSysPrefs.getInstance(context)
        //重置各种提示为未显示
        prefs.putBoolean("key_show_live_tip", false)
        prefs.putBoolean("key_show_head_tip", false)
        prefs.putBoolean("key_show_guard_tip", false)
        prefs.putBoolean("key_show_focus_tip", false)
        prefs.putBoolean("key_show_share_tip", false)
        prefs.putBoolean("key_show_gift_tip", false)
    }

    /**
     * 获取音乐缓存文件夹路径
     *
     * @return 音乐缓存文件夹路径
     */
    fun getMusicCacheDir(): String {
        // Builds the music folder from CACHE_ROOT plus CACHE_MUSIC_DOWNLOAD through
        // FileUtil.getSimpleFolder and returns it as a string.
        return FileUtil.getSimpleFolder(FileUtil.CACHE_ROOT, FileUtil.CACHE_MUSIC_DOWNLOAD)
    }

    /**
     * 保存当前登录的用户个人信息及im token
     */
    fun saveUserInfo(context: Context, userInfo: UserInfo) {
        // The converted user is set on the application, persisted and used for the IM token before
        // the three name and logo overrides below are applied.
        val user = EntityConverter.toUser(userInfo)
        YZBApplication.setUser(user)
        AppSysPrefs.getInstance(context).saveUser(user)
        UserHelper.saveImToken(context, user.im_token_info)
        // Each of logourl, nickname and name is copied onto the current application user only when
        // the response carries it, so a null field keeps whatever the converted user already had;
        // these assignments happen after saveUser was called.
        val logourl = userInfo.logourl
        if (null != logourl) {
            YZBApplication.getCurrentUser().logourl = logourl
        }
        val nickname = userInfo.nickname
        if (null != nickname) {
            YZBApplication.getCurrentUser().nickname = nickname
        }
        val name = userInfo.name
        if (null != name) {
            YZBApplication.getCurrentUser().name = name
        }
    }

    /**
     * 保存服务器返回的静态配置参数
     *
     *
     */
    fun saveServerParams(context: Context, appConfigInfo: AppServerConfigInfo) {
        // For most string fields below, a non-empty value is written and an empty or null one
        // removes the key, so a value dropped by the server does not linger from an earlier
        // response.
        val result = EntityConverter.toServerParam(appConfigInfo)
        val prefs = AppSysPrefs.getInstance(context)
        if (!TextUtils.isEmpty(result.alipay_switch)) {
            prefs.putString("key_param_alipay_switch", result.alipay_switch)
        } else {
            prefs.remove("key_param_alipay_switch")
        }
        if (!TextUtils.isEmpty(result.xiaokabi_switch)) {
            prefs.putString("key_param_xiaokabi_switch", result.xiaokabi_switch)
        } else {
            prefs.remove("key_param_xiaokabi_switch")
        }
        if (!TextUtils.isEmpty(result.xiaokabi_url)) {
            prefs.putString("key_param_xiaokabi_url", result.xiaokabi_url)
        } else {
            prefs.remove("key_param_xiaokabi_url")
        }
        if (!TextUtils.isEmpty(result.user_certification)) {
            prefs.putString("key_param_certifacation_switch", result.user_certification)
        } else {
            prefs.remove("key_param_certifacation_switch")
        }
        if (!TextUtils.isEmpty(result.user_certification_url)) {
            prefs.putString("key_param_certifacation_url", result.user_certification_url)
        } else {
            prefs.remove("key_param_certifacation_url")
        }
        if (!TextUtils.isEmpty(result.phone_bind)) {
            prefs.putString("key_param_phone_bind", result.phone_bind)
        } else {
            prefs.remove("key_param_phone_bind")
        }

        //商城地址
        if (!TextUtils.isEmpty(result.anchormall)) {
            prefs.putString("key_param_mall_url", result.anchormall)
        } else {
            prefs.remove("key_param_mall_url")
        }
        // Unlike the fields above, an empty huawei_url leaves any earlier stored value in place.
        if (!TextUtils.isEmpty(result.huawei_url)) {
            prefs.putString("key_param_huaWei_url", result.huawei_url)
        }
        //保存启屏列表
        if (result.screenlist == null || result.screenlist.size == 0) {
            prefs.remove("key_param_screen_list_json")
        } else {
            prefs.putString("key_param_screen_list_json",
                    Gson().toJson(result.screenlist))
        }

        // 存储点亮图片信息
        if (result.likepiclist == null || result.likepiclist.size == 0) {
            prefs.remove("server_like_image_info")
        } else {

            val likepiclist = result.likepiclist
            // Builds "start,end,url" records joined by "|", with no separator after the last; e.g.
            // (10,20,a.png) and (30,40,b.png) give "10,20,a.png|30,40,b.png".
            val sb = StringBuilder()
            val size = likepiclist.size
            for (i in 0 until size) {
                val entity = likepiclist[i]
                val filePath = entity.url
                sb.append(entity.start_time).append(",").append(entity.end_time)
                        .append(",").append(filePath)
                if (i != size - 1) {
                    sb.append("|")
                }

                // One RemoveLikePicFileTask is queued per picture on AsyncExecutor while the
                // string is still being built.
                AsyncExecutor.getInstance().execute(RemoveLikePicFileTask(filePath))
            }
            prefs.putString("server_like_image_info", sb.toString())

        }

        // 存储商品相关信息
        val gson = Gson()
        val goodslist = result.goodslist
        val newgoodslist = result.othergoodslist
        // An empty or missing goods list removes its JSON; otherwise the list is stored whole and
        // each entry's files are handled by type.
        if (goodslist == null || goodslist.isEmpty()) {
            prefs.remove("key_param_goods_json")
        } else {
            prefs.putString("key_param_goods_json", gson.toJson(goodslist))
            val size = goodslist.size
            for (i in 0 until size) {
                val goodsEntity = goodslist[i]
                val ani = goodsEntity.ani
                val pic = goodsEntity.pic
                // Type 0 goods queue their animation path on the executor; any other type is
                // handled inline, with anitype 3 keyed by the goods id and the picture passed to
                // removeFile as well.
                if (goodsEntity.type == 0) {
                    AsyncExecutor.getInstance().execute(RemoveGoodsAniFileTask(ani))
                } else {
                    if (goodsEntity.anitype == 3) {
                        ActivityLauncher.removeAniFileById(goodsEntity.id.toLong(), ani)
                    } else {
                        ActivityLauncher.removeFile(context, ani)
                    }
                    ActivityLauncher.removeFile(context, pic)
                }

                // 进化动画
                val evolveAni = goodsEntity.evolve_ani
                val evolveAniType = goodsEntity.evolve_anitype
                if (!TextUtils.isEmpty(evolveAni)) {
                    if (evolveAniType == 0) {
                        AsyncExecutor.getInstance().execute(RemoveEvolveAniFileTask(evolveAni))
                    } else {
                        // Reads the same field as evolveAniType, so this branch is taken when the
                        // evolve type is 3.
                        if (goodsEntity.evolve_anitype == 3) {
                            ActivityLauncher.removeAniFileById((-goodsEntity.id).toLong(),
                                    evolveAni)
                        } else if (evolveAniType == 5) {
                            ActivityLauncher.removeAniFileByTypeFive(-goodsEntity.id, evolveAni)
                        } else {
                            ActivityLauncher.removeFile(context, evolveAni)
                        }
                    }
                }
            }
        }

        // 存储新取商品相关信息
        if (newgoodslist == null || newgoodslist.isEmpty()) {
            prefs.remove("key_param_new_goods_json")
        } else {
            prefs.putString("key_param_new_goods_json",
                    gson.toJson(newgoodslist))
            val size = newgoodslist.size
            for (i in 0 until size) {
                val goodsEntity = newgoodslist[i]
                val anitype = goodsEntity.anitype
                val ani = goodsEntity.ani

                // For this list the base animation is handled only when anitype is 5; other types
                // of the main animation are not passed anywhere.
                if (anitype == 5) {
                    ActivityLauncher.removeAniFileByTypeFive(goodsEntity.id, ani)
                }

                // 新艾特礼物进化动画
                val evolveAni = newgoodslist[i].evolve_ani
                val evolveAniType = newgoodslist[i].evolve_anitype
                if (!TextUtils.isEmpty(evolveAni)) {
                    if (evolveAniType == 0) {
                        AsyncExecutor.getInstance().execute(RemoveNewEvolveAniFileTask(evolveAni))
                    } else if (evolveAniType == 3) {
                        // Same dispatch as the main goods list: 0 goes to the executor, 3 and 5
                        // use the negated id, anything else is removed with the context.
                        ActivityLauncher.removeAniFileById((-goodsEntity.id).toLong(), evolveAni)
                    } else if (evolveAniType == 5) {
                        ActivityLauncher.removeAniFileByTypeFive(-goodsEntity.id, evolveAni)
                    } else {
                        ActivityLauncher.removeFile(context, evolveAni)
                    }
                }
            }
        }


        // All the help-page URLs and task, share and comment lists below are updated only when the
        // main goods list is non-empty; otherwise every one of those keys keeps its previous
        // value, including the ones that would be removed.
        if (goodslist != null && goodslist.size > 0) {
            if (result.scoreinfo != null) {
                prefs.putString("user_score_url", result.scoreinfo!!.url)
            }

            if (result.inviteinfo != null) {
                prefs.putString("invite_register_url", result.inviteinfo!!.url)
                prefs.putString("key_param_invite_title", result.inviteinfo!!.title)
                prefs.putString("key_param_invite_desc", result.inviteinfo!!.description)
            }

            if (result.contactinfo != null) {
                prefs.putString("key_param_contact_info_url", result.contactinfo!!.url)
            }

            if (result.payinfo != null) {
                prefs.putString("key_param_pay_faq_url", result.payinfo!!.url)
            }

            if (result.assetinfo != null) {
                prefs.putString("key_param_asset_faq_url", result.assetinfo!!.url)
            }

            if (result.freeuserinfo != null) {
                prefs.putString("key_param_free_user_info_us_url",
                        result.freeuserinfo!!.url)
            }

            if (result.webchatinfo != null) {
                prefs.putString("key_param_web_chat_info_us_url", result.webchatinfo!!.url)
            }

            if (result.userlevelinfo != null) {
                prefs.putString("key_param_user_level_info_url",
                        result.userlevelinfo!!.url)
            }

            if (result.cashoutinfo != null) {
                prefs.putString("key_param_user_cashout_info", result.cashoutinfo!!.url)
            }

            // Inside the goods guard, each list follows the remove-if-empty rule, so an empty list
            // clears the key only while goods are present.
            if (result.daily_task_list == null || result.daily_task_list.size == 0) {
                prefs.remove("key_param_daily_task_json")
            } else {
                prefs.putString("key_param_daily_task_json",
                        gson.toJson(result.daily_task_list))
            }

            if (result.new_user_task_list == null || result.new_user_task_list.size == 0) {
                prefs.remove("key_param_new_user_task_json")
            } else {
                prefs.putString("key_param_new_user_task_json",
                        gson.toJson(result.new_user_task_list))
            }

            if (result.share == null || result.share.size == 0) {
                prefs.remove("key_param_share_json")
            } else {
                prefs.putString("key_param_share_json", gson.toJson(result.share))
            }
            if (result.an_comment == null || result.an_comment.size == 0) {
                prefs.remove("key_param_comment_json")
            } else {
                prefs.putString("key_param_comment_json",
                        gson.toJson(result.an_comment))
            }

        }

        // 保存认证信息
        if (result.certification != null) {
            prefs.putString("key_param_certification",
                    Gson().toJson(result.certification))
        }

        //下载水印源文件到本地
        val watermark = result.watermark
        val url = watermark?.url
        if (!TextUtils.isEmpty(url)) {
            // The image is fetched on the executor, and its local path is written later by
            // CacheWatermarkImageTask.
            AsyncExecutor.getInstance().execute(CacheWatermarkImageTask(url, prefs))
        }
        // Written even when watermark is null, in which case Gson produces the text "null".
        prefs.putString("key_param_watermark_json",
                Gson().toJson(watermark))

        val switchlist = result.switchlist
        if (switchlist != null) {
            //设置保存录像时长
            val saveDuration = switchlist.save_duration * 1000
            prefs.putInt("key_param_switch_save_duration", saveDuration.toInt())

            // Beauty is enabled only when live_beauty_enable is exactly 1; when switchlist is null
            // only the duration key is removed and this flag keeps its old value.
            val beauty = switchlist.live_beauty_enable == 1
            prefs.putBoolean("key_is_live_beauty_enabled", beauty)
        } else {
            prefs.remove("key_param_switch_save_duration")
        }


        if (result.recommendtype != null) {
            prefs.putString("key_param_recommend_type",
                    Gson().toJson(result.recommendtype))
        }

        // Key and IV are written only when non-empty, so an empty response keeps the values stored
        // earlier.
        if (!TextUtils.isEmpty(result.encrypt_key)) {
            prefs.putString("key_encrypt_key", result.encrypt_key)
        }

        if (!TextUtils.isEmpty(result.encrypt_iv)) {
            prefs.putString("key_encrypt_iv", result.encrypt_iv)
        }

        val giftQuantity = result.gift_quantity
        if (giftQuantity != null && giftQuantity.size > 0) {
            // Stored as one comma-joined string, e.g. [1, 10, 99] becomes "1,10,99"; an empty or
            // missing list leaves the key as it was.
            val quantitiesStr = StringUtil2.join(giftQuantity, ",")
            prefs.putString("key_param_goods_send_quantity", quantitiesStr)
        }

        if (result.user_image_list != null && result.user_image_list.size > 0) {
            prefs.putString("key_param_image_json", Gson().toJson(result.user_image_list))
            val list = result.user_image_list
            val size = list.size
            for (i in 0 until size) {
                val entity = list[i]
                val ani = entity.ani
                // Entries without an animation path are skipped before the type dispatch.
                if (TextUtils.isEmpty(ani))
                    continue

                // Type 5 and 3 use the entity id with their ActivityLauncher helpers, type 0 is
                // queued on the executor, and any other type is removed inline with the context.
                if (entity.anitype == 5) {
                    ActivityLauncher.removeAniFileByTypeFive(entity.id, ani)
                } else if (entity.anitype == 3) {
                    ActivityLauncher.removeAniFileById(entity.id.toLong(), ani)
                } else if (entity.anitype == 0) {
                    AsyncExecutor.getInstance().execute(RemoveUserImageFileTask(ani))
                } else {
                    ActivityLauncher.removeFile(context, ani)
                }
            }
        }

        // From here on, values are written without empty checks, so a null field is passed
        // straight to putString.
        prefs.putString("key_param_promotion_url", result.diamond_share_url)
        prefs.putBoolean("key_show91_game", result.isShow_game)
        prefs.putString("key_param_game_room_url", result.gm_hall_url)
        prefs.putBoolean("key_param_show_full_game", result.isShow_gm_hall)
        //声网key
        prefs.putString("key_param_agora_app_key", result.agora_app_id)
        //声网key
        prefs.putString("key_param_agora_app_key_pk_mic", result.ieasy_agora_app_id)
        // Trims and parses solo_active; " 2 " stores 2, while null or non-numeric text such as
        // "abc" stores 0.
        prefs.putInt("key_solo_active", result.solo_active?.trim()?.toIntOrNull() ?: 0)
        // Posted partway through saving, so every key written after this line has not yet been
        // updated when the message goes out.
        EventBus.getDefault().post(EventBusMessage(31))
        if (!TextUtils.isEmpty(result.lottery_h5_url)) {
            prefs.putString("key_live_luck_draw", result.lottery_h5_url)
        }


        //保存滤镜
        if (result.filter != null) {
            // Filters are handed to FilterStore only when present; a null filter leaves the stored
            // filters untouched.
            FilterStore.saveFilter(context, result.filter)
        }

        //官方商城
        prefs.putString("key_store_h5", result.official_shop_url)
        prefs.putInt("key_memeda", result.quick_gift_id)
        //直播间红包聊天
        prefs.putString("KEY_CHAT_HB", result.sxhb_desc)
        //直播间转账聊天
        prefs.putString("KEY_CHAT_ZZ", result.sxzz_desc)

        // isOn converts the text switches below; the lottery switch is kept as the string "1" or
        // "0", while pk and mic are stored as booleans.
        prefs.putBoolean("KEY_ANCHOR_LOCATION", result.isAclocation_type)

        // 保存线上抽奖功能的开关
        prefs.putString("lottery_limit", if (isOn(result.lotteryAvailable)) "1" else "0")

        //保存PK功能开关
        prefs.putBoolean("key_pk_enable", isOn(result.pk))

        //保存连麦功能开关
        prefs.putBoolean("key_mic_enable", isOn(result.mic))

        //开放视频往公开转换，和转私密弹窗
        prefs.putString("video_check_to_public_desc", result.video_check_to_public_desc)
        // Both dialog texts are stored as given, including null.
        prefs.putString("video_check_to_pay_desc", result.video_check_to_pay_desc)

        // 贵族礼物、豪华礼物分类名称
        prefs.putString("goods_fancy", result.goods_fancy)
        // Category names for the two gift groups are stored as given.
        prefs.putString("goods_luxury", result.goods_luxury)

        // wx_asset is serialised with the shared Gson instance only when present; a null value
        // keeps the old JSON.
        if (result.wx_asset != null) {
            prefs.putString("key_param_wx_asset_json", gson.toJson(result.wx_asset))
        }
        //接口配置的编译标记
        prefs.putString("KEY_PARAM_YB_ANDROID_TAG",result.yb_android_tag)

    }

    /**
     * 保存用户账号信息
     *
     * @param context
     * @param accountAssetInfo
     */
    fun saveAccountAsset(context: Context, accountAssetInfo: AccountAssetInfo) {
        // The two balances, barley and ecoin, are read from the converted asset entity and stored
        // as longs under separate keys.
        val result = EntityConverter.toMyAssetEntity(accountAssetInfo)
        AppSysPrefs.getInstance(context).putLong("key_param_asset_barley_account", result.barley)
        AppSysPrefs.getInstance(context).putLong("key_param_asset_e_coin_account", result.ecoin)
    }

    /**
     * 保存备注列表到本地
     *
     * @param context
     * @param remarkListInfo
     */
    fun saveRemarkList(context: Context, remarkListInfo: RemarkListInfo) {
        // Only the remark list from the converted entity is passed on to UserHelper.
        val userRemarks = EntityConverter.toUserRemarks(remarkListInfo)
        UserHelper.saveRemarks(context, userRemarks.remarklist)
    }

    /**
     * 保存管理员列表到本地
     *
     * @param context
     * @param userManagerListInfo
     */
    fun saveUserManagerList(context: Context, userManagerListInfo: UserManagerListInfo) {

        // Converts the manager list to a user array and hands its users to
        // ActivityLauncher.saveUsers.
        ActivityLauncher.saveUsers(EntityConverter.toUserEntityArray(userManagerListInfo).users, context)
    }

    /** a server switch sent as text: "1" or "true" is on */
    private fun isOn(value: String?): Boolean {
        // Both checks trim first and the text check ignores case, so " TRUE " and "1" are on,
        // while "0", "yes" and null are off.
        return value != null && (value.trim() == "1" || value.trim().equals("true", ignoreCase = true))
    }

    /**
     * Clears the cache root and the music download folder, then recreates both; clearing first
     * means each folder exists again afterwards.
     */
    fun recreateCacheDirs() {
        val cacheRoot = File(FileUtil.CACHE_ROOT)
        val tmp = File(FileUtil.CACHE_MUSIC_DOWNLOAD)
        FileUtil.clearDir(cacheRoot)
        FileUtil.clearDir(tmp)
        cacheRoot.mkdirs()
        tmp.mkdirs()
    }


    /**
     * Runs on AsyncExecutor, caches the image at url through ActivityLauncher and stores the
     * returned path under the watermark image key.
     */
    private class CacheWatermarkImageTask(
            private val url: String?,
            private val prefs: AppSysPrefs) : Runnable {

        override fun run() {
            val path = ActivityLauncher.cacheImage(url)
            prefs.putString("key_param_watermark_image_path", path)
        }
    }

    /**
     * 移除用户点亮图片文件
     */
    private class RemoveLikePicFileTask(private val path: String?) : Runnable {
        /**
         * Passes the stored path to the one-argument removeFile on the executor thread, unlike the
         * context overload used inline above.
         */
        override fun run() {
            ActivityLauncher.removeFile(path)
        }
    }

    /**
     * 移除用户商品动画文件
     */
    private class RemoveGoodsAniFileTask(private val path: String?) : Runnable {
        /**
         * Queued for type 0 goods only; passes the animation path to removeFile.
         */
        override fun run() {
            ActivityLauncher.removeFile(path)
        }
    }


    /**
     * 移除用户形象动画文件
     */
    private class RemoveUserImageFileTask(private val path: String?) : Runnable {
        /**
         * Queued for user images whose anitype is 0.
         */
        override fun run() {
            ActivityLauncher.removeFile(path)
        }
    }

    /**
     * 移除进化动画文件
     */
    private class RemoveEvolveAniFileTask(private val path: String?) : Runnable {
        /**
         * Queued for main goods whose evolve type is 0.
         */
        override fun run() {
            ActivityLauncher.removeFile(path)
        }
    }

    /**
     * 移除新艾特礼物进化动画文件
     */
    private class RemoveNewEvolveAniFileTask(private val path: String?) : Runnable {
        /**
         * Queued for new-list goods whose evolve type is 0.
         */
        override fun run() {
            ActivityLauncher.removeFile(path)
        }
    }

}
