/*
 * Wraps each backend call in an RxJava Observable: the request params, or an empty-string trigger,
 * are emitted with Observable.just, subscription moves to an io thread, and a Function mapper
 * returns the matching ServiceApi endpoint's Observable; the mappers defined here get that service
 * through getHttpManager(context). Most public methods then switch delivery to the Android main
 * thread, while those without observeOn deliver on whatever thread the service observable emits
 * on. Nothing is sent until a caller subscribes, and every new subscription issues the request
 * again. A few methods do more: they save server config to LoginCache, build multipart uploads
 * from the cached session id, pick one config entry by title, or chain requests to build a user
 * list.
 */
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Singleton that inherits getHttpManager from HttpManager; the Context taken by every method is
 * used only to reach that manager and LoginCache, and the object keeps no mutable fields of its
 * own.
 */
object ApiService : HttpManager() {

    // Shared instance used by the request functions and mappers below
    val instance: ApiService
        get() = this

    @JvmStatic
    fun getAppServerConfig(context: Context, params: HashMap<String, String>): Observable<BaseResponse<AppServerConfigInfo>> {
        // The same HashMap reference is emitted, so any change made to params after this call but
        // before subscription is what gets sent.
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(Function<HashMap<String, String>, Observable<BaseResponse<AppServerConfigInfo>>> { params -> getHttpManager(context).getService(ServiceApi::class.java).getParamConfig(params) })
                .doOnNext(Consumer<BaseResponse<AppServerConfigInfo>> { res ->
                    // Persist the fetched server config when the request succeeds
                    if (res.isSuccess) {
                        // A new LoginCache is built for each successful response rather than held
                        // by the object.
                        val loginCache = LoginCache(context)
                        loginCache.saveServerParams(res.data)
                    }
                })
    }

    /**
     * Java-static like getAppServerConfig and also without observeOn, so a subscriber that updates
     * views must move to the main thread itself. No local session data is cleared by this method;
     * only the logout request is sent.
     */
    @JvmStatic
    fun logout2(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(Function<HashMap<String, String>, Observable<BaseResponse<Any>>> { params -> getHttpManager(context).getService(ServiceApi::class.java).logout(params) })
    }

    /**
     * Shows the pattern most methods below repeat: subscribeOn makes the mapper's service lookup
     * and call start on an io thread, and observeOn hands the response to the subscriber on the
     * main thread. RecommendVideoListMapper sends the params to ServiceApi.getRecommendLiveUsers.
     */
    fun getRecommendVideoList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<RecommendVideoListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(RecommendVideoListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * UserListQueryMapper sends the params to ServiceApi.getRecommendUsers and the result comes
     * back on the main thread.
     */
    fun getUserList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserListQueryMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Has no observeOn, so the remark list (from ServiceApi.getUserRemarks via RemarkListMapper)
     * reaches the subscriber on the emitting thread, not the main thread.
     */
    fun getRemarkList2(context: Context, params: HashMap<String, String>): Observable<BaseResponse<RemarkListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(RemarkListMapper(context))
    }

