package live.footish.studio.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * The anchor's live-session service: started and bound by StreamerHelper with the session id
 * (extra EXTRA_SESSION_ID); the binder stops the streaming and ends the session.
 */
class StreamerService : Service() {

    var sessionId: String? = null
        private set
    var isStreaming = false
        private set

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getStringExtra(LiveStudioService.EXTRA_SESSION_ID)?.let {
            sessionId = it
            isStreaming = true
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        intent.getStringExtra(LiveStudioService.EXTRA_SESSION_ID)?.let { sessionId = it }
        return StreamerBinder()
    }

    inner class StreamerBinder : Binder() {

        fun stopStreaming() {
            isStreaming = false
        }

        fun endSession() {
            isStreaming = false
            sessionId = null
            stopSelf()
        }
    }
}
