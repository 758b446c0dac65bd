/*
 * Plays one album item passed in through the launching intent. start() puts a UserImageInfo into
 * the intent, and onCreate reads it back. onCreate then ties the ImagePlayerView to this
 * activity's lifecycle, registers this activity as its listener and plays the item's play_url.
 * Player callbacks hide the loading indicator once playback is prepared or started and show it
 * again when stopped. A failure shows a toast, and completion closes the screen.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import com.garnetro.live.common.enums.ErrorType
import com.garnetro.live.common.listener.PlayerListener
import com.garnetro.live.player.ImagePlayerView
import com.prirara.networklibrary.response.UserImageInfo
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.wang.avi.AVLoadingIndicatorView

/**
 * @描述        ${播放相册图片}
 */
class MagicPlayPersonalImageActivity : MagicBaseActivity(), PlayerListener {
    override fun onCheckLogin(): Boolean = true

    private var imageInfo: UserImageInfo? = null

    companion object PersonalImageLauncher {

        /**
         * start() writes the extra under this key and onCreate reads it back, so both must use it.
         */
        private const val EXTRA_USER_IMAGE_INFO = "EXTRA_USER_IMAGE_INFO"

        fun start(
            activity: MagicBaseActivity,
            userImageInfo: UserImageInfo
        ) {
            activity.startActivity(Intent(activity, MagicPlayPersonalImageActivity::class.java).putExtra(EXTRA_USER_IMAGE_INFO, userImageInfo))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492956)
        val backButton = findViewById<ImageButton?>(R.id.ib_back)
        backButton?.setOnClickListener {
            finish()
        }

        // The safe cast gives null when the extra is missing or holds another type, instead of
        // throwing.
        imageInfo = intent.getSerializableExtra(EXTRA_USER_IMAGE_INFO) as? UserImageInfo
        val playUrl = imageInfo?.play_url ?: ""
        // With no info or an empty URL, onCreate stops here. The back button still works, but no
        // listener is set and nothing plays.
        if (imageInfo == null || playUrl.isNullOrEmpty()) {
            return
        }
        // The player is registered as a lifecycle observer before play() so it receives this
        // activity's lifecycle events.
        lifecycle.addObserver(findViewById<ImagePlayerView>(R.id.player_view))
        findViewById<ImagePlayerView?>(R.id.player_view)?.setOnVideoPlayerListener(this)
        findViewById<ImagePlayerView?>(R.id.player_view)?.play(playUrl)
    }

    override fun onBufferUpdate(percent: Int) {

    }

    override fun onError(errorType: ErrorType) {
        // The toast shows the enum name and its errorCode in parentheses after the message prefix.
        ToastUtils.showToast(applicationContext, "播放异常:" + errorType.name + "(" + errorType.errorCode + ")")
    }

    override fun onProgress(position: Long, duration: Long) {
    }

    override fun onPrepared() {
        findViewById<AVLoadingIndicatorView?>(R.id.avi)?.smoothToHide()
    }

    override fun onStarted() {
        findViewById<AVLoadingIndicatorView?>(R.id.avi)?.smoothToHide()
    }

    override fun onStopped() {
        findViewById<AVLoadingIndicatorView?>(R.id.avi)?.smoothToShow()
    }

    override fun onCompleted() {
        // Playback completing closes the screen, returning the user to the previous activity.
        finish()
    }
}
