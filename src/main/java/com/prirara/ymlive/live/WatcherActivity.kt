/*
 * Shows live video rooms one per page in a vertical pager and loads the neighbouring room on
 * demand. start puts a VideoInfo into the launch intent, and onCreate reads it back. onCreate then
 * inflates the pager, registers this activity as both pager listeners and seeds the pager with a
 * first WatcherFragment built from the activity's watcherHelper. When the pager asks for a
 * previous or next page, the current fragment's vid is sent to ApiService with action "up" or
 * "down". Every response or error ends in exactly one onVideoLoaded call back to the pager.
 */
package com.prirara.ymlive.live

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.prirara.networklibrary.builder.ActionBuilder
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.view.StudioVideoViewPager
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import io.reactivex.rxkotlin.subscribeBy
import java.io.Serializable
import kotlinx.android.synthetic.main.live_studio_video_view_pager.*
import live.footish.studio.watcher.LiveStudioWatcherActivity

class WatcherActivity : LiveStudioWatcherActivity(), StudioVideoViewPager.OnViewPagerScrollListener,
        StudioVideoViewPager.OnVideoPageListener {
    companion object {

        /**
         * The extra key must match the one read in onCreate; VideoInfo is cast to Serializable so
         * the putExtra overload taking Serializable is chosen.
         */
        fun start(activity: Activity, videoInfo: VideoInfo) {
            activity.startActivity(
                    Intent(activity, WatcherActivity::class.java
                    ).let {
                        it.putExtra(
                                "EXTRA_VIDEO_INFO",
                                videoInfo as Serializable
                        )
                    }
            )
        }

    }

    /**
     * Null when the activity was started without the extra or with a value that is not a
     * VideoInfo.
     */
    private var videoInfo: VideoInfo? = null


    /**
     * A request is made only when the page is a WatcherFragment whose videoInfo is non-null;
     * otherwise the pager gets no onVideoLoaded call at all.
     */
    override fun onPreviousVideo(view: Fragment?) {
        if (view is WatcherFragment) {
            (view as WatcherFragment).videoInfo?.apply {
                ToastUtils.showToast(
                        applicationContext,
                        "去加载上一个视频 ，当前 vid = $vid"
                )
                // Success passes the returned data, while a failed response and an error both
                // report false with null, so the pager always learns the outcome.
                ApiService.instance.getVideoInfo(
                        applicationContext,
                        ActionBuilder(applicationContext).also {
                            it.setVid(vid)
                            it.setAction("up")
                        }.params
                ).subscribeBy(
                        onNext = {
                            if (it.isSuccess) {
                                studio_video_view_pager.onVideoLoaded(true, it.data)
                            } else {
                                studio_video_view_pager.onVideoLoaded(false, null)
                            }
                        },
                        onError = {
                            it.printStackTrace()
                            studio_video_view_pager.onVideoLoaded(false, null)
                        },
                        onComplete = {

                        }
                )
            }
        }
    }

    /**
     * Same flow as onPreviousVideo, except the action sent with the current vid is "down".
     */
    override fun onNextVideo(view: Fragment?) {
        if (view is WatcherFragment) {
            (view as WatcherFragment).videoInfo?.apply {
                ToastUtils.showToast(
                        applicationContext,
                        "去加载下一个视频 ，当前 vid = $vid"
                )

                ApiService.instance.getVideoInfo(
                        applicationContext,
                        ActionBuilder(applicationContext).also {
                            it.setVid(vid)
                            it.setAction("down")
                        }.params
                ).subscribeBy(
                        onNext = {
                            if (it.isSuccess) {
                                studio_video_view_pager.onVideoLoaded(true, it.data)
                            } else {
                                studio_video_view_pager.onVideoLoaded(false, null)
                            }
                        },
                        onError = {
                            it.printStackTrace()
                            studio_video_view_pager.onVideoLoaded(false, null)
                        },
                        onComplete = {

                        }
                )
            }
        }
    }

    /**
     * The toast is shown after super.onBackPressed, which may already have started finishing the
     * activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ToastUtils.showToast(
                applicationContext,
                "想要离开"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The safe cast gives null rather than throwing; that null then reaches both the fragment
        // and the pager. It is set before super.onCreate runs.
        videoInfo = intent.getSerializableExtra("EXTRA_VIDEO_INFO") as? VideoInfo
        super.onCreate(savedInstanceState)
        setContentView(
                R.layout.live_studio_video_view_pager
        )
        // Both listeners must be set before setFragments so that the first page's scroll and load
        // requests reach this activity.
        studio_video_view_pager.setOnStudioViewPagerScrolledListener(this)
        studio_video_view_pager.setOnLoadNextVideoListener(this)
        studio_video_view_pager.setFragments(
                supportFragmentManager,
                WatcherFragment.newInstance(
                        watcherHelper,
                        videoInfo
                ),
                videoInfo
        )

    }
}
