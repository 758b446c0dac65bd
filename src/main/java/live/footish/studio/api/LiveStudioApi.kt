package live.footish.studio.api

import io.reactivex.Observable
import live.footish.studio.net.response.BaseResponse
import live.footish.studio.net.response.PrepareWatchInfo
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The live-studio endpoints of the app's server (form posts, replies in the BaseResponse envelope). */
interface LiveStudioApi {

    @FormUrlEncoded
    @POST("v2/prepareliveend")
    fun prepareLiveEnd(@FieldMap params: HashMap<String, String>): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("v2/updateanchorstatus")
    fun updateAnchorStatus(@FieldMap params: HashMap<String, String>): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("v2/joinroom")
    fun joinRoom(@FieldMap params: HashMap<String, String>): Observable<BaseResponse<PrepareWatchInfo>>

    @FormUrlEncoded
    @POST("v2/leaveroom")
    fun leaveRoom(@FieldMap params: HashMap<String, String>): Observable<BaseResponse<Any>>
}
