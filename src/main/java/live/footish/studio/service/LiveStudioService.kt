package live.footish.studio.service

import android.app.Service
import android.content.Intent

/**
 * Base of the live-studio services. Keeps the session id the client starts it with (extra EXTRA_SESSION_ID) and
 * the room the watcher is connected to (video id and room server address), until stopWatching().
 */
abstract class LiveStudioService : Service() {

    companion object {
        const val EXTRA_SESSION_ID = "EXTRA_SESSION_ID"
    }

    var sessionId: String = ""
        protected set

    var roomVid: String? = null
        private set
    var roomServerIp: String? = null
        private set
    var roomServerPort: String? = null
        private set

    val isWatching: Boolean
        get() = roomVid != null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getStringExtra(EXTRA_SESSION_ID)?.let { sessionId = it }
        return START_NOT_STICKY
    }

    /** Connects the watcher to the room of video [vid] on the room server [ip]:[port]. */
    fun connect(vid: String, ip: String, port: String) {
        if (vid.isEmpty()) {
            return
        }
        roomVid = vid
        roomServerIp = ip
        roomServerPort = port
    }

    /** Leaves the room the watcher is connected to. */
    fun stopWatching() {
        roomVid = null
        roomServerIp = null
        roomServerPort = null
    }

    override fun onDestroy() {
        stopWatching()
        super.onDestroy()
    }
}
