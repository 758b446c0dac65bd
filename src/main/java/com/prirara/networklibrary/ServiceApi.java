/*
 * Declares, as a Retrofit service interface, the HTTP calls the client makes for accounts, videos,
 * live notices, messaging, search and app configuration; Retrofit generates the implementation, so
 * no request logic lives here. Every path starts with "v2/" rather than "/", so it is appended to
 * the base URL's own path, which must end in "/". Most calls POST a caller-built HashMap as form
 * fields, five send the map as GET query parameters, and two upload multipart bodies. Each returns
 * an RxJava Observable, so the Retrofit instance needs an RxJava2 call adapter, and all replies
 * except two are parsed into a BaseResponse wrapper around the typed payload.
 */
package com.prirara.networklibrary;

import com.prirara.networklibrary.response.AliAuthInfo;
import com.prirara.networklibrary.response.AssetsRankListInfo;
import com.prirara.networklibrary.response.BaseResponse;
import com.prirara.networklibrary.response.ContributorListInfo;
import com.prirara.networklibrary.response.FriendCircleListInfo;
import com.prirara.networklibrary.response.GuardListInfo;
import com.prirara.networklibrary.response.HomeBannerListInfo;
import com.prirara.networklibrary.response.HomeCateListInfo;
import com.prirara.networklibrary.response.HotSearchWordListInfo;
import com.prirara.networklibrary.response.IMTokenInfo;
import com.prirara.networklibrary.response.LiveNoticeInfo;
import com.prirara.networklibrary.response.LiveNoticeListInfo;
import com.prirara.networklibrary.response.MessageContentListInfo;
import com.prirara.networklibrary.response.MessageGroupListInfo;
import com.prirara.networklibrary.response.NeaybyUserListInfo;
import com.prirara.networklibrary.response.OSSUploadConfigInfo;
import com.prirara.networklibrary.response.PersonalInformationSettingConfigListInfo;
import com.prirara.networklibrary.response.RealNameAuthenticationStatusInfo;
import com.prirara.networklibrary.response.RecommendVideoListInfo;
import com.prirara.networklibrary.response.RegisterDeviceInfo;
import com.prirara.networklibrary.response.RemarkListInfo;
import com.prirara.networklibrary.response.STSToken;
import com.prirara.networklibrary.response.SearchInfo;
import com.prirara.networklibrary.response.SendSmsInfo;
import com.prirara.networklibrary.response.SettingSwitchInfo;
import com.prirara.networklibrary.response.SoloListInfo;
import com.prirara.networklibrary.response.SoloPrepareInfo;
import com.prirara.networklibrary.response.UpdateInfo;
import com.prirara.networklibrary.response.UserImageListInfo;
import com.prirara.networklibrary.response.UserInfo;
import com.prirara.networklibrary.response.UserListInfo;
import com.prirara.networklibrary.response.UserManagerListInfo;
import com.prirara.networklibrary.response.UserNameListInfo;
import com.prirara.networklibrary.response.UserTagListInfo;
import com.prirara.networklibrary.response.VerifySmsInfo;
import com.prirara.networklibrary.response.VideoCoverUploadInfo;
import com.prirara.networklibrary.response.VideoInfo;
import com.prirara.networklibrary.response.VideoListInfo;
import com.prirara.networklibrary.response.WechatPaySwitchInfo;
import com.prirara.networklibrary.response.config.AppServerConfigInfo;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 用户、视频、直播等通用网络请求
 **/
public interface ServiceApi {
    /**
     * app参数配置
     */
    @FormUrlEncoded
    @POST("v2/getparamnew")
    Observable<BaseResponse<AppServerConfigInfo>> getParamConfig(@FieldMap HashMap<String, String> params);

    /**
     * Takes no arguments and is not form-encoded, so the POST carries no fields from the caller;
     * the banner list comes back inside BaseResponse as HomeBannerListInfo.
     */
    @POST("v2/carouselinfo")
    Observable<BaseResponse<HomeBannerListInfo>> getCarouselBanner();

    /**
     * Like getCarouselBanner, this posts with no caller fields, and the topic categories are
     * parsed into HomeCateListInfo.
     */
    @POST("v2/topiclistnew")
    Observable<BaseResponse<HomeCateListInfo>> getTopicList();

