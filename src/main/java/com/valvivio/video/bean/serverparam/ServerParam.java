/*
 * Holds the app-wide settings the server returns, as one flat bean of private fields, each read
 * and written only through its own getter and setter, with no logic, validation or derived values.
 * Field names keep snake_case keys like those in the sample comments, and the structured values
 * point at sibling entity types such as ShareEntity, SwitchListEntity, GoodsEntity and H5Entity.
 * Nothing fixes a call order: any setter may run at any time, and each getter returns whatever was
 * last stored, or the Java default if nothing was.
 */
package com.valvivio.video.bean.serverparam;

import com.lantavel.bean.CommentPreparesBean;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.task.TaskListEntity;

import java.util.List;

/**
 * No constructor is declared, so until a setter runs every object and String field is null, every
 * int is 0 and every boolean is false.
 */
public class ServerParam {
    /**
     * is_video : 1
     * title : ["yzbshare1","yzbshare2","yzbshare3"]
     * descript : ["yzbcontent1","yzbcontent2","yzbcontent3"]
     * type : 0
     */

    private List<ShareEntity> share;
    /**
     * level : 1
     * certification : 3
     * username : 测试
     */

    private List<CertificationEntity> certification;

    /**
     * This field has no accessor named after it; the only way in or out is getSolo_active and
     * setSolo_active, which read and write it.
     */
    private String solo_rate;//开启单挑的积分界定

    /**
     * Kept as a String rather than a number or enum, so whatever status text the server sends is
     * stored unchanged and must be compared as text.
     */
    private String user_certification;//实名认证状态
    private String user_certification_url;//认证地址
    /**
     * Nothing here checks the range, so values other than the two documented ones are stored as
     * they are.
     */
    private int vc_enabled;//0不加密，1加密
    /**
     * AES itself accepts only 128, 192 or 256-bit keys, so any length check has to happen where
     * this string becomes key bytes; none is done here.
     */
    private String encrypt_key;//AES秘钥
    private String encrypt_iv;//AES偏移量
    private String lottery_h5_url;//抽奖地址

    /**
     * Being a primitive boolean, this reads false until setAclocation_type(true) is called.
     */
    private boolean aclocation_type;//是否开始获取地理位置信息

    private String goods_luxury;//豪华礼物
    private String goods_fancy;//幻彩礼物
    /**
     * Quantities arrive as strings, so a caller doing arithmetic must parse each entry first.
     */
    private List<String> gift_quantity;//礼物数量
    /**
     * Read and written through isShow_gm_hall and setShow_gm_hall, whose names differ from this
     * field's name.
     */
    private boolean gm_hall_flag;//GM大厅按钮是否显示
    private String gm_hall_url;
    /**
     * Shares its element type with noble_goods and goodslist; the three lists are stored
     * separately and none is merged into another.
     */
    private List<GoodsEntity> othergoodslist; //可以刷的礼物id
    /**
     * An int defaulting to 0, so a caller cannot tell an unset id from an id of 0.
     */
    private int quick_gift_id;//快速赠送礼物的id

    private List<GoodsEntity> noble_goods;//贵族礼物ID
    private List<RecommendTypeEntity> recommendtype;
    private String user_level_ani;


    /**
     * A single object rather than a list, unlike most of the entity-typed fields here.
     */
    private PublicBenefitActivityEntity charitable_donation;

    private List<GoodsEntity> goodslist;


    private WxAssetEntity wx_asset;

    /**
     * Typed as STFilterEntity, the one entity in this file whose type name is not spelled out from
     * its field name.
     */
    private List<STFilterEntity> filter;
    /**
     * The only element type taken from the com.lantavel.bean package rather than this app's own
     * bean packages.
     */
    private List<CommentPreparesBean> an_comment;
    private boolean show_game;
    private WatermarkEntity watermark;
    /**
     * Switches such as this one, phone_bind and xiaokabi_switch are held as Strings, not booleans,
     * so callers must test them by string comparison.
     */
    private String alipay_switch;
    private String phone_bind;
    private List<SplashScreen> screenlist;
    private String xiaokabi_switch;
    private String xiaokabi_url;
    /**
     * One SwitchListEntity object that groups several further flags; it stays null until
     * setSwitchlist is called.
     */
    private SwitchListEntity switchlist;
    /**
     * Kept apart from agora_app_id; each has its own accessor pair and neither falls back to the
     * other when empty.
     */
    private String ieasy_agora_app_id;
    private String huawei_url;
    private List<LikePicEntity> likepiclist;
    private String pk;
    private String lotteryAvailable;

