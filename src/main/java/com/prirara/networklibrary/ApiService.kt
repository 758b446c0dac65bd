package com.prirara.networklibrary

import android.content.Context
import com.prirara.networklibrary.response.AliAuthInfo
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.GuardListInfo
import com.prirara.networklibrary.response.IMTokenInfo
import com.prirara.networklibrary.response.LiveNoticeListInfo
import com.prirara.networklibrary.response.MessageContentListInfo
import com.prirara.networklibrary.response.MessageGroupListInfo
import com.prirara.networklibrary.response.NeaybyUserListInfo
import com.prirara.networklibrary.response.PersonalInformationSettingConfigInfo
import com.prirara.networklibrary.response.PersonalInformationSettingConfigListInfo
import com.prirara.networklibrary.response.RealNameAuthenticationStatusInfo
import com.prirara.networklibrary.response.RecommendVideoListInfo
import com.prirara.networklibrary.response.RegisterDeviceInfo
import com.prirara.networklibrary.response.RemarkListInfo
import com.prirara.networklibrary.response.SearchInfo
import com.prirara.networklibrary.response.SendSmsInfo
import com.prirara.networklibrary.response.UpdateInfo
import com.prirara.networklibrary.response.UserInfo
import com.prirara.networklibrary.response.UserListInfo
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.networklibrary.response.VideoListInfo
import com.prirara.networklibrary.response.WechatPaySwitchInfo
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ApiService {

    private var httpManager:HttpManager? =null
    companion object {
        // Shared instance used by the request functions below
        private val instance:ApiService by lazy {
            ApiService()
        }
    }
    fun getHttpManager(context:Context):HttpManager {
        if(httpManager==null){
            httpManager=HttpManager()
        }
        return httpManager!!
    }
    class AliSign(private val context:Context): Function<HashMap<String,String>, Observable<BaseResponse<AliAuthInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<AliAuthInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getAliSign(it)
        }
    }

    class SendSms(private val context:Context): Function<HashMap<String,String>,Observable<BaseResponse<SendSmsInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<SendSmsInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.sendSms(it)
        }
    }
    class ResetPassword(private val context: Context): Function<HashMap<String,String>, Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.resetPassword(it)
        }
    }
    class ApiHolder(private val context: Context): Function<HashMap<String,String>, Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.bindUserAuth(it)
        }
    }
    class Login(private val context: Context): Function<HashMap<String,String>, Observable<BaseResponse<UserInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.login(it)
        }
    }

    // Picks the config entry with the given title, or an empty one if none matches
    class TitleMatcher(private val title:String):Function<BaseResponse<PersonalInformationSettingConfigListInfo>, PersonalInformationSettingConfigInfo>{
        override fun apply(it: BaseResponse<PersonalInformationSettingConfigListInfo>): PersonalInformationSettingConfigInfo {
            it.data?.personal_info?.forEach {
                if(it.title==title){
                    return it
                }
            }
            return PersonalInformationSettingConfigInfo()
        }

    }

    class CertificationStatus(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<RealNameAuthenticationStatusInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<RealNameAuthenticationStatusInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getCertificationStatus(it)
        }
    }

    class WechatPaySwitch(private val contex:Context):Function<String,Observable<BaseResponse<WechatPaySwitchInfo>>> {
        override fun apply(t: String): Observable<BaseResponse<WechatPaySwitchInfo>> {
            return instance.getHttpManager(contex).getService(ServiceApi::class.java).getWechatPaySwitch()
        }

    }

    class LiveNoticeList(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<LiveNoticeListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<LiveNoticeListInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getLiveNoticeList(it)
        }
    }

    class DeleteLiveNotice(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.deleteLiveNotice(it)
        }
    }

    class MessageItemList(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<MessageContentListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<MessageContentListInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getMessageItemList(it)
        }
    }

    class CheckAppUpdate(private val context:Context):Function<HashMap<String,String>,Observable<BaseResponse<UpdateInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UpdateInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.checkAppUpdate(it)
        }
    }

    class AddLiveNotice(private val context:Context,private val value1:String,private val value2:String,
                        private val value3:String,private val value4:String,private val requestFile: RequestBody,private val body: MultipartBody.Part):Function<String,Observable<BaseResponse<Any>>> {
        override fun apply(it: String): Observable<BaseResponse<Any>> {
            val serviceApi=instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.addLiveNotice(value1,value2,value3,value4,"1",requestFile,body)
        }
    }

    class MessageGroupList(private val context:Context):Function<HashMap<String,String>,Observable<BaseResponse<MessageGroupListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<MessageGroupListInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getMessageGroupList(it)
        }
    }

    class PersonalInfoConfigList(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<PersonalInformationSettingConfigListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<PersonalInformationSettingConfigListInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getPersonalInfoConfigList(it)
        }
    }

    class CheckSession(private val context: Context): Function<HashMap<String,String>, Observable<BaseResponse<UserInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.checkSession(it)
        }
    }

    class RefreshImToken(private val context: Context): Function<HashMap<String,String>, Observable<BaseResponse<IMTokenInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<IMTokenInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.refreshImToken(it)
        }
    }

    class RegisterUser(private val context:Context): Function<HashMap<String,String>,Observable<BaseResponse<UserInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.registerUser(it)
        }
    }

    class SearchInfos(private val context:Context): Function<HashMap<String,String>,Observable<BaseResponse<SearchInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<SearchInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.searchInfos(it)
        }
    }

    class UserRemarks(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<RemarkListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<RemarkListInfo>> {
            val serviceApi = instance.getHttpManager(context).getService(ServiceApi::class.java)
            return serviceApi.getUserRemarks(it)
        }
    }

    class SearchUsers(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<UserListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).searchUsers(it)
        }
    }

    class NearbyUsers(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<NeaybyUserListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<NeaybyUserListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getNearbyUsers(it)
        }
    }

    class NearbyVideos(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<VideoListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<VideoListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getNearbyVideos(it)
        }
    }

    class RecommendUsers(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<UserListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<UserListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getRecommendUsers(it)
        }
    }

    class EditUserInfo(private val context: Context): Function<HashMap<String,String>,Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).editUserInfo(it)
        }
    }

    class CheckWord(private val context:Context): Function<HashMap<String,String>,Observable<BaseResponse<Int>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Int>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).checkWord(it)
        }
    }

    class GuardedList(private val context:Context):Function<HashMap<String,String>,Observable<BaseResponse<GuardListInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<GuardListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getGuardedList(it)
        }
    }

    class RemoveVideo(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).removeVideo(it)
        }
    }

    class NextVideo(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<VideoInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<VideoInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getNextVideo(it)
        }
    }

    class DeviceOnline(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<RegisterDeviceInfo>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<RegisterDeviceInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).deviceOnline(it)
        }
    }

    class RecommendLiveUsers(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<RecommendVideoListInfo>>> {
        override fun apply(t: HashMap<String, String>): Observable<BaseResponse<RecommendVideoListInfo>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).getRecommendLiveUsers(t)
        }
    }

    class ModifyPassword(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).modifyPassword(it)
        }
    }

    class ChangeAuthPhone(private val context: Context):Function<HashMap<String,String>,Observable<BaseResponse<Any>>> {
        override fun apply(it: HashMap<String, String>): Observable<BaseResponse<Any>> {
            return instance.getHttpManager(context).getService(ServiceApi::class.java).changeAuthPhone(it)
        }
    }
}
