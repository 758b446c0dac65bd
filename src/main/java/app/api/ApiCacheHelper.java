/*
 * Keeps local settings in step with the server. Static helpers send requests through LiveApiClient
 * and, inside each ApiCallback, write the results into AppSysPrefs, ChannelPrefs or the
 * application preferences, start resource downloads, or send broadcasts. cacheServerParams does
 * the broad refresh: it sends the carousel, server-parameter and cooperation-goods requests one
 * after another without waiting, so their callbacks may arrive in any order, and each writes only
 * its own keys. The two message-icon helpers share the is_ignore_update flag and the show/hide
 * broadcast actions; one decides from a server count, the other from a list the caller already
 * has. followUser and attachTopic wrap single user actions with toasts and local bookkeeping.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util.ActivityLauncher;
import app.util.LogUtils;
import app.util.StringUtil2;
import app.util.ToastUtils;
import b.h.b.k.executor.AsyncExecutor;

import com.google.gson.Gson;
import com.valvivio.video.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.CarouselInfoEntityArray;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.chat.MessageNotifyEntity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.CooperationGoodsEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.serverparam.LikePicEntity;
import com.valvivio.video.bean.serverparam.ServerParam;
import com.valvivio.video.bean.serverparam.SwitchListEntity;
import com.valvivio.video.bean.serverparam.WatermarkEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.db.AppSysPrefs;
import com.valvivio.video.db.ChannelPrefs;

import app.api.filter.FilterStore;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

/**
 * Holds no state; every member is static, and each request's result is handled entirely inside its
 * own callback.
 */
public class ApiCacheHelper {