    private String yb_android_tag;
    private String mic;
    private String diamond_share_url;
    private String h5wxpay;
    /**
     * This and the other H5Entity fields below (nine in all) share one type but are stored and set
     * independently.
     */
    private H5Entity payinfo;
    private H5Entity webchatinfo;
    private H5Entity cashoutinfo;
    private H5Entity contactinfo;
    private H5Entity userlevelinfo;
    private H5Entity freeuserinfo;
    private H5Entity inviteinfo;
    private H5Entity assetinfo;
    /**
     * The daily and new-user task lists share TaskListEntity elements yet are two separate lists
     * with separate setters.
     */
    private List<TaskListEntity> daily_task_list;
    private List<TaskListEntity> new_user_task_list;
    private String agora_app_id;
    private H5Entity scoreinfo;

    private String anchormall;
    private List<UserImageEntity> user_image_list;

    private String video_check_to_public_desc;
    private String video_check_to_pay_desc;
    private String sxzz_desc;
    private String sxhb_desc;
    private String official_shop_url;

    /**
     * Like every setter here, it stores the argument as given, including null, with no trimming or
     * checks.
     */
    public void setAgora_app_id(String agora_app_id) {
        this.agora_app_id = agora_app_id;
    }

    public String getAgora_app_id() {
        return agora_app_id;
    }

    public void setVideo_check_to_public_desc(String video_check_to_public_desc) {
        this.video_check_to_public_desc = video_check_to_public_desc;
    }

    public void setVideo_check_to_pay_desc(String video_check_to_pay_desc) {
        this.video_check_to_pay_desc = video_check_to_pay_desc;
    }

    public void setSxzz_desc(String sxzz_desc) {
        this.sxzz_desc = sxzz_desc;
    }

    public void setSxhb_desc(String sxhb_desc) {
        this.sxhb_desc = sxhb_desc;
    }

    public String getVideo_check_to_public_desc() {
        return video_check_to_public_desc;
    }

    public String getVideo_check_to_pay_desc() {
        return video_check_to_pay_desc;
    }

    public String getSxzz_desc() {
        return sxzz_desc;
    }

    public String getSxhb_desc() {
        return sxhb_desc;
    }

    /**
     * Like every list getter here, it returns the stored List reference itself, so a caller that
     * changes the list changes this bean's state too.
     */
    public List<UserImageEntity> getUser_image_list() {
        return user_image_list;
    }

    public void setUser_image_list(List<UserImageEntity> user_image_list) {
        this.user_image_list = user_image_list;
    }

    public String getAnchormall() {
        return anchormall;
    }

    public void setAnchormall(String anchormall) {
        this.anchormall = anchormall;
    }

    public H5Entity getScoreinfo() {
        return scoreinfo;
    }

    public void setScoreinfo(H5Entity scoreinfo) {
        this.scoreinfo = scoreinfo;
    }

    /**
     * The accessors are not grouped by field order, so mic's getter and setter are far apart in
     * the file.
     */
    public String getMic() {
        return mic;
    }

    /**
     * Returns null, not an empty list, when setDaily_task_list was never called.
     */
    public List<TaskListEntity> getDaily_task_list() {
        return daily_task_list;
    }

    public void setDaily_task_list(List<TaskListEntity> daily_task_list) {
        this.daily_task_list = daily_task_list;
    }

    public List<TaskListEntity> getNew_user_task_list() {
        return new_user_task_list;
    }

    public void setNew_user_task_list(List<TaskListEntity> new_user_task_list) {
        this.new_user_task_list = new_user_task_list;
    }

    public H5Entity getAssetinfo() {
        return assetinfo;
    }

    public void setAssetinfo(H5Entity assetinfo) {
        this.assetinfo = assetinfo;
    }

    public H5Entity getWebchatinfo() {
        return webchatinfo;
    }

    public void setWebchatinfo(H5Entity webchatinfo) {
        this.webchatinfo = webchatinfo;
    }

    public String getLottery_h5_url() {
        return lottery_h5_url;
    }

    public void setLottery_h5_url(String lottery_h5_url) {
        this.lottery_h5_url = lottery_h5_url;
    }

    /**
     * Returns the same H5Entity object that was stored, so edits made through it are seen by every
     * later reader.
     */
    public H5Entity getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(H5Entity payinfo) {
        this.payinfo = payinfo;
    }

    public H5Entity getCashoutinfo() {
        return cashoutinfo;
    }

