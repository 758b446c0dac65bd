/*
 * Holds one server-sent block of app configuration as a Serializable object. Every field is a
 * mutable property defaulting to null, 0 or false, so an instance reads as empty or switched off
 * until something assigns it. A few read-only properties derive Boolean flags from the raw fields
 * on each access. No field is validated or kept in sync with another.
 */
package com.prirara.networklibrary.response.config

import com.prirara.networklibrary.response.UserImageListInfo
import java.io.Serializable

/**
 * For Java serialization to succeed, each non-null referenced object, including list contents and
 * nested info types, must itself be Serializable.
 */
class AppServerConfigInfo : Serializable {
    var user_image_list: List<UserImageListInfo>? = null
    var switchlist: SwitchListInfo? = null
    /**
     * Int switches here and below start at 0; the class attaches no meaning to any particular
     * value.
     */
    var phone_bind = 0
    var huawei_url: String? = null
    var inviteinfo: InviteInfo? = null
    var scoreinfo: ScoreInfo? = null
    var freeuserinfo: FreeUserInfo? = null

    //暗粉评论
    var an_comment: List<AnCommentInfo>? = null
    var ieasy_agora_app_id: String? = null

    //动漫形象
    var user_level_ani: String? = null
    var userlevelinfo: UserLevelInfo? = null
    var h5wxpay: String? = null

    //网页微信登录
    var webchatinfo: WebChatInfo? = null
    var cashoutinfo: CashOutInfo? = null
    var contactinfo: ContactInfo? = null

    //水印
    var watermark: WatermarkInfo? = null

    //小卡币是否开启
    var xiaokabi_switch = 0
    var xiaokabi_url: String? = null
    var quick_gift_id = 0

    //个用户认证上传照片地址
    var user_certification_url: String? = null
    var bgpiclist: List<BgPicListInfo>? = null
    var gm_hall_url: String? = null
    var gm_hall_flag = false
    var isShow_gm_hall = false
    var official_shop_url: String? = null
    var recommendtype: List<RecommendTypeInfo>? = null
    var filter: List<FilterInfo>? = null
    var vc_enabled = 0
    var private_letter_show = false
    var pk: String? = null
    var pk_background_pic: String? = null
    var isAclocation_type = false
    var screenlist: List<ScreenListInfo>? = null
    var share: List<ShareInfo>? = null
    var encrypt_iv: String? = null
    var encrypt_key: String? = null
    var home_page: String? = null
    var show_game = false
    var ym_android_tag: String? = null
    var diamond_share_url: String? = null
    var yb_android_tag: String? = null

    //阿里支付
    var alipay: String? = null
    var alipay_switch = false
    var solo_rate: String? = null
    var solo_active: String? = null
    var anchormall: String? = null
    var first_recharge: FirstRechargeInfo? = null
    var likepiclist: List<String>? = null
    var assetinfo: AssetInfo? = null
    var lotteryAvailable: String? = null
    var lottery_h5_url: String? = null
    var user_certification = 0
    var certification: List<CertificationInfo>? = null
    var goods_fancy: String? = null
    var goods_luxury: String? = null

    //赠送礼物数量列表
    var gift_quantity: List<String>? = null
    var noble_goods: List<GoodsListInfo>? = null
    var goodslist: List<GoodsListInfo>? = null
    var othergoodslist: List<GoodsListInfo>? = null
    var new_user_task_list: List<NewUserTaskList>? = null
    var buyback = 0
    var mic: String? = null
    var payinfo: PayInfo? = null

    //声网
    var agora_app_id: String? = null
    var daily_task_list: List<DailyTaskListInfo>? = null
    var sxhb_desc: String? = null
    var sxzz_desc: String? = null
    var video_check_to_pay_desc: String? = null
    var video_check_to_public_desc: String? = null
    var charitable_donation: CharitableDonation? = null
    var wx_asset: WxAssetEntity? = null
    /**
     * Plain alias that reads show_game on each access, with no stored copy.
     */
    val isShowGame: Boolean
        get() = show_game

    /**
     * True only when solo_rate is exactly the string "1"; null, "0" or "true" all give false.
     */
    val isShowPrivateLive: Boolean
        get() = "1" == solo_rate

    /**
     * Only null gives false; any assigned ym_android_tag, whatever its content, gives true.
     */
    val isVerifying: Boolean
        get() = ym_android_tag != null

    /**
     * Any non-null home_page gives true, so "0" yields true and null yields false.
     */
    val isVerifying2: Boolean
        get() = home_page != null || "1" == home_page

    /**
     * Holds three nullable strings and is Serializable, so it can travel inside the outer object.
     */
    class CharitableDonation : Serializable {
        var id: String? = null
        var code: String? = null
        var url: String? = null
    }
}