    /**
     * Sends three requests back to back, and all their callbacks share the prefs instance captured
     * here. If one request fails, the keys of the other two are unaffected, and the keys the
     * failed request would have written keep their earlier values.
     */
    public static void cacheServerParams(final Context context) {
        final AppSysPrefs prefs = AppSysPrefs.getInstance(context);
        cacheCarouselInfo(context);

        /*缓存服务端参数*/
        LiveApiClient.getInstance(context).getServerParam(new ApiCallback<ServerParam>() {
            @Override
            public void onFailure(final String errorMessage) {
                // Only the server-parameter failure shows a network error; the cooperation-goods
                // failure below is ignored.
                RequestUtil.showNetworkError(errorMessage);
            }

            @Override
            public void onSuccess(final ServerParam serverParam) {
                // Each string switch or URL follows one rule: a non-empty value is stored, and a
                // null or empty value removes the key, so readers find no key rather than a stale
                // value.
                final String ALIPAY_SWITCH = serverParam.getAlipay_switch();  //支付宝开关
                if (!TextUtils.isEmpty(ALIPAY_SWITCH)) {
                    prefs.putString("key_param_alipay_switch", ALIPAY_SWITCH);
                } else {
                    prefs.remove("key_param_alipay_switch");
                }

                final String XKB_SWITCH = serverParam.getXiaokabi_switch();  //小咖币开关
                if (!TextUtils.isEmpty(XKB_SWITCH)) {
                    prefs.putString("key_param_xiaokabi_switch", XKB_SWITCH);
                } else {
                    prefs.remove("key_param_xiaokabi_switch");
                }

                final String XKBURL = serverParam.getXiaokabi_url(); //小咖币地址
                if (!TextUtils.isEmpty(XKBURL)) {
                    prefs.putString("key_param_xiaokabi_url", XKBURL);
                } else {
                    prefs.remove("key_param_xiaokabi_url");
                }

                final String USER_CERTIFICATION_SWITCH = serverParam.getUser_certification();  //实名及资质认证开关
                if (!TextUtils.isEmpty(USER_CERTIFICATION_SWITCH)) {
                    prefs.putString("key_param_certifacation_switch", USER_CERTIFICATION_SWITCH);
                } else {
                    prefs.remove("key_param_certifacation_switch");
                }

                final String USER_CERTIFICATION_URL = serverParam.getUser_certification_url();  //实名及资质认证h5地址
                if (!TextUtils.isEmpty(USER_CERTIFICATION_URL)) {
                    prefs.putString("key_param_certifacation_url", USER_CERTIFICATION_URL);
                } else {
                    prefs.remove("key_param_certifacation_url");
                }
                final String PHONE_BIND = serverParam.getPhone_bind();  //手机号绑定
                if (!TextUtils.isEmpty(PHONE_BIND)) {
                    prefs.putString("key_param_phone_bind", PHONE_BIND);
                } else {
                    prefs.remove("key_param_phone_bind");
                }
                final String MALL_URL = serverParam.getAnchormall();  //商城地址
                if (!TextUtils.isEmpty(MALL_URL)) {
                    prefs.putString("key_param_mall_url", MALL_URL);
                } else {
                    prefs.remove("key_param_mall_url");
                }

                // Unlike the keys above, this key is only ever written, never removed, so an empty
                // value from the server leaves the last stored URL in place.
                final String HUAWEI_URL = serverParam.getHuawei_url();

                if (!TextUtils.isEmpty(HUAWEI_URL)) {
                    prefs.putString("key_param_huaWei_url", HUAWEI_URL);
                }

                // The screen list is stored as Gson JSON; a null or empty list clears the key
                // instead of storing an empty array.
                if (serverParam.getScreenlist() != null && serverParam.getScreenlist().size() != 0) {
                    final String screenlist = new Gson().toJson(serverParam.getScreenlist());  //分辨率列表
                    prefs.putString("key_param_screen_list_json", screenlist);
                } else {
                    prefs.remove("key_param_screen_list_json");
                }

                /*点赞动画列表*/
                if (serverParam.getLikepiclist() == null || serverParam.getLikepiclist().size() == 0) {
                    prefs.remove("server_like_image_info");
                } else {
                    List<LikePicEntity> likepiclist = serverParam.getLikepiclist();
                    // Packs the list into one string of start,end,url triples separated by '|',
                    // with no trailing separator; entries (10, 20, a) and (30, 40, b) give
                    // "10,20,a|30,40,b".
                    StringBuilder sb = new StringBuilder();
                    final int size = likepiclist.size();
                    for (int i = 0; i < size; i++) {
                        LikePicEntity likePicEntity = likepiclist.get(i);
                        final String url = likePicEntity.getUrl();
                        sb.append(likePicEntity.getStart_time());
                        sb.append(",");
                        sb.append(likePicEntity.getEnd_time());
                        sb.append(",");
                        sb.append(url);
                        if (i != size - 1) {
                            sb.append("|");
                        }
                        // Each image download is queued on the shared executor so the network work
                        // runs off the thread running this callback; the packed string is stored
                        // without waiting for any download.
                        AsyncExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                ActivityLauncher.download(url);
                            }
                        });
                    }
                    prefs.putString("server_like_image_info", sb.toString());
                }

                final Gson gson = new Gson();
                final List<GoodsEntity> goodsEntityList = serverParam.getGoodslist();
                final List<GoodsEntity> newGoodsEntityList = serverParam.getOthergoodslist();
                //缓存礼物信息,缓存的是所有的礼物列表
                if (goodsEntityList != null && goodsEntityList.size() > 0) {
                    // The whole gift list is stored as JSON before any resource is fetched, so
                    // readers get the list regardless of how the downloads turn out.
                    prefs.putString("key_param_goods_json", gson.toJson(goodsEntityList));
                    final int size = goodsEntityList.size();
                    for (int i = 0; i < size; i++) {
                        final String resource = goodsEntityList.get(i).getAni();
                        final String vipresource = goodsEntityList.get(i).getPic();
                        // Type 0 gifts only fetch their ani resource on the executor. Every other
                        // type picks a loader by anitype (3 goes to cacheAnimation keyed by the
                        // gift id, anything else to downloadFile) and also fetches the pic
                        // resource.
                        if (goodsEntityList.get(i).getType() == 0) {
                            AsyncExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityLauncher.download(resource);
                                }
                            });
                        } else {
                            if (goodsEntityList.get(i).getAnitype() == 3) {
                                ActivityLauncher.cacheAnimation(goodsEntityList.get(i).getId(), resource);
                            } else {
                                ActivityLauncher.downloadFile(context, resource);
                            }
                            ActivityLauncher.downloadFile(context, vipresource);
                        }
                        // The evolve animation is handled for every gift whatever its type, but
                        // only when its URL is non-empty. Its anitype picks the loader: 0 queues a
                        // download, 3 uses cacheAnimation, 5 uses cacheTypedAnimation, and
                        // anything else uses downloadFile.
                        final String evolve_ani = goodsEntityList.get(i).getEvolve_ani();
                        int evolve_anitype = goodsEntityList.get(i).getEvolve_anitype();
                        if (!TextUtils.isEmpty(evolve_ani)) {
                            if (evolve_anitype == 0) { //图片
                                AsyncExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityLauncher.download(evolve_ani);
                                    }
                                });
                            } else if (goodsEntityList.get(i).getEvolve_anitype() == 3) {
                                // Evolve animations are cached under the negated gift id: gift 12
                                // caches its base animation under 12 and its evolve animation
                                // under -12. The two ids differ for every gift except id 0.
                                ActivityLauncher.cacheAnimation(-goodsEntityList.get(i).getId(), evolve_ani);
                            } else if (evolve_anitype == 5) {
                                ActivityLauncher.cacheTypedAnimation(-goodsEntityList.get(i).getId(), evolve_ani);
                            } else {
                                ActivityLauncher.downloadFile(context, evolve_ani);
                            }
                        }
                    }
                } else {
                    prefs.remove("key_param_goods_json");
                }
                //缓存新礼物数据
                if (newGoodsEntityList != null && newGoodsEntityList.size() > 0) {
                    // The other-goods list is stored under its own key. Only anitype 5 base
                    // animations are cached up front here; base resources of any other anitype are
                    // not fetched in this loop.
                    prefs.putString("key_param_new_goods_json", gson.toJson(newGoodsEntityList));
                    for (int i = 0; i < newGoodsEntityList.size(); i++) {
                        GoodsEntity goodsEntity = newGoodsEntityList.get(i);
                        int anitype = goodsEntity.getAnitype();
                        String ani = goodsEntity.getAni();
                        if (anitype == 5) {
                            ActivityLauncher.cacheTypedAnimation(goodsEntity.getId(), ani);
                        }
                        //新礼物进化动画需要缓存
                        final String evolve_ani = newGoodsEntityList.get(i).getEvolve_ani();
                        int evolve_anitype = newGoodsEntityList.get(i).getEvolve_anitype();
                        if (!TextUtils.isEmpty(evolve_ani)) {
                            if (evolve_anitype == 0) { //图片
                                AsyncExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityLauncher.download(evolve_ani);
                                    }
                                });
                            } else if (evolve_anitype == 3) {
                                ActivityLauncher.cacheAnimation(-goodsEntity.getId(), evolve_ani);
                            } else if (evolve_anitype == 5) {
                                ActivityLauncher.cacheTypedAnimation(-goodsEntity.getId(), evolve_ani);
                            } else {
                                ActivityLauncher.downloadFile(context, evolve_ani);
                            }
                        }

                    }
                } else {
                    prefs.remove("key_param_new_goods_json");
                }

                // Every URL, task, share and comment setting in this block depends on the main
                // gift list being non-empty. When that list is null or empty, none of these keys
                // is written or removed, so their earlier values stay.
                if (goodsEntityList != null && goodsEntityList.size() > 0) {
                    //积分地址
                    if (serverParam.getScoreinfo() != null) {
                        prefs.putString("user_score_url", serverParam.getScoreinfo().getUrl());
                    }
                    //缓存邀请信息
                    if (serverParam.getInviteinfo() != null) {
                        prefs.putString("invite_register_url", serverParam.getInviteinfo().getUrl());
                        prefs.putString("key_param_invite_title", serverParam.getInviteinfo().getTitle());
                        prefs.putString("key_param_invite_desc", serverParam.getInviteinfo().getDescription());
                    }
                    //联系我们H5
                    if (serverParam.getContactinfo() != null) {
                        prefs.putString("key_param_contact_info_url", serverParam.getContactinfo().getUrl());
                    }
                    //充值常见问题H5
                    if (serverParam.getPayinfo() != null) {
                        prefs.putString("key_param_pay_faq_url", serverParam.getPayinfo().getUrl());
                    }
                    //资产常见问题H5
                    if (serverParam.getAssetinfo() != null) {
                        prefs.putString("key_param_asset_faq_url", serverParam.getAssetinfo().getUrl());
                    }
                    if (serverParam.getFreeuserinfo() != null) {
                        prefs.putString("key_param_free_user_info_us_url", serverParam.getFreeuserinfo().getUrl());
                    }
                    if (serverParam.getWebchatinfo() != null) {
                        prefs.putString("key_param_web_chat_info_us_url", serverParam.getWebchatinfo().getUrl());
                    }
                    //等级规则
                    if (serverParam.getUserlevelinfo() != null) {
                        prefs.putString("key_param_user_level_info_url", serverParam.getUserlevelinfo().getUrl());
                    }
                    //提现规则
                    if (serverParam.getCashoutinfo() != null) {
                        prefs.putString("key_param_user_cashout_info", serverParam.getCashoutinfo().getUrl());
                    }
                    //每日任务
                    if (serverParam.getDaily_task_list() == null || serverParam.getDaily_task_list().size() == 0) {
                        prefs.remove("key_param_daily_task_json");
                    } else {
                        final String daily_task_list = gson.toJson(serverParam.getDaily_task_list());
                        prefs.putString("key_param_daily_task_json", daily_task_list);
                    }
                    //新人任务
                    if (serverParam.getNew_user_task_list() == null || serverParam.getNew_user_task_list().size() == 0) {
                        prefs.remove("key_param_new_user_task_json");
                    } else {
                        final String new_user_task_list = gson.toJson(serverParam.getNew_user_task_list());
                        prefs.putString("key_param_new_user_task_json", new_user_task_list);
                    }
                    //分享
                    if (serverParam.getShare() == null || serverParam.getShare().size() == 0) {
                        prefs.remove("key_param_share_json");
                    } else {
                        final String share_list = gson.toJson(serverParam.getShare());
                        prefs.putString("key_param_share_json", share_list);
                    }

                    //评论
                    if (serverParam.getAn_comment() == null || serverParam.getAn_comment().size() == 0) {
                        prefs.remove("key_param_comment_json");
                    } else {
                        final String comment_list = gson.toJson(serverParam.getAn_comment());
                        prefs.putString("key_param_comment_json", comment_list);
                    }
                }

                //认证信息
                if (serverParam.getCertification() != null) {
                    final String certification = new Gson().toJson(serverParam.getCertification());
                    prefs.putString("key_param_certification", certification);
                }
                //视频水印
                final WatermarkEntity watermarkEntity = serverParam.getWatermark();
                // A missing watermark entity and an empty URL both mean no image download is
                // started.
                final String url = watermarkEntity != null ? watermarkEntity.getUrl() : null;
                if (!TextUtils.isEmpty(url)) {
                    // The download runs on the executor and stores the local image path when it
                    // finishes, so key_param_watermark_image_path can change well after this
                    // callback returns and after the JSON below is stored.
                    AsyncExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            String imagePath = ActivityLauncher.downloadToPath(url);
                            prefs.putString("key_param_watermark_image_path", imagePath);
                        }
                    });
                }

                //视频水印
                final String watermark = new Gson().toJson(watermarkEntity);
                // Gson turns a null entity into the text "null", so this key is written on every
                // successful response and holds "null" when the server sent no watermark.
                prefs.putString("key_param_watermark_json", watermark);

                //开关列表参数
                SwitchListEntity switchListEntity = serverParam.getSwitchlist();
                if (switchListEntity != null) {
                    // Multiplying by 1000L does the arithmetic in long, so 30 is stored as 30000
                    // with no int overflow for large values. The beauty flag is true only when the
                    // value is 1.
                    prefs.putLong("key_param_switch_save_duration", switchListEntity.getSave_duration() * 1000L);
                    prefs.putBoolean("key_is_live_beauty_enabled", switchListEntity.getLive_beauty_enable() == 1);
                } else {
                    // When the switch list is missing, only the duration key is cleared;
                    // key_is_live_beauty_enabled keeps its last value.
                    prefs.remove("key_param_switch_save_duration");

                }
                //推荐标签参数
                if (serverParam.getRecommendtype() != null) {
                    final String recommend_type = new Gson().toJson(serverParam.getRecommendtype());
                    prefs.putString("key_param_recommend_type", recommend_type);
                }

                // The key is replaced only by a non-empty value, so an empty field from the server
                // leaves the stored key as it was.
                if (!TextUtils.isEmpty(serverParam.getEncrypt_key())) {
                    prefs.putString("key_encrypt_key", serverParam.getEncrypt_key());
                }

                // Checked separately from the key, so one of the pair can update while the other
                // keeps its old value.
                if (!TextUtils.isEmpty(serverParam.getEncrypt_iv())) {
                    prefs.putString("key_encrypt_iv", serverParam.getEncrypt_iv());
                }

                List<String> giftQuantityList = serverParam.getGift_quantity();
                if (giftQuantityList != null && giftQuantityList.size() > 0) {
                    // The quantity options are joined with commas, so ["1", "10", "99"] is stored
                    // as "1,10,99"; a null or empty list leaves the previous string.
                    final String join = StringUtil2.join(giftQuantityList, ",");
                    prefs.putString("key_param_goods_send_quantity", join);
                }

                //用户形象照片
                if (serverParam.getUser_image_list() != null && serverParam.getUser_image_list().size() > 0) {
                    // Stores the image list JSON first, then fetches each entry's ani resource by
                    // anitype: 5 uses cacheTypedAnimation and 3 uses cacheAnimation, both keyed by
                    // the entry id; 0 queues a download; anything else uses downloadFile.
                    final String usr_images = new Gson().toJson(serverParam.getUser_image_list());
                    prefs.putString("key_param_image_json", usr_images);

                    List<UserImageEntity> userImageEntityList = serverParam.getUser_image_list();
                    for (int i = 0; i < userImageEntityList.size(); i++) {
                        UserImageEntity userImageEntity = userImageEntityList.get(i);
                        final String resource = userImageEntity.getAni();
                        final int anitype = userImageEntity.getAnitype();
                        if (anitype == 5) {
                            ActivityLauncher.cacheTypedAnimation(userImageEntity.getId(), resource);
                        } else if (anitype == 3) {  //动画
                            ActivityLauncher.cacheAnimation(userImageEntity.getId(), resource);
                        } else if (anitype == 0) { //图片
                            AsyncExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityLauncher.download(resource);
                                }
                            });
                        } else {
                            ActivityLauncher.downloadFile(context, resource);
                        }
                    }
                }

                //推广url
                final String diamond = serverParam.getDiamond_share_url();
                // From here on most values are stored straight from the server object with no
                // empty or null check, so these keys are overwritten on every successful response.
                prefs.putString("key_param_promotion_url", diamond);
                //显示91游戏
                boolean show_game = serverParam.isShow_game();
                prefs.putBoolean("key_show91_game", show_game);
                //游戏大厅url
                prefs.putString("key_param_game_room_url", serverParam.getGm_hall_url());
                //显示游戏大厅
                prefs.putBoolean("key_param_show_full_game", serverParam.isShow_gm_hall());

                //声网key
                prefs.putString("key_param_agora_app_key", serverParam.getAgora_app_id());
                //PK连麦声网key
                prefs.putString("key_param_agora_app_key_pk_mic", serverParam.getIeasy_agora_app_id());
                //玩法入口配置
                prefs.putString("key_solo_active", serverParam.getSolo_active());
                // Posts event code 31 on the default EventBus once the settings above it are
                // stored; the lottery, filter and later keys are written only after this post.
                EventBus.getDefault().post(new EventBusMessage(31));
                // 直播间抽奖地址配置
                if (!TextUtils.isEmpty(serverParam.getLottery_h5_url())) {
                    prefs.putString("key_live_luck_draw", serverParam.getLottery_h5_url());
                }
                // A null filter skips FilterStore.applyFilter entirely; otherwise the filter and
                // the context are passed to it.
                if (serverParam.getFilter() != null) {
                    FilterStore.applyFilter(context, serverParam.getFilter());
                }
                //商城入口
                prefs.putString("key_store_h5", serverParam.getOfficial_shop_url());

                // 快捷礼物ID
                prefs.putInt("key_memeda", serverParam.getQuick_gift_id());

                // These two chat description texts use upper-case keys, unlike most keys here, so
                // readers must match that spelling exactly.
                prefs.putString("KEY_CHAT_HB", serverParam.getSxhb_desc());

                prefs.putString("KEY_CHAT_ZZ", serverParam.getSxzz_desc());

                // 主播定位设置
                prefs.putBoolean("KEY_ANCHOR_LOCATION", serverParam.isAclocation_type());
                // 抽奖限制
                prefs.putString("lottery_limit", serverParam.getLotteryAvailable());
                // PK开关
                prefs.putString("key_pk_enable", serverParam.getPk());
                // 连麦开关
                prefs.putString("key_mic_enable", serverParam.getMic());
                // Both video check descriptions are stored as returned by the server, with no
                // emptiness check.
                prefs.putString("video_check_to_public_desc", serverParam.getVideo_check_to_public_desc());
                prefs.putString("video_check_to_pay_desc", serverParam.getVideo_check_to_pay_desc());
                // 商品配置
                prefs.putString("goods_fancy", serverParam.getGoods_fancy());
                prefs.putString("goods_luxury", serverParam.getGoods_luxury());
                // The wx asset JSON is replaced only when present, unlike the plain strings around
                // it, which are written unconditionally.
                if (serverParam.getWx_asset() != null) {
                    prefs.putString("key_param_wx_asset_json", gson.toJson(serverParam.getWx_asset()));
                }
                prefs.putString("KEY_PARAM_YB_ANDROID_TAG", serverParam.getYb_android_tag());
            }
        });

        //主播合作商品
        LiveApiClient.getInstance(context).getCooperationGoods(new ApiCallback<CooperationGoodsEntity>() {
            // Cooperation-goods failures are ignored, which leaves the previously cached goods
            // JSON in place.
            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onSuccess(final CooperationGoodsEntity cooperationGoodsEntity) {
                //缓存合作商品信息
                if (cooperationGoodsEntity.getGoods() == null || cooperationGoodsEntity.getGoods().size() == 0) {
                    prefs.remove("key_param_coo_goods_json");
                } else {
                    // Resources follow the same type and anitype rule as the main gift list;
                    // evolve animations are not fetched for cooperation goods.
                    List<GoodsEntity> goodsEntityList = cooperationGoodsEntity.getGoods();
                    int size = goodsEntityList.size();
                    for (int i = 0; i < size; i++) {
                        final String resource = goodsEntityList.get(i).getAni();
                        final String vipresource = goodsEntityList.get(i).getPic();
                        if (goodsEntityList.get(i).getType() == 0) {
                            AsyncExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityLauncher.download(resource);
                                }
                            });
                        } else {
                            if (goodsEntityList.get(i).getAnitype() == 3) {
                                ActivityLauncher.cacheAnimation(goodsEntityList.get(i).getId(), resource);
                            } else {
                                ActivityLauncher.downloadFile(context, resource);
                            }
                            ActivityLauncher.downloadFile(context, vipresource);
                        }
                        // The JSON for the whole goods list is rebuilt and stored on each pass of
                        // the loop, so after the last pass the key holds the full list, the same
                        // result as a single write after the loop.
                        final String json = new Gson().toJson(cooperationGoodsEntity.getGoods());
                        prefs.putString("key_param_coo_goods_json", json);
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the unread count, then stores and broadcasts whether the new-message
     * icon should show. A failure or a null result changes neither the flag nor the icon.
     */
    public static void refreshNewMessageIcon(final Context context) {
        LiveApiClient.getInstance(context).getMessageNotify(new ApiCallback<MessageNotifyEntity>() {

            @Override
            public boolean showSystemErrorToast() {
                return false;
            }

            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
            }

            @Override
            public void onSuccess(MessageNotifyEntity messageNotifyEntity) {
                if (messageNotifyEntity != null) {
                    boolean showNewMessageIcon = false;
                    // Any count above zero shows the icon; zero or a negative count hides it.
                    if (messageNotifyEntity.getNewMessageCount() > 0) {
                        showNewMessageIcon = true;
                    }
                    AppSysPrefs pref = AppSysPrefs.getInstance(context);
                    // The flag is stored before the broadcast is sent, so a receiver that reads
                    // is_ignore_update sees the same value the broadcast announced.
                    pref.putBoolean("is_ignore_update", showNewMessageIcon);
                    if (showNewMessageIcon) {
                        context.sendBroadcast(new Intent("action_show_new_message_icon"));
                    } else {
                        context.sendBroadcast(new Intent("action_hide_new_message_icon"));
                    }
                }
            }
        });
    }

    /**
     * Decides the icon from entities already loaded: find becomes true at the first PrivateLetter
     * with unread messages, or the first MessageEntity with an unread count above zero, and the
     * loop stops there. Other object types never change find. An empty list hides the icon, and a
     * null list throws NullPointerException in the loop.
     */
    public static void updateNewMessageIcon(final Activity activity, List<Object> entityArray) {
        // A null or finishing activity returns early, so neither the flag nor the broadcast is
        // touched.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean find = false;
        for (Object entity : entityArray) {
            if (entity instanceof PrivateLetter) {
                // find is reassigned for every matching entity, but because the loop breaks as
                // soon as find is true, a false here can only replace a false.
                find = ((PrivateLetter) entity).getUnReadMessageCount() > 0;
            } else if (entity instanceof NewMessageGroupEntityArray.MessageEntity) {
                find = ((NewMessageGroupEntityArray.MessageEntity) entity).getUnread() > 0;
            }
            if (find) {
                break;
            }
        }

        AppSysPrefs pref = AppSysPrefs.getInstance(activity);
        pref.putBoolean("is_ignore_update", find);
        if (find) {
            activity.sendBroadcast(new Intent("action_show_new_message_icon"));
        } else {
            activity.sendBroadcast(new Intent("action_hide_new_message_icon"));
        }
    }

    /**
     * Overload with no caller callback; it delegates with null, so only the toasts and view
     * handling run.
     */
    public static void followUser(final Context context, final String accessId, final boolean follow,
                                  final View view) {
        followUser(context, accessId, follow, view, null);
    }


    /**
     * Disables the view for the whole request so it cannot start a second follow or unfollow, and
     * re-enables it on failure, error and success alike. The toast texts are chosen up front from
     * the follow flag. The caller's callback, when given, runs last on each path with the same
     * argument.
     */
    public static void followUser(final Context context, final String accessId, final boolean follow,
                                  final View view, final ApiCallback<String> apiCallback) {
        if (view != null) {
            view.setEnabled(false);
        }
        String followAction = follow ? "follow" : "unfollow";
        final int successHintId = follow ? R.string.index_info_label_following : R.string.index_info_label_unfollow;
        final int errorHintId = follow ? R.string.follow_failed : R.string.unfollow_failed;
        // changeNameActionAlt receives "follow" or "unfollow" as its action string, depending on
        // the follow flag.
        LiveApiClient.getInstance(context).changeNameActionAlt(accessId, followAction, new ApiCallback<String>() {
            @Override
            public void onFailure(String errorMessage) {
                RequestUtil.showNetworkError(errorMessage);
                ToastUtils.show(context, errorHintId);
                if (view != null) {
                    view.setEnabled(true);
                }
                if (apiCallback != null) {
                    apiCallback.onFailure(errorMessage);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Runs the base onError first, then this method's own toast, view and callback
                // handling.
                super.onError(errorMessage);
                ToastUtils.show(context, errorHintId);
                if (view != null) {
                    view.setEnabled(true);
                }
                if (apiCallback != null) {
                    apiCallback.onError(errorMessage);
                }
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.debug("ApiUtil", "follow result : " + s);
                ToastUtils.show(context, successHintId);
                // On success, the current user's local follow count moves by one without being
                // reloaded from the server: 5 becomes 6 after following, or 4 after unfollowing.
                BaseUserEntity me = YZBApplication.getCurrentUser();
                if (follow) {
                    me.setFollow_count(me.getFollow_count() + 1);
                } else {
                    me.setFollow_count(me.getFollow_count() - 1);
                }
                if (view != null) {
                    view.setEnabled(true);
                }
                if (apiCallback != null) {
                    apiCallback.onSuccess(s);
                }
            }
        });
    }

    /**
     * Fetches the user list and passes the users and the supper managers to ActivityLauncher for
     * caching, each call getting the context. A failure or a null result leaves the earlier caches
     * as they are.
     */
    public static void syncUserList(final Context context) {
        LiveApiClient.getInstance(context).getUserList(new ApiCallback<UserEntityArray>() {
            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onSuccess(UserEntityArray userEntityArray) {
                if (userEntityArray == null) {
                    return;
                }
                ActivityLauncher.cacheUsers(userEntityArray.getUsers(), context);
                ActivityLauncher.cacheSupperManagers(userEntityArray.getSupper_managers(), context);
            }
        });
    }

    /**
     * Stores the barley and e-coin balances as longs through YZBApplication.getPreferences()
     * rather than AppSysPrefs. A failure or a null result keeps the old balances.
     */
    public static void cacheMyAsset(Context context) {
        LiveApiClient.getInstance(context).getMyAsset(new ApiCallback<MyAssetEntity>() {
            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onSuccess(MyAssetEntity assetEntity) {
                if (assetEntity != null) {
                    YZBApplication.getPreferences().putLong("key_param_asset_barley_account", assetEntity.getBarley());
                    YZBApplication.getPreferences().putLong("key_param_asset_e_coin_account", assetEntity.getEcoin());
                }
            }
        });
    }

    /*缓存轮播图信息*/
    public static void cacheCarouselInfo(final Context context) {
        // The whole carousel array is turned into one JSON string. A failure shows a network error
        // and, like a null result, keeps the previous JSON.
        LiveApiClient.getInstance(context).getCarouselInfo(new ApiCallback<CarouselInfoEntityArray>() {
            @Override
            public void onFailure(final String errorMessage) {
                RequestUtil.showNetworkError(errorMessage);
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
            }

            @Override
            public void onSuccess(CarouselInfoEntityArray listEntity) {
                if (listEntity != null) {
                    final AppSysPrefs prefs = AppSysPrefs.getInstance(context);
                    final String carouselInfo = new Gson().toJson(listEntity);
                    prefs.putString("key_cached_carousel_info_json", carouselInfo);
                }
            }
        });
    }

    /**
     * Sends the topic id as a decimal string, so topic 42 becomes "42". On success it shows a
     * toast if asked, then stores indexMessageAvatar in ChannelPrefs under the accessId key, so
     * one avatar is kept per access id and each later success overwrites it.
     */
    public static void attachTopic(final Context context, final String accessId, final long topic,
                                         final String indexMessageAvatar, final boolean isNeedToast) {
        LiveApiClient.getInstance(context).attachTopic(accessId, "" + topic,
                new ApiCallback<String>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        RequestUtil.showNetworkError(errorMessage);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (isNeedToast) {
                            ToastUtils.show(context, R.string.index_info_label_send_successfully);
                        }
                        ChannelPrefs.getInstance(context).setString(accessId, indexMessageAvatar);
                    }
                });
    }
}
