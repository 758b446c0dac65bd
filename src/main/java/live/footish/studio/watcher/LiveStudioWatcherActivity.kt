/*
 * Creates a WatcherHelper from the application context and binds its watcher service on create. On
 * destroy it unbinds and destroys the helper before the activity's own teardown, and subclasses
 * reach the helper through watcherHelper.
 */
package live.footish.studio.watcher

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

open class LiveStudioWatcherActivity :AppCompatActivity(){
    protected lateinit var mWatcherHelper: WatcherHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWatcherHelper = WatcherHelper(applicationContext)
        mWatcherHelper.apply {
            bindWatcherService()
        }
    }

    override fun onDestroy() {
        mWatcherHelper.apply {
            unbindWatcherService()
            destroy()
        }
        super.onDestroy()
    }

    protected val watcherHelper: WatcherHelper
        get() = mWatcherHelper
}
