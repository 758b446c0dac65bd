package com.prirara.networklibrary

import android.content.Context
import com.prirara.commonlibrary.utils.DeviceUtil
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.response.AliAuthInfo
import com.prirara.networklibrary.response.AssetsRankListInfo
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.ContributorListInfo
import com.prirara.networklibrary.response.FriendCircleListInfo
import com.prirara.networklibrary.response.GuardListInfo
import com.prirara.networklibrary.response.HomeBannerListInfo
import com.prirara.networklibrary.response.HomeCateListInfo
import com.prirara.networklibrary.response.HotSearchWordListInfo
import com.prirara.networklibrary.response.IMTokenInfo
import com.prirara.networklibrary.response.LiveNoticeInfo
import com.prirara.networklibrary.response.LiveNoticeListInfo
import com.prirara.networklibrary.response.MessageContentListInfo
import com.prirara.networklibrary.response.MessageGroupListInfo
import com.prirara.networklibrary.response.NeaybyUserListInfo
import com.prirara.networklibrary.response.OSSUploadConfigInfo
import com.prirara.networklibrary.response.PersonalInformationSettingConfigInfo
import com.prirara.networklibrary.response.PersonalInformationSettingConfigListInfo
import com.prirara.networklibrary.response.RealNameAuthenticationStatusInfo
import com.prirara.networklibrary.response.RecommendVideoListInfo
import com.prirara.networklibrary.response.RegisterDeviceInfo
import com.prirara.networklibrary.response.RemarkListInfo
import com.prirara.networklibrary.response.STSToken
import com.prirara.networklibrary.response.SearchInfo
import com.prirara.networklibrary.response.SendSmsInfo
import com.prirara.networklibrary.response.SettingSwitchInfo
import com.prirara.networklibrary.response.SoloListInfo
import com.prirara.networklibrary.response.SoloPrepareInfo
import com.prirara.networklibrary.response.UpdateInfo
import com.prirara.networklibrary.response.UserImageListInfo
import com.prirara.networklibrary.response.UserInfo
import com.prirara.networklibrary.response.UserListInfo
import com.prirara.networklibrary.response.UserManagerListInfo
import com.prirara.networklibrary.response.UserTagListInfo
import com.prirara.networklibrary.response.VerifySmsInfo
import com.prirara.networklibrary.response.VideoCoverUploadInfo
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.networklibrary.response.VideoListInfo
import com.prirara.networklibrary.response.WechatPaySwitchInfo
import com.prirara.networklibrary.response.config.AppServerConfigInfo
import io.reactivex.g0.b
import io.reactivex.o
import java.io.File
import java.util.HashMap
import okhttp3.a0
import okhttp3.w

object ApiService : HttpManager() {

    @JvmStatic
    fun getAppServerConfig(context: Context, params: HashMap<String, String>): o<BaseResponse<AppServerConfigInfo>> {
        return o.a(params)
                .b(b.b())
                .a(io.reactivex.c0.h<HashMap<String, String>, o<BaseResponse<AppServerConfigInfo>>> { params -> buildRetrofit(context).a(ServiceApi::class.java).getParamConfig(params) })
                .a(io.reactivex.c0.g<BaseResponse<AppServerConfigInfo>> { res ->
                    // Persist the fetched server config when the request succeeds
                    if (res.isSuccess) {
                        val loginCache = LoginCache(context)
                        loginCache.saveAppServerConfig(res.data)
                    }
                })
    }

    @JvmStatic
    fun logout2(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(io.reactivex.c0.h<HashMap<String, String>, o<BaseResponse<Any>>> { params -> buildRetrofit(context).a(ServiceApi::class.java).logout(params) })
    }

    fun getRecommendVideoList(context: Context, params: HashMap<String, String>): o<BaseResponse<RecommendVideoListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(RecommendVideoListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUserList(context: Context, params: HashMap<String, String>): o<BaseResponse<UserListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserListQueryMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getRemarkList2(context: Context, params: HashMap<String, String>): o<BaseResponse<RemarkListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(RemarkListMapper(context))
    }

    fun getSTSToken2(context: Context, params: HashMap<String, String>): o<STSToken> {
        return o.a(params)
                .b(b.b())
                .a(StsTokenMapper(context))
    }