    public void setCashoutinfo(H5Entity cashoutinfo) {
        this.cashoutinfo = cashoutinfo;
    }

    public H5Entity getContactinfo() {
        return contactinfo;
    }

    public void setContactinfo(H5Entity contactinfo) {
        this.contactinfo = contactinfo;
    }

    public H5Entity getUserlevelinfo() {
        return userlevelinfo;
    }

    public void setUserlevelinfo(H5Entity userlevelinfo) {
        this.userlevelinfo = userlevelinfo;
    }

    public H5Entity getFreeuserinfo() {
        return freeuserinfo;
    }

    public void setFreeuserinfo(H5Entity freeuserinfo) {
        this.freeuserinfo = freeuserinfo;
    }

    public H5Entity getInviteinfo() {
        return inviteinfo;
    }

    public void setInviteinfo(H5Entity inviteinfo) {
        this.inviteinfo = inviteinfo;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public String getYb_android_tag() {
        return yb_android_tag;
    }

    public void setYb_android_tag(String yb_android_tag) {
        this.yb_android_tag = yb_android_tag;
    }

    public String getDiamond_share_url() {
        return diamond_share_url;
    }

    public void setDiamond_share_url(String diamond_share_url) {
        this.diamond_share_url = diamond_share_url;
    }

    public String getH5wxpay() {
        return h5wxpay;
    }

    public void setH5wxpay(String h5wxpay) {
        this.h5wxpay = h5wxpay;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public List<RecommendTypeEntity> getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(List<RecommendTypeEntity> recommendtype) {
        this.recommendtype = recommendtype;
    }

    public List<LikePicEntity> getLikepiclist() {
        return likepiclist;
    }

    public void setLikepiclist(List<LikePicEntity> likepiclist) {
        this.likepiclist = likepiclist;
    }

    public String getUser_level_ani() {
        return user_level_ani;
    }

    public void setUser_level_ani(String user_level_ani) {
        this.user_level_ani = user_level_ani;
    }

    public SwitchListEntity getSwitchlist() {
        return switchlist;
    }

    public void setSwitchlist(SwitchListEntity switchlist) {
        this.switchlist = switchlist;
    }

    public String getIeasy_agora_app_id() {
        return ieasy_agora_app_id;
    }

    public void setIeasy_agora_app_id(String ieasy_agora_app_id) {
        this.ieasy_agora_app_id = ieasy_agora_app_id;
    }

    public String getHuawei_url() {
        return huawei_url;
    }

    public void setHuawei_url(String huawei_url) {
        this.huawei_url = huawei_url;
    }

    public List<SplashScreen> getScreenlist() {
        return screenlist;
    }

    public void setScreenlist(List<SplashScreen> screenlist) {
        this.screenlist = screenlist;
    }

    public String getPhone_bind() {
        return phone_bind;
    }

    public void setPhone_bind(String phone_bind) {
        this.phone_bind = phone_bind;
    }

    public List<CertificationEntity> getCertification() {
        return certification;
    }

    public void setCertification(List<CertificationEntity> certification) {
        this.certification = certification;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean; the name after the prefix
     * matches the field.
     */
    public boolean isAclocation_type() {
        return aclocation_type;
    }

    public void setAclocation_type(boolean aclocation_type) {
        this.aclocation_type = aclocation_type;
    }

    public String getUser_certification() {
        return user_certification;
    }

    public void setUser_certification(String user_certification) {
        this.user_certification = user_certification;
    }

    public String getUser_certification_url() {
        return user_certification_url;
    }

    public void setUser_certification_url(String user_certification_url) {
        this.user_certification_url = user_certification_url;
    }

    public String getGoods_luxury() {
        return goods_luxury;
    }

    public void setGoods_luxury(String goods_luxury) {
        this.goods_luxury = goods_luxury;
    }

    public String getGoods_fancy() {
        return goods_fancy;
    }

    public void setGoods_fancy(String goods_fancy) {
        this.goods_fancy = goods_fancy;
    }

    /**
     * Returns the stored list directly, with entries still as text, for example "1" or "10".
     */
    public List<String> getGift_quantity() {
        return gift_quantity;
    }

    public void setGift_quantity(List<String> gift_quantity) {
        this.gift_quantity = gift_quantity;
    }

    /**
     * Reads gm_hall_flag; a false result cannot be told apart from a flag that was never set.
     */
    public boolean isShow_gm_hall() {
        return gm_hall_flag;
    }

    public void setShow_gm_hall(boolean gm_hall_flag) {
        this.gm_hall_flag = gm_hall_flag;
    }

    public String getGm_hall_url() {
        return gm_hall_url;
    }

    public void setGm_hall_url(String gm_hall_url) {
        this.gm_hall_url = gm_hall_url;
    }

    public List<GoodsEntity> getOthergoodslist() {
        return othergoodslist;
    }

    public void setOthergoodslist(List<GoodsEntity> othergoodslist) {
        this.othergoodslist = othergoodslist;
    }

    /**
     * Returns 0 before setQuick_gift_id has run.
     */
    public int getQuick_gift_id() {
        return quick_gift_id;
    }

    public void setQuick_gift_id(int quick_gift_id) {
        this.quick_gift_id = quick_gift_id;
    }

    public List<GoodsEntity> getNoble_goods() {
        return noble_goods;
    }

    public void setNoble_goods(List<GoodsEntity> noble_goods) {
        this.noble_goods = noble_goods;
    }

    public String getLotteryAvailable() {
        return lotteryAvailable;
    }

    public void setLotteryAvailable(String lotteryAvailable) {
        this.lotteryAvailable = lotteryAvailable;
    }

    public String getOfficial_shop_url() {
        return official_shop_url;
    }

    public void setOfficial_shop_url(String official_shop_url) {
        this.official_shop_url = official_shop_url;
    }

    public List<ShareEntity> getShare() {
        return share;
    }

    public void setShare(List<ShareEntity> share) {
        this.share = share;
    }

    public List<GoodsEntity> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsEntity> goodslist) {
        this.goodslist = goodslist;
    }

    public WxAssetEntity getWx_asset() {
        return wx_asset;
    }

    public void setWx_asset(WxAssetEntity wx_asset) {
        this.wx_asset = wx_asset;
    }

    public List<STFilterEntity> getFilter() {
        return filter;
    }

    public void setFilter(List<STFilterEntity> filter) {
        this.filter = filter;
    }

    /**
     * Defaults to false until setShow_game(true) is called.
     */
    public boolean isShow_game() {
        return show_game;
    }

    public void setShow_game(boolean show_game) {
        this.show_game = show_game;
    }

    public WatermarkEntity getWatermark() {
        return watermark;
    }

    public void setWatermark(WatermarkEntity watermark) {
        this.watermark = watermark;
    }

    /**
     * Returns the solo_rate field; the get and set pair for this value is the only one whose name
     * does not match its field.
     */
    public String getSolo_active() {
        return solo_rate;
    }

    public String getAlipay_switch() {
        return alipay_switch;
    }

    public void setAlipay_switch(String alipay_switch) {
        this.alipay_switch = alipay_switch;
    }

    public List<CommentPreparesBean> getAn_comment() {
        return an_comment;
    }

    public void setAn_comment(List<CommentPreparesBean> an_comment) {
        this.an_comment = an_comment;
    }

    /**
     * Writes into solo_rate, so a value set here is what getSolo_active returns.
     */
    public void setSolo_active(String solo_active) {
        this.solo_rate = solo_active;
    }

    public PublicBenefitActivityEntity getCharitable_donation() {
        return charitable_donation;
    }

    public void setCharitable_donation(PublicBenefitActivityEntity charitable_donation) {
        this.charitable_donation = charitable_donation;
    }

    /**
     * Returns the raw int; a value other than 0 or 1 comes back unchanged.
     */
    public int getVc_enabled() {
        return vc_enabled;
    }

    public void setVc_enabled(int vc_enabled) {
        this.vc_enabled = vc_enabled;
    }

    public String getEncrypt_key() {
        return encrypt_key;
    }

    /**
     * Stores the key text unchanged; converting it to bytes and checking its length is left to the
     * caller.
     */
    public void setEncrypt_key(String encrypt_key) {
        this.encrypt_key = encrypt_key;
    }

    public String getEncrypt_iv() {
        return encrypt_iv;
    }

    public void setEncrypt_iv(String encrypt_iv) {
        this.encrypt_iv = encrypt_iv;
    }

    /**
     * Returns the switch as the server's raw string, so callers must compare it as text.
     */
    public String getXiaokabi_switch() {
        return xiaokabi_switch;
    }

    public void setXiaokabi_switch(String xiaokabi_switch) {
        this.xiaokabi_switch = xiaokabi_switch;
    }

    /**
     * Returns null until setXiaokabi_url is called.
     */
    public String getXiaokabi_url() {
        return xiaokabi_url;
    }

    public void setXiaokabi_url(String xiaokabi_url) {
        this.xiaokabi_url = xiaokabi_url;
    }


}