    /**
     * Emits a bare STSToken rather than a BaseResponse, so the subscriber has no isSuccess flag to
     * check. There is no observeOn either.
     */
    fun getSTSToken2(context: Context, params: HashMap<String, String>): Observable<STSToken> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(StsTokenMapper(context))
    }

    /**
     * Main-thread delivery of the settings-switch response.
     */
    fun getSettingSwitch(context: Context, params: HashMap<String, String>): Observable<BaseResponse<SettingSwitchInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(SettingSwitchMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the solo list.
     */
    fun getSoloList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<SoloListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(SoloListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the user tag list.
     */
    fun getUserTagList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserTagListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserTagListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns OSS upload configuration on the main thread; this method makes no upload of its own.
     */
    fun getOSSUploadConfig(context: Context, params: HashMap<String, String>): Observable<BaseResponse<OSSUploadConfigInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(OssUploadConfigMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same UserInfo result type as getUserInfo, getUserProfile, getUserDetail and
     * updateUserProfile, but with no observeOn, so it is the only one of them that does not
     * deliver on the main thread.
     */
    fun getUserBaseInfo2(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserInfoMapper(context))
    }

    /**
     * One of several methods returning UserListInfo; this one goes through UserListSearchMapper.
     */
    fun getFollowUserList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserListSearchMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns UserListInfo through UserListFollowMapper, on the main thread.
     */
    fun getBlockedUserList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserListFollowMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the user image list.
     */
    fun getUserImageList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserImageListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserImageListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns UserInfo through UserInfoQueryMapper, on the main thread.
     */
    fun getUserInfo(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserInfoQueryMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Has no observeOn, so the manager list arrives on the emitting thread.
     */
    fun getUserManagerList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserManagerListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserManagerListMapper(context))
    }

    /**
     * Has no observeOn, so the SoloPrepareInfo arrives on the emitting thread.
     */
    fun getUserSoloInfo2(context: Context, params: HashMap<String, String>): Observable<BaseResponse<SoloPrepareInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(SoloPrepareMapper(context))
    }

    /**
     * getVideoListFunc, getLiveVideoList and getVideoListByUser return the same VideoListInfo type
     * through different mappers; this one uses VideoListPagedMapper.
     */
    fun getVideoList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<VideoListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(VideoListPagedMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns VideoCoverUploadInfo from params alone; the file upload itself is done by
     * uploadVideoCover and uploadImage.
     */
    fun getVideoCoverUpload(context: Context, params: HashMap<String, String>): Observable<BaseResponse<VideoCoverUploadInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(VideoCoverUploadMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same result type as getVideoList, but routed through VideoListFunc.
     */
    fun getVideoListFunc(context: Context, params: HashMap<String, String>): Observable<BaseResponse<VideoListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(VideoListFunc(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * VideoInfoMapper sends the params to ServiceApi.getNextVideo.
     */
    fun getVideoInfo(context: Context, params: HashMap<String, String>): Observable<BaseResponse<VideoInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(VideoInfoMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * UserProfileMapper sends these params to ServiceApi.login, and the resulting UserInfo is
     * delivered on the main thread.
     */
    fun getUserProfile(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserProfileMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * RefreshIMTokenMapper calls ServiceApi.refreshImToken. There is no observeOn, so the new
     * token arrives on the emitting thread.
     */
    fun refreshIMServerToken(context: Context, params: HashMap<String, String>): Observable<BaseResponse<IMTokenInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(RefreshIMTokenMapper(context))
    }

    /**
     * UserDetailMapper sends these params to ServiceApi.registerUser.
     */
    fun getUserDetail(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserDetailMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * RegisterDeviceMapper sends these params to ServiceApi.deviceOnline.
     */
    fun registerDevice(context: Context, params: HashMap<String, String>): Observable<BaseResponse<RegisterDeviceInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(RegisterDeviceMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * SearchMapper sends the params to ServiceApi.searchInfos.
     */
    fun search(context: Context, params: HashMap<String, String>): Observable<BaseResponse<SearchInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(SearchMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * UserListByTagMapper sends the params to ServiceApi.searchUsers and returns the same
     * UserListInfo type as getUserList.
     */
    fun getUserListByTag(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserListByTagMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the SMS send result.
     */
    fun sendSms(context: Context, params: HashMap<String, String>): Observable<BaseResponse<SendSmsInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(SendSmsMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds the multipart upload when called, not when subscribed. A session change between this
     * call and subscription is therefore not picked up, and the file must still exist when the
     * request body is written, because OkHttp reads a File body at that point rather than here.
     */
    fun uploadImage(context: Context, file: File): Observable<BaseResponse<Any>> {
        val loginCache = LoginCache(context)
        // A null session id becomes an empty string, so the upload is still attempted instead of
        // failing here.
        val token = loginCache.getSessionId() ?: ""
        // The media type is fixed to image/png whatever format the file really has.
        val fileBody = RequestBody.create(MediaType.parse("image/png"), file)
        // Upload name is "<randomId>_<fileName>"
        val part = MultipartBody.Part.createFormData("file", java.lang.String.format("%s_%s", DeviceUtil.getRandomId(), file.getName()), fileBody)
        // The emitted value carries no request data; the token, body and part reach the request
        // through VideoUploadMapper's constructor. For a random id "r1" and a file "a.png", the
        // form part is named "file" with filename "r1_a.png".
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .flatMap(VideoUploadMapper(context, token, fileBody, part))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits the raw Any from RawResponseMapper with no BaseResponse wrapper and no observeOn, so
     * the subscriber has to interpret the payload itself and runs on the emitting thread.
     */
    fun setAliAuth2(context: Context, params: HashMap<String, String>): Observable<Any> {
        val observable: Observable<Any> = Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(RawResponseMapper(context))
        return observable;
    }

    /**
     * Looks up one personal-info setting by title. It builds params holding only the session id,
     * then reuses getPersonalInformationSettingConfigList, so the map to a single entry runs on
     * the main thread after that method's observeOn. If the list holds entries titled "nickname"
     * and "avatar", the title "avatar" yields the second entry and an unknown title yields a new
     * empty PersonalInformationSettingConfigInfo. A failed response also yields the empty entry,
     * because isSuccess is not checked.
     */
    fun getPersonalInformationSettingConfig(context: Context, title: String): Observable<PersonalInformationSettingConfigInfo> {
        val requestParamBuilder = RequestParamBuilder(context)
        // Only the session id is added; any other filter the caller wants cannot be passed through
        // this method.
        requestParamBuilder.applySessionId()

        return getPersonalInformationSettingConfigList(context, requestParamBuilder.params)
                .map(PersonalInfoConfigMapper(title))
    }

    /**
     * Main-thread delivery of the real-name update result.
     */
    fun updateRealName(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(CommonResultMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no params; the empty string only starts the chain for HomeBannerListMapper.
     */
    fun getHomeBannerList(context: Context): Observable<BaseResponse<HomeBannerListInfo>> {
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .flatMap(HomeBannerListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the settings update result.
     */
    fun updateUserSetting(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(WriteResultMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no params; the empty string only starts the chain for HomeCateListMapper.
     */
    fun getHomeCateList(context: Context): Observable<BaseResponse<HomeCateListInfo>> {
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .flatMap(HomeCateListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * bindPhone uses the same UpdateResultMapper, so both methods send their params to the same
     * request.
     */
    fun submitUpdate(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UpdateResultMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * UserBaseInfoMapper sends the params to ServiceApi.checkSession, and the resulting UserInfo
     * arrives on the main thread.
     */
    fun updateUserProfile(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserBaseInfoMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the report result.
     */
    fun reportUser(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(OperationResultMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * UpdateInfoMapper sends the params to ServiceApi.checkAppUpdate.
     */
    fun getUpdateInfo(context: Context, params: HashMap<String, String>): Observable<BaseResponse<UpdateInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UpdateInfoMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the real-name submission result.
     */
    fun submitRealNameAuth(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(ActionResultMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The only method here whose payload is a plain Int; CheckWord sends the params to
     * ServiceApi.checkWord.
     */
    fun getUnreadCount(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Int>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(CheckWord(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the log upload result.
     */
    fun uploadLog(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(MessageResultMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Routes through DeleteLiveNotice, whose apply calls ServiceApi.deleteLiveNotice.
     */
    fun resetPassword(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(DeleteLiveNotice(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the SMS verification result.
     */
    fun verifySms(context: Context, params: HashMap<String, String>): Observable<BaseResponse<VerifySmsInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(VerifySmsMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses ApiHolder, which calls ServiceApi.bindUserAuth; sendFeedbackRecord uses the same
     * mapper.
     */
    fun bindWechat(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(ApiHolder(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Routes through EditUserInfo, whose apply calls ServiceApi.editUserInfo.
     */
    fun modifyPassword(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(EditUserInfo(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Routes through ResetPassword, whose apply calls ServiceApi.resetPassword.
     */
    fun sendFeedback(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(ResetPassword(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Has no observeOn, so the AliAuthInfo arrives on the emitting thread.
     */
    fun getAliSign2(context: Context, params: HashMap<String, String>): Observable<BaseResponse<AliAuthInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(AliSignMapper(context))
    }

    /**
     * Main-thread delivery of the assets rank list.
     */
    fun getAssetsRankList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<AssetsRankListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(AssetsRankListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns VideoListInfo through VideoListMapper.
     */
    fun getLiveVideoList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<VideoListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(VideoListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the contributor list.
     */
    fun getContributorList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<ContributorListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(ContributorListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the friend circle list.
     */
    fun getFriendCircleList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<FriendCircleListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(FriendCircleListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * getMyGuardList returns the same GuardListInfo type but goes through MyGuardListMapper.
     */
    fun getGuardList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<GuardListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(GuardListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Main-thread delivery of the hot search words.
     */
    fun getHotSearchWordList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<HotSearchWordListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(HotSearchWordListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns a single LiveNoticeInfo through LiveNoticeFunc; getLiveNoticeList returns the list.
     */
    fun getLiveNotice(context: Context, params: HashMap<String, String>): Observable<BaseResponse<LiveNoticeInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(LiveNoticeFunc(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * LiveNoticeListMapper sends the params to ServiceApi.getLiveNoticeList.
     */
    fun getLiveNoticeList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<LiveNoticeListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(LiveNoticeListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * MessageContentListMapper sends the params to ServiceApi.getMessageItemList.
     */
    fun getMessageContentList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<MessageContentListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(MessageContentListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Has no observeOn, so the message groups arrive on the emitting thread.
     */
    fun getMessageGroupList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<MessageGroupListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(MessageGroupListMapper(context))
    }

    /**
     * MyGuardListMapper sends the params to ServiceApi.getGuardedList.
     */
    fun getMyGuardList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<GuardListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(MyGuardListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * VideoListByUserMapper sends these params to ServiceApi.getNearbyVideos.
     */
    fun getVideoListByUser(context: Context, params: HashMap<String, String>): Observable<BaseResponse<VideoListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(VideoListByUserMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * NearbyUserListMapper sends the params to ServiceApi.getNearbyUsers.
     */
    fun getNearbyUserList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<NeaybyUserListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(NearbyUserListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Also the source for getPersonalInformationSettingConfig, so adding or removing the observeOn
     * here changes the thread that method's lookup runs on.
     */
    fun getPersonalInformationSettingConfigList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<PersonalInformationSettingConfigListInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(PersonalInfoConfigListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Routes through ModifyPassword, whose apply calls ServiceApi.modifyPassword.
     */
    fun changePhone(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(ModifyPassword(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * RealNameAuthenticationStatusMapper sends the params to ServiceApi.getCertificationStatus.
     */
    fun getRealNameAuthenticationStatusInfo(context: Context, params: HashMap<String, String>): Observable<BaseResponse<RealNameAuthenticationStatusInfo>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(RealNameAuthenticationStatusMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no params and has no observeOn; WechatPaySwitchMapper ignores the emitted value and
     * calls the endpoint with no arguments.
     */
    fun getWechatPaySwitch(context: Context): Observable<BaseResponse<WechatPaySwitchInfo>> {
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .flatMap(WechatPaySwitchMapper(context))
    }

    /**
     * Shares UpdateResultMapper with submitUpdate.
     */
    fun bindPhone(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(UpdateResultMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds a user list in three steps. The first flatMap makes a request, the map converts what
     * that request emits into the input of the final flatMap, and UserListMapper makes the second
     * request whose UserListInfo reaches the subscriber on the main thread. An error at any step
     * ends the chain with that error.
     */
    fun getUserListByStart(context: Context, start: String): Observable<BaseResponse<UserListInfo>> {
        // Params are built when this method is called, so the session id is the one cached at that
        // moment.
        val requestParamBuilder = RequestParamBuilder(context)
        requestParamBuilder.applySessionId()
        requestParamBuilder.setStart(start)
        // Page size is fixed at 10; start is passed through as given.
        requestParamBuilder.setCount("10")

        return Observable.just(requestParamBuilder.params)
                .subscribeOn(Schedulers.io())
                .flatMap(UserNameListMapper(context))
                .map(UserNameParamsMapper(context))
                .flatMap(UserListMapper(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Shares ApiHolder with bindWechat, so both methods end in ServiceApi.bindUserAuth.
     */
    fun sendFeedbackRecord(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> {
        return Observable.just(params)
                .subscribeOn(Schedulers.io())
                .flatMap(ApiHolder(context))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Null videoId, videoTitle or videoDesc are sent as empty strings. Like uploadImage, it reads
     * the session id and builds the file body when called, not when subscribed.
     */
    fun uploadVideoCover(context: Context, videoId: String?, videoTitle: String?, videoDesc: String?, file: File): Observable<BaseResponse<Any>> {
        val loginCache = LoginCache(context)
        val token = loginCache.getSessionId() ?: ""
        // The media type is fixed to image/png whatever format the cover file really has.
        val fileBody = RequestBody.create(MediaType.parse("image/png"), file)
        // Upload name is "<randomId>_<fileName>"
        val part = MultipartBody.Part.createFormData("file", java.lang.String.format("%s_%s", DeviceUtil.getRandomId(), file.getName()), fileBody)
        // The mapper's constructor carries the token, the three text fields, the body and the part
        // in that order.
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .flatMap(UploadVideoCoverMapper(context, token, videoId ?: "", videoTitle ?: "", videoDesc ?: "", fileBody, part))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Calls ServiceApi.getAliSign with the emitted params. Like the other mappers below, it looks
     * up the service again on every apply instead of caching it.
     */
    class AliSignMapper(private val context:Context): Function<HashMap<String,String>, Observable<BaseResponse<AliAuthInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<AliAuthInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getAliSign(it)
        }
    }

    /**
     * Calls ServiceApi.sendSms with the emitted params.
     */
    class SendSmsMapper(private val context:Context): Function<HashMap<String,String>,Observable<BaseResponse<SendSmsInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<SendSmsInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.sendSms(it)
        }
    }
    /**
     * Calls ServiceApi.resetPassword; sendFeedback is the method in this object that uses it.
     */
    class ResetPassword(private val context: Context): Function<HashMap<String,String>, Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.resetPassword(it)
        }
    }
    /**
     * Calls ServiceApi.bindUserAuth; bindWechat and sendFeedbackRecord both use it.
     */
    class ApiHolder(private val context: Context): Function<HashMap<String,String>, Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.bindUserAuth(it)
        }
    }
    /**
     * Calls ServiceApi.login; getUserProfile is the method in this object that uses it.
     */
    class UserProfileMapper(private val context: Context): Function<HashMap<String,String>, Observable<BaseResponse<UserInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.login(it)
        }
    }

    // Picks the config entry with the given title, or an empty one if none matches
    class PersonalInfoConfigMapper(private val title:String):Function<BaseResponse<PersonalInformationSettingConfigListInfo>, PersonalInformationSettingConfigInfo>{
        /**
         * Returns the first entry whose title equals the constructor's title, so with duplicate
         * titles later matches are ignored.
         */
        override fun apply(it: BaseResponse<PersonalInformationSettingConfigListInfo>): PersonalInformationSettingConfigInfo {
            // If data or personal_info is null, the safe calls skip the loop and the method falls
            // through to the empty result. The inner it shadows the response parameter.
            it.data?.personal_info?.forEach {
                if(it.title==title){
                    // forEach is inline, so this return leaves apply itself, not just the lambda.
                    return it
                }
            }
            // A fresh default instance is returned instead of null or an error, so subscribers
            // cannot tell "not found" from a matching entry through this return type.
            return PersonalInformationSettingConfigInfo()
        }

    }

    /**
     * Calls ServiceApi.getCertificationStatus with the emitted params.
     */
    class RealNameAuthenticationStatusMapper(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<RealNameAuthenticationStatusInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<RealNameAuthenticationStatusInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getCertificationStatus(it)
        }
    }

    /**
     * Ignores the emitted string; the endpoint takes no arguments.
     */
    class WechatPaySwitchMapper(private val contex:Context):Function<String,Observable<BaseResponse<WechatPaySwitchInfo>>> {
        override fun apply(t: String): Observable<BaseResponse<WechatPaySwitchInfo>> {
            return instance.getHttpManager(contex).getService(ServiceApi::class.java).getWechatPaySwitch()
        }

    }

    /**
     * Calls ServiceApi.getLiveNoticeList with the emitted params.
     */
    class LiveNoticeListMapper(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<LiveNoticeListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<LiveNoticeListInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getLiveNoticeList(it)
        }
    }

    /**
     * Calls ServiceApi.deleteLiveNotice; resetPassword is the method in this object that uses it.
     */
    class DeleteLiveNotice(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.deleteLiveNotice(it)
        }
    }

    /**
     * Calls ServiceApi.getMessageItemList with the emitted params.
     */
    class MessageContentListMapper(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<MessageContentListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<MessageContentListInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getMessageItemList(it)
        }
    }

    /**
     * Calls ServiceApi.checkAppUpdate with the emitted params.
     */
    class UpdateInfoMapper(private val context:Context):Function<HashMap<String,String>,Observable<BaseResponse<UpdateInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UpdateInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.checkAppUpdate(it)
        }
    }

    /**
     * From uploadVideoCover, value1 is the session token, value2 the video id, value3 the title
     * and value4 the description.
     */
    class UploadVideoCoverMapper(private val context:Context,private val value1:String,private val value2:String,
                        private val value3:String,private val value4:String,private val requestFile: RequestBody,private val body: MultipartBody.Part):Function<String,Observable<BaseResponse<Any>>> {
        override fun apply(it: String): Observable<BaseResponse<Any>> {
            val serviceApi=instance.getHttpManager(context).getService(ServiceApi::class.java)
            // The emitted string is unused. The fifth argument is always "1", and both the raw
            // body and the form part built from it are passed.
            return serviceApi.addLiveNotice(value1,value2,value3,value4,"1",requestFile,body)
        }
    }

    /**
     * Calls ServiceApi.getMessageGroupList with the emitted params.
     */
    class MessageGroupListMapper(private val context:Context):Function<HashMap<String,String>,Observable<BaseResponse<MessageGroupListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<MessageGroupListInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getMessageGroupList(it)
        }
    }

    /**
     * Calls ServiceApi.getPersonalInfoConfigList; its result feeds PersonalInfoConfigMapper when
     * reached through getPersonalInformationSettingConfig.
     */
    class PersonalInfoConfigListMapper(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<PersonalInformationSettingConfigListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<PersonalInformationSettingConfigListInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getPersonalInfoConfigList(it)
        }
    }

    /**
     * Calls ServiceApi.checkSession; updateUserProfile is the method in this object that uses it.
     */
    class UserBaseInfoMapper(private val context: Context): Function<HashMap<String,String>, Observable<BaseResponse<UserInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.checkSession(it)
        }
    }

    /**
     * Calls ServiceApi.refreshImToken with the emitted params.
     */
    class RefreshIMTokenMapper(private val context: Context): Function<HashMap<String,String>, Observable<BaseResponse<IMTokenInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<IMTokenInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.refreshImToken(it)
        }
    }

    /**
     * Calls ServiceApi.registerUser; getUserDetail is the method in this object that uses it.
     */
    class UserDetailMapper(private val context:Context): Function<HashMap<String,String>,Observable<BaseResponse<UserInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.registerUser(it)
        }
    }

    /**
     * Calls ServiceApi.searchInfos with the emitted params.
     */
    class SearchMapper(private val context:Context): Function<HashMap<String,String>,Observable<BaseResponse<SearchInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<SearchInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.searchInfos(it)
        }
    }

    /**
     * Calls ServiceApi.getUserRemarks with the emitted params.
     */
    class RemarkListMapper(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<RemarkListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<RemarkListInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getUserRemarks(it)
        }
    }

    /**
     * Calls ServiceApi.searchUsers; getUserListByTag is the method in this object that uses it.
     */
    class UserListByTagMapper(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<UserListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).searchUsers(it)
        }
    }

    /**
     * Calls ServiceApi.getNearbyUsers with the emitted params.
     */
    class NearbyUserListMapper(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<NeaybyUserListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<NeaybyUserListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getNearbyUsers(it)
        }
    }

    /**
     * Calls ServiceApi.getNearbyVideos; getVideoListByUser is the method in this object that uses
     * it.
     */
    class VideoListByUserMapper(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<VideoListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<VideoListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getNearbyVideos(it)
        }
    }

    /**
     * Calls ServiceApi.getRecommendUsers; getUserList is the method in this object that uses it.
     */
    class UserListQueryMapper(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<UserListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getRecommendUsers(it)
        }
    }

    /**
     * Calls ServiceApi.editUserInfo; modifyPassword is the method in this object that uses it.
     */
    class EditUserInfo(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).editUserInfo(it)
        }
    }

    /**
     * Calls ServiceApi.checkWord, whose payload is an Int; getUnreadCount uses it.
     */
    class CheckWord(private val context:Context): Function<HashMap<String,String>,Observable<BaseResponse<Int>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Int>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).checkWord(it)
        }
    }

    /**
     * Calls ServiceApi.getGuardedList; getMyGuardList uses it.
     */
    class MyGuardListMapper(private val context:Context):Function<HashMap<String,String>,Observable<BaseResponse<GuardListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<GuardListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getGuardedList(it)
        }
    }

    /**
     * Calls ServiceApi.removeVideo with the emitted params.
     */
    class RemoveVideo(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).removeVideo(it)
        }
    }

    /**
     * Calls ServiceApi.getNextVideo; getVideoInfo uses it.
     */
    class VideoInfoMapper(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<VideoInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<VideoInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getNextVideo(it)
        }
    }

    /**
     * Calls ServiceApi.deviceOnline; registerDevice uses it.
     */
    class RegisterDeviceMapper(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<RegisterDeviceInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<RegisterDeviceInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).deviceOnline(it)
        }
    }

    /**
     * Calls ServiceApi.getRecommendLiveUsers; getRecommendVideoList uses it.
     */
    class RecommendVideoListMapper(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<RecommendVideoListInfo>>> {
        override fun apply(t: HashMap<String, String>): Observable<BaseResponse<RecommendVideoListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getRecommendLiveUsers(t)
        }
    }

    /**
     * Calls ServiceApi.modifyPassword; changePhone is the method in this object that uses it.
     */
    class ModifyPassword(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).modifyPassword(it)
        }
    }

    /**
     * Calls ServiceApi.changeAuthPhone with the emitted params.
     */
    class ChangeAuthPhone(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).changeAuthPhone(it)
        }
    }
}
