package live.footish.studio.api

import android.content.Context
import com.prirara.networklibrary.HttpManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import live.footish.studio.net.response.BaseResponse
import live.footish.studio.net.response.PrepareWatchInfo

/**
 * The live studio's calls to the app's server, through the app's Retrofit (HttpManager). Each call runs on the
 * io scheduler and answers on the main thread.
 */
object ApiClient {

    private fun api(context: Context): LiveStudioApi =
        HttpManager().getRetrofit(context).create(LiveStudioApi::class.java)

    private fun <T> Observable<T>.onIoAnswerOnMain(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Tells the server the anchor is about to end the live session. */
    fun prepareLiveEnd(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> =
        api(context).prepareLiveEnd(params).onIoAnswerOnMain()

    /** Sets the anchor's status (params "status" = an AnchorStatus name). */
    fun updateAnchorStatus(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> =
        api(context).updateAnchorStatus(params).onIoAnswerOnMain()

    /** Joins a room as a watcher; answers the live video id and the room server to connect to. */
    fun joinRoom(context: Context, params: HashMap<String, String>): Observable<BaseResponse<PrepareWatchInfo>> =
        api(context).joinRoom(params).onIoAnswerOnMain()

    /** Leaves the room the watcher joined. */
    fun leaveRoom(context: Context, params: HashMap<String, String>): Observable<BaseResponse<Any>> =
        api(context).leaveRoom(params).onIoAnswerOnMain()
}