    /**
     * Form-posts the map's entries; OSSUploadConfigInfo is a different reply from the STS
     * credentials of getStsToken, so the two need separate round trips.
     */
    @FormUrlEncoded
    @POST("v2/appconfig")
    Observable<BaseResponse<OSSUploadConfigInfo>> getOssUploadConfig(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("v2/userinfo")
    Observable<BaseResponse<UserInfo>> getUserInfo(@FieldMap HashMap<String, String> params);

    /**
     * 注册用户,并获取用户信息
     */
    @FormUrlEncoded
    @POST("v2/userregister")
    Observable<BaseResponse<UserInfo>> registerUser(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户img列表
     */
    @FormUrlEncoded
    @POST("v2/userimagelist")
    Observable<BaseResponse<UserImageListInfo>> getUserImageList(@FieldMap HashMap<String, String> params);


    /**
     * Shares the UserInfo payload type with getUserInfo, registerUser, checkSession and login but
     * calls v2/userbaseinfo, so which UserInfo fields are filled depends on this endpoint's reply.
     */
    @FormUrlEncoded
    @POST("v2/userbaseinfo")
    Observable<BaseResponse<UserInfo>> getUserBaseInfo(@FieldMap HashMap<String, String> params);


    /**
     * 注销用户
     */
    @FormUrlEncoded
    @POST("v2/userlogout")
    Observable<BaseResponse<Object>> logout(@FieldMap HashMap<String, String> params);


    /**
     * 关注操作
     */
    @FormUrlEncoded
    @POST("v2/userfollowaction")
    Observable<BaseResponse<Object>> followAction(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户创建的圈子
     */
    @FormUrlEncoded
    @POST("v2/friendcircle")
    Observable<BaseResponse<FriendCircleListInfo>> getFriendCircle(@FieldMap HashMap<String, String> params);

    /**
     * 检查session
     */
    @FormUrlEncoded
    @POST("v2/usersessioncheck")
    Observable<BaseResponse<UserInfo>> checkSession(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户管理列表
     */
    @FormUrlEncoded
    @POST("v2/usermanagerlist")
    Observable<BaseResponse<UserManagerListInfo>> getUserManagerList(@FieldMap HashMap<String, String> params);

    /**
     * 获取关注列表
     */
    @FormUrlEncoded
    @POST("v2/userfollowerlist")
    Observable<BaseResponse<UserListInfo>> getFollowerList(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户列表
     */
    @FormUrlEncoded
    @POST("v2/userbasicinfolist")
    Observable<BaseResponse<UserListInfo>> getUserBasicInfoList(@FieldMap HashMap<String, String> params);

    /**
     * The same VideoListInfo type is reused by the nearby, user and topic video lists, so a change
     * to that class affects all four endpoints.
     */
    @FormUrlEncoded
    @POST("v2/videolist")
    Observable<BaseResponse<VideoListInfo>> getVideoList(@FieldMap HashMap<String, String> params);

    /**
     * Unlike getVideoList this is a GET, so the map goes into the URL query string rather than the
     * body; an entry k=5 is sent as ?k=5.
     */
    @GET("v2/nextvideo")
    Observable<BaseResponse<VideoInfo>> getNextVideo(@QueryMap HashMap<String,String> params);


    /**
     * 获取贡献者列表
     */
    @FormUrlEncoded
    @POST("v2/getcontributor")
    Observable<BaseResponse<ContributorListInfo>> getContributors(@FieldMap HashMap<String, String> params);

    /**
     * 获取附近视频/直播列表
     */
    @FormUrlEncoded
    @POST("v2/videonearby")
    Observable<BaseResponse<VideoListInfo>> getNearbyVideos(@FieldMap HashMap<String, String> params);

    /**
     * 获取附近用户列表
     */
    @FormUrlEncoded
    @POST("v2/usernearby")
    Observable<BaseResponse<NeaybyUserListInfo>> getNearbyUsers(@FieldMap HashMap<String, String> params);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("v2/userresetpassword")
    Observable<BaseResponse<Object>> resetPassword(@FieldMap HashMap<String, String> params);

    /**
     * 功能描述 ： 发送短信
     */
    @FormUrlEncoded
    @POST("v2/smssendnew")
    Observable<BaseResponse<SendSmsInfo>> sendSms(@FieldMap HashMap<String, String> params);

    /**
     * 功能描述 ：验证短信
     */
    @FormUrlEncoded
    @POST("v2/smsverify")
    Observable<BaseResponse<VerifySmsInfo>> verifySms(@FieldMap HashMap<String, String> params);

    /**
     * 功能描述 ：修改密码
     */
    @FormUrlEncoded
    @POST("v2/modifypassword")
    Observable<BaseResponse<Object>> modifyPassword(@FieldMap HashMap<String, String> params);

    /**
     * 聊天前准备
     */
    @GET("v2/usergetsoloinfo")
    Observable<BaseResponse<SoloPrepareInfo>> getSoloPrepareInfo(@QueryMap HashMap<String, String> params);

    /**
     * 获取支付宝授权签名
     */
    @GET("v2/alisign")
    Observable<BaseResponse<AliAuthInfo>> getAliSign(@QueryMap HashMap<String, String> params);

    /**
     * 获取STS临时凭证
     */
    @FormUrlEncoded
    @POST("v2/ststoken")
    Observable<STSToken> getStsToken(@FieldMap HashMap<String, String> params);

    /**
     * 功能描述 ：修改用户设置
     */
    @FormUrlEncoded
    @POST("v2/usereditsetting")
    Observable<BaseResponse<Object>> editSettings(@FieldMap HashMap<String, String> params);

    /**
     * 功能描述 ：修改备注
     */
    @FormUrlEncoded
    @POST("v2/usereditremarks")
    Observable<BaseResponse<Object>> editRemarks(@FieldMap HashMap<String, String> params);


    /**
     * 功能描述 ：修改用户信息
     */
    @FormUrlEncoded
    @POST("v2/usereditinfo")
    Observable<BaseResponse<Object>> editUserInfo(@FieldMap HashMap<String, String> params);

    /**
     * 功能描述 ：获取实名认证状态
     */
    @FormUrlEncoded
    @POST("v2/useriscertification")
    Observable<BaseResponse<RealNameAuthenticationStatusInfo>> getCertificationStatus(@FieldMap HashMap<String, String> params);

    /**
     * 功能描述 ：获取个人信息设置配置列表
     */
    @FormUrlEncoded
    @POST("v2/personallist")
    Observable<BaseResponse<PersonalInformationSettingConfigListInfo>> getPersonalInfoConfigList(@FieldMap HashMap<String, String> params);

    /**
     * Remarks are read here as RemarkListInfo while editRemarks writes through another path;
     * nothing in this interface caches, so a new call is needed to see an edit.
     */
    @FormUrlEncoded
    @POST("v2/userremarks")
    Observable<BaseResponse<RemarkListInfo>> getUserRemarks(@FieldMap HashMap<String, String> params);

    /**
     * Fan lists share UserListInfo with the follower, basic-info, recommended and search user
     * lists, so one model shape serves all five endpoints.
     */
    @FormUrlEncoded
    @POST("v2/userfanlist")
    Observable<BaseResponse<UserListInfo>> getUserFanList(@FieldMap HashMap<String, String> params);

    /**
     * The payload is typed as Object, so any data the server returns is not mapped to a model
     * class.
     */
    @FormUrlEncoded
    @POST("v2/authphonechange")
    Observable<BaseResponse<Object>> changeAuthPhone(@FieldMap HashMap<String, String> params);

    /**
     * Form-posts the caller's map and reads the tags into UserTagListInfo.
     */
    @FormUrlEncoded
    @POST("v2/usertaglist")
    Observable<BaseResponse<UserTagListInfo>> getUserTagList(@FieldMap HashMap<String, String> params);

    /**
     * Switch states arrive as SettingSwitchInfo; editSettings changes them through another path
     * with an untyped reply, so call this again to read the new state.
     */
    @FormUrlEncoded
    @POST("v2/usersettinginfo")
    Observable<BaseResponse<SettingSwitchInfo>> getSettingInfo(@FieldMap HashMap<String, String> params);

    /**
     * Recommended users come back in the shared UserListInfo shape.
     */
    @FormUrlEncoded
    @POST("v2/recommendhotusers")
    Observable<BaseResponse<UserListInfo>> getRecommendUsers(@FieldMap HashMap<String, String> params);

    /**
     * Same payload type as getVideoList, read from v2/uservideolist.
     */
    @FormUrlEncoded
    @POST("v2/uservideolist")
    Observable<BaseResponse<VideoListInfo>> getUserVideoList(@FieldMap HashMap<String, String> params);

    /**
     * Nothing here runs on a schedule, so an update check happens only when a caller subscribes to
     * the returned Observable.
     */
    @FormUrlEncoded
    @POST("v2/appupdate")
    Observable<BaseResponse<UpdateInfo>> checkAppUpdate(@FieldMap HashMap<String, String> params);

    /**
     * Reads SoloListInfo by form POST, while getSoloPrepareInfo is a separate GET taking a query
     * map.
     */
    @FormUrlEncoded
    @POST("v2/sololist")
    Observable<BaseResponse<SoloListInfo>> getSoloList(@FieldMap HashMap<String, String> params);

    /**
     * Although the path resembles recommendhotusers, the payload here is RecommendVideoListInfo,
     * not UserListInfo.
     */
    @FormUrlEncoded
    @POST("v2/recommendhotuserlive")
    Observable<BaseResponse<RecommendVideoListInfo>> getRecommendLiveUsers(@FieldMap HashMap<String, String> params);

    /**
     * Message items and message groups are fetched by separate calls that share no state here, so
     * each must be requested on its own.
     */
    @FormUrlEncoded
    @POST("v2/messageitemlist")
    Observable<BaseResponse<MessageContentListInfo>> getMessageItemList(@FieldMap HashMap<String, String> params);


    /**
     * Groups are parsed into MessageGroupListInfo.
     */
    @FormUrlEncoded
    @POST("v2/messagegrouplist")
    Observable<BaseResponse<MessageGroupListInfo>> getMessageGroupList(@FieldMap HashMap<String, String> params);


    /**
     * Nothing beyond the BaseResponse wrapper is modeled, since the payload type is Object.
     */
    @FormUrlEncoded
    @POST("v2/usersubscribe")
    Observable<BaseResponse<Object>> subscribeUser(@FieldMap HashMap<String, String> params);

    @Multipart
    @POST("v2/livenoticeadd")
    Observable<BaseResponse<Object>> addLiveNotice(@Query("sessionid") String session, @Query("live_start_time") String startTime, @Query("title") String title, @Query("desc") String desc, @Query("thumb") String thumb, @Part("description") RequestBody name, @Part MultipartBody.Part file);

    /**
     * Subscribes by form POST; unlike addLiveNotice, no file or query parameters are involved.
     */
    @FormUrlEncoded
    @POST("v2/livenoticesubscribe")
    Observable<BaseResponse<Object>> subscribeLiveNotice(@FieldMap HashMap<String, String> params);

    /**
     * Topic videos reuse VideoListInfo.
     */
    @FormUrlEncoded
    @POST("v2/topicvideolist")
    Observable<BaseResponse<VideoListInfo>> getTopicVideoList(@FieldMap HashMap<String, String> params);

    /**
     * Friends come back as UserNameListInfo, a different type from the UserListInfo lists.
     */
    @FormUrlEncoded
    @POST("v2/allfriend")
    Observable<BaseResponse<UserNameListInfo>> getAllFriends(@FieldMap HashMap<String, String> params);

    /**
     * Binding and unbinding are separate POSTs with untyped payloads; the interface keeps no
     * record of the bound state.
     */
    @FormUrlEncoded
    @POST("v2/userauthbind")
    Observable<BaseResponse<Object>> bindUserAuth(@FieldMap HashMap<String, String> params);

    /**
     * Counterpart of bindUserAuth at v2/userauthunbind; its reply data is not modeled.
     */
    @FormUrlEncoded
    @POST("v2/userauthunbind")
    Observable<BaseResponse<Object>> unbindUserAuth(@FieldMap HashMap<String, String> params);

    /**
     * Returns RegisterDeviceInfo built from the reply to the caller's form fields.
     */
    @FormUrlEncoded
    @POST("v2/deviceonline")
    Observable<BaseResponse<RegisterDeviceInfo>> deviceOnline(@FieldMap HashMap<String, String> params);

    /**
     * The session goes in the query string and the image in the multipart body; the caller must
     * build the file part with its own name, for example with MultipartBody.Part.createFormData,
     * because Retrofit adds none.
     */
    @Multipart
    @POST("v2/useruploadlogo")
    Observable<BaseResponse<Object>> uploadLogo(@Query("sessionid") String session, @Part("description") RequestBody name,
                                                @Part MultipartBody.Part file);

    /**
     * Fetches one notice as LiveNoticeInfo; getLiveNoticeList returns the list form.
     */
    @FormUrlEncoded
    @POST("v2/livenoticeinfo")
    Observable<BaseResponse<LiveNoticeInfo>> getLiveNoticeInfo(@FieldMap HashMap<String, String> params);

    /**
     * VideoCoverUploadInfo comes from its own call, separate from getStsToken and
     * getOssUploadConfig.
     */
    @FormUrlEncoded
    @POST("v2/videogetuploadinfo")
    Observable<BaseResponse<VideoCoverUploadInfo>> getVideoUploadInfo(@FieldMap HashMap<String, String> params);


    /**
     * No parameters and not form-encoded, so the POST sends no caller fields; the switch state
     * comes back as WechatPaySwitchInfo.
     */
    @POST("v2/wxpaycontrol")
    Observable<BaseResponse<WechatPaySwitchInfo>> getWechatPaySwitch();


    /**
     * Combined search returns SearchInfo, while searchUsers returns only users as UserListInfo.
     */
    @FormUrlEncoded
    @POST("v2/searchinfos")
    Observable<BaseResponse<SearchInfo>> searchInfos(@FieldMap HashMap<String, String> params);

    /**
     * 获取推荐搜索关键词
     */
    @FormUrlEncoded
    @POST("v2/getkeywordrecommend")
    Observable<BaseResponse<HotSearchWordListInfo>> getKeywordRecommend(@FieldMap HashMap<String, String> params);

    /**
     * 搜索用户
     */
    @FormUrlEncoded
    @POST("v2/usersearch")
    Observable<BaseResponse<UserListInfo>> searchUsers(@FieldMap HashMap<String, String> params);


    /**
     * The payload is a boxed Integer rather than a model class, so it can be null and must be
     * checked before unboxing.
     */
    @FormUrlEncoded
    @POST("v2/wordcheck")
    Observable<BaseResponse<Integer>> checkWord(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户守护列表
     */
    @FormUrlEncoded
    @POST("v2/guardianuserguardedlist")
    Observable<BaseResponse<GuardListInfo>> getGuardedList(@FieldMap HashMap<String, String> params);

    /**
     * Shares GuardListInfo with getGuardedList, and the two differ only in path, so one model must
     * fit both replies.
     */
    @FormUrlEncoded
    @POST("v2/guardianuserlist")
    Observable<BaseResponse<GuardListInfo>> getGuardianList(@FieldMap HashMap<String, String> params);

    /**
     * 获取资产排行榜
     */
    @FormUrlEncoded
    @POST("v2/assetsranklist")
    Observable<BaseResponse<AssetsRankListInfo>> getAssetsRankList(@FieldMap HashMap<String, String> params);

    /**
     * 视频删除
     */
    @FormUrlEncoded
    @POST("v2/videoremove")
    Observable<BaseResponse<Object>> removeVideo(@FieldMap HashMap<String, String> params);

    /**
     * 刷新IM Token
     */
    @GET("v2/refreshimtoken")
    Observable<BaseResponse<IMTokenInfo>> refreshImToken(@QueryMap HashMap<String, String> params);

    /**
     * Notices added by addLiveNotice or removed by deleteLiveNotice appear here only on a fresh
     * call, since nothing in this interface caches.
     */
    @FormUrlEncoded
    @POST("v2/livenoticelist")
    Observable<BaseResponse<LiveNoticeListInfo>> getLiveNoticeList(@FieldMap HashMap<String, String> params);

    /**
     * 删除直播预告
     */
    @FormUrlEncoded
    @POST("v2/livenoticedelete")
    Observable<BaseResponse<Object>> deleteLiveNotice(@FieldMap HashMap<String, String> params);


    /**
     * 功能描述 ：获取登录
     */
    @FormUrlEncoded
    @POST("v2/userlogin")
    Observable<BaseResponse<UserInfo>> login(@FieldMap HashMap<String, String> params);

    /**
     * 功能描述 ：获取支付宝用户信息
     */
    @GET("v2/aliuserinfo")
    Observable<Object> getAliUserInfo(@QueryMap HashMap<String, String> params);

}
