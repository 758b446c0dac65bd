/*
 * Base activity that owns a StreamerHelper and ties it to lifecycle callbacks. The helper binds on
 * create, pauses and resumes streaming with the activity, and unbinds and releases on destroy.
 */
package live.footish.studio.streamer

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity

abstract class LiveStudioStreamerActivity: AppCompatActivity(), ServiceConnection {

    protected lateinit var mStreamerHelper: StreamerHelper

    abstract fun getSessionId(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses must have their session id ready here, because it is read during onCreate.
        mStreamerHelper = StreamerHelper(applicationContext, getSessionId())
        // The activity itself is the connection the helper forwards binder events to.
        mStreamerHelper.bindWatcherService(this)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }

    override fun onDestroy() {
        mStreamerHelper.unbindAndStopService()
        mStreamerHelper.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mStreamerHelper.pauseStreaming()
    }

    override fun onResume() {
        super.onResume()
        mStreamerHelper.resumeStreaming()
    }

}
