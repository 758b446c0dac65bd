/*
 * Binds clients to a service that joins and leaves watch rooms through API calls. A join connects
 * to the server details the response returns, and a leave stops watching. Clients reach both
 * actions through the binder that onBind returns.
 */
package live.footish.studio.service

import android.content.Intent
import android.os.IBinder
import io.reactivex.rxkotlin.subscribeBy
import live.footish.studio.api.ApiClient

class WatcherService : LiveStudioService() {

    override fun onBind(intent: Intent): IBinder? {
        return WatcherBinder()
    }

    internal fun joinRoom(vid: String?) {
        // A null vid is sent as an empty room, and the service's sessionId goes with each request.
        ApiClient.joinRoom(applicationContext, hashMapOf("sessionid" to sessionId, "room" to (vid ?: "")))
            .subscribeBy(onError = Throwable::printStackTrace, onComplete = {}) { baseResponse ->
                if (baseResponse.isSuccess) {
                    baseResponse.data?.let {
                        // This runs only when the response succeeds and carries data; a null vid,
                        // host or port becomes an empty string.
                        connect(it.vid ?: "", it.hcs_ip ?: "", it.hcs_port ?: "")
                    }
                }
            }
    }

    internal fun leaveRoom(vid: String?, watchId: String?) {
        ApiClient.leaveRoom(
            applicationContext,
            hashMapOf("sessionid" to sessionId, "vid" to (vid ?: ""), "watchid" to (watchId ?: ""))
        )
            .subscribeBy(onError = Throwable::printStackTrace, onComplete = {}) { baseResponse ->
                if (baseResponse.data != null) {
                    // Watching stops whenever data is present, with no isSuccess check as in
                    // joinRoom.
                    stopWatching()
                }
            }
    }

    inner class WatcherBinder : LiveStudioBinder() {

        fun joinRoom(vid: String?) = this@WatcherService.joinRoom(vid)

        fun leaveRoom(vid: String?, watchId: String?) = this@WatcherService.leaveRoom(vid, watchId)

    }
}