    fun getSettingSwitch(context: Context, params: HashMap<String, String>): o<BaseResponse<SettingSwitchInfo>> {
        return o.a(params)
                .b(b.b())
                .a(SettingSwitchMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getSoloList(context: Context, params: HashMap<String, String>): o<BaseResponse<SoloListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(SoloListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUserTagList(context: Context, params: HashMap<String, String>): o<BaseResponse<UserTagListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserTagListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getOSSUploadConfig(context: Context, params: HashMap<String, String>): o<BaseResponse<OSSUploadConfigInfo>> {
        return o.a(params)
                .b(b.b())
                .a(OssUploadConfigMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUserBaseInfo2(context: Context, params: HashMap<String, String>): o<BaseResponse<UserInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserInfoMapper(context))
    }

    fun getFollowUserList(context: Context, params: HashMap<String, String>): o<BaseResponse<UserListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserListSearchMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getBlockedUserList(context: Context, params: HashMap<String, String>): o<BaseResponse<UserListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserListFollowMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUserImageList(context: Context, params: HashMap<String, String>): o<BaseResponse<UserImageListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserImageListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUserInfo(context: Context, params: HashMap<String, String>): o<BaseResponse<UserInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserInfoQueryMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUserManagerList(context: Context, params: HashMap<String, String>): o<BaseResponse<UserManagerListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserManagerListMapper(context))
    }

    fun getUserSoloInfo2(context: Context, params: HashMap<String, String>): o<BaseResponse<SoloPrepareInfo>> {
        return o.a(params)
                .b(b.b())
                .a(SoloPrepareMapper(context))
    }

    fun getVideoList(context: Context, params: HashMap<String, String>): o<BaseResponse<VideoListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(VideoListPagedMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getVideoCoverUpload(context: Context, params: HashMap<String, String>): o<BaseResponse<VideoCoverUploadInfo>> {
        return o.a(params)
                .b(b.b())
                .a(VideoCoverUploadMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getVideoListFunc(context: Context, params: HashMap<String, String>): o<BaseResponse<VideoListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(VideoListFunc(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getVideoInfo(context: Context, params: HashMap<String, String>): o<BaseResponse<VideoInfo>> {
        return o.a(params)
                .b(b.b())
                .a(VideoInfoMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUserProfile(context: Context, params: HashMap<String, String>): o<BaseResponse<UserInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserProfileMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun refreshIMServerToken(context: Context, params: HashMap<String, String>): o<BaseResponse<IMTokenInfo>> {
        return o.a(params)
                .b(b.b())
                .a(RefreshIMTokenMapper(context))
    }

    fun getUserDetail(context: Context, params: HashMap<String, String>): o<BaseResponse<UserInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserDetailMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun registerDevice(context: Context, params: HashMap<String, String>): o<BaseResponse<RegisterDeviceInfo>> {
        return o.a(params)
                .b(b.b())
                .a(RegisterDeviceMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun search(context: Context, params: HashMap<String, String>): o<BaseResponse<SearchInfo>> {
        return o.a(params)
                .b(b.b())
                .a(SearchMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUserListByTag(context: Context, params: HashMap<String, String>): o<BaseResponse<UserListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserListByTagMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun sendSms(context: Context, params: HashMap<String, String>): o<BaseResponse<SendSmsInfo>> {
        return o.a(params)
                .b(b.b())
                .a(SendSmsMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun uploadImage(context: Context, file: File): o<BaseResponse<Any>> {
        val loginCache = LoginCache(context)
        val token = loginCache.getToken()
        val fileBody = a0.create(okhttp3.v.b("image/png"), file)
        // Upload name is "<randomId>_<fileName>"
        val part = w.b.a("file", java.lang.String.format("%s_%s", DeviceUtil.getRandomId(), file.getName()), fileBody)
        return o.a("")
                .b(b.b())
                .a(VideoUploadMapper(context, token, fileBody, part))
                .a(io.reactivex.a0.b.a.a())
    }

    fun setAliAuth2(context: Context, params: HashMap<String, String>): o<Any> {
        val observable: o<Any> = o.a(params)
                .b(b.b())
                .a(RawResponseMapper(context))
        return observable;
    }

    fun getPersonalInformationSettingConfig(context: Context, title: String): o<PersonalInformationSettingConfigInfo> {
        val requestParamBuilder = RequestParamBuilder(context)
        requestParamBuilder.applySessionId()

        return getPersonalInformationSettingConfigList(context, requestParamBuilder.getParams())
                .c(PersonalInfoConfigMapper(title))
    }

    fun updateRealName(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(CommonResultMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getHomeBannerList(context: Context): o<BaseResponse<HomeBannerListInfo>> {
        return o.a("")
                .b(b.b())
                .a(HomeBannerListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun updateUserSetting(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(WriteResultMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getHomeCateList(context: Context): o<BaseResponse<HomeCateListInfo>> {
        return o.a("")
                .b(b.b())
                .a(HomeCateListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun submitUpdate(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(UpdateResultMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun updateUserProfile(context: Context, params: HashMap<String, String>): o<BaseResponse<UserInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UserBaseInfoMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun reportUser(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(OperationResultMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUpdateInfo(context: Context, params: HashMap<String, String>): o<BaseResponse<UpdateInfo>> {
        return o.a(params)
                .b(b.b())
                .a(UpdateInfoMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun submitRealNameAuth(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(ActionResultMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUnreadCount(context: Context, params: HashMap<String, String>): o<BaseResponse<Int>> {
        return o.a(params)
                .b(b.b())
                .a(UnreadCountMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun uploadLog(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(MessageResultMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun resetPassword(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(ResetPasswordMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun verifySms(context: Context, params: HashMap<String, String>): o<BaseResponse<VerifySmsInfo>> {
        return o.a(params)
                .b(b.b())
                .a(VerifySmsMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun bindWechat(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(BindWechatMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun modifyPassword(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(ModifyPasswordMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun sendFeedback(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(SendFeedbackMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getAliSign2(context: Context, params: HashMap<String, String>): o<BaseResponse<AliAuthInfo>> {
        return o.a(params)
                .b(b.b())
                .a(AliSignMapper(context))
    }

    fun getAssetsRankList(context: Context, params: HashMap<String, String>): o<BaseResponse<AssetsRankListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(AssetsRankListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getLiveVideoList(context: Context, params: HashMap<String, String>): o<BaseResponse<VideoListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(VideoListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getContributorList(context: Context, params: HashMap<String, String>): o<BaseResponse<ContributorListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(ContributorListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getFriendCircleList(context: Context, params: HashMap<String, String>): o<BaseResponse<FriendCircleListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(FriendCircleListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getGuardList(context: Context, params: HashMap<String, String>): o<BaseResponse<GuardListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(GuardListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getHotSearchWordList(context: Context, params: HashMap<String, String>): o<BaseResponse<HotSearchWordListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(HotSearchWordListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getLiveNotice(context: Context, params: HashMap<String, String>): o<BaseResponse<LiveNoticeInfo>> {
        return o.a(params)
                .b(b.b())
                .a(LiveNoticeFunc(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getLiveNoticeList(context: Context, params: HashMap<String, String>): o<BaseResponse<LiveNoticeListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(LiveNoticeListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getMessageContentList(context: Context, params: HashMap<String, String>): o<BaseResponse<MessageContentListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(MessageContentListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getMessageGroupList(context: Context, params: HashMap<String, String>): o<BaseResponse<MessageGroupListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(MessageGroupListMapper(context))
    }

    fun getMyGuardList(context: Context, params: HashMap<String, String>): o<BaseResponse<GuardListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(MyGuardListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getVideoListByUser(context: Context, params: HashMap<String, String>): o<BaseResponse<VideoListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(VideoListByUserMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getNearbyUserList(context: Context, params: HashMap<String, String>): o<BaseResponse<NeaybyUserListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(NearbyUserListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getPersonalInformationSettingConfigList(context: Context, params: HashMap<String, String>): o<BaseResponse<PersonalInformationSettingConfigListInfo>> {
        return o.a(params)
                .b(b.b())
                .a(PersonalInfoConfigListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun changePhone(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(ApiHolder(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getRealNameAuthenticationStatusInfo(context: Context, params: HashMap<String, String>): o<BaseResponse<RealNameAuthenticationStatusInfo>> {
        return o.a(params)
                .b(b.b())
                .a(RealNameAuthenticationStatusMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getWechatPaySwitch(context: Context): o<BaseResponse<WechatPaySwitchInfo>> {
        return o.a("")
                .b(b.b())
                .a(WechatPaySwitchMapper(context))
    }

    fun bindPhone(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(BindPhoneMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun getUserListByStart(context: Context, start: String): o<BaseResponse<UserListInfo>> {
        val requestParamBuilder = RequestParamBuilder(context)
        requestParamBuilder.applySessionId()
        requestParamBuilder.setStart(start)
        requestParamBuilder.setCount("10")

        return o.a(requestParamBuilder.getParams())
                .b(b.b())
                .a(UserNameListMapper(context))
                .c(UserNameParamsMapper(context))
                .a(UserListMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun sendFeedbackRecord(context: Context, params: HashMap<String, String>): o<BaseResponse<Any>> {
        return o.a(params)
                .b(b.b())
                .a(SendFeedbackRecordMapper(context))
                .a(io.reactivex.a0.b.a.a())
    }

    fun uploadVideoCover(context: Context, videoId: String?, videoTitle: String?, videoDesc: String?, file: File): o<BaseResponse<Any>> {
        val loginCache = LoginCache(context)
        val token = loginCache.getToken()
        val fileBody = a0.create(okhttp3.v.b("image/png"), file)
        // Upload name is "<randomId>_<fileName>"
        val part = w.b.a("file", java.lang.String.format("%s_%s", DeviceUtil.getRandomId(), file.getName()), fileBody)
        return o.a("")
                .b(b.b())
                .a(UploadVideoCoverMapper(context, token, videoId, videoTitle, videoDesc, fileBody, part))
                .a(io.reactivex.a0.b.a.a())
    }

}
