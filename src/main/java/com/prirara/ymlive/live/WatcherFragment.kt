/*
 * One pager page that joins a live room and plays its stream into a TextureView. newInstance
 * passes a WatcherHelper and a VideoInfo as Serializable arguments, and onCreate restores them
 * along with the session id from LoginCache. After the view is created, and only if the fragment
 * has not joined yet, it waits for the helper's service to bind. It then registers itself for room
 * messages, audience, status, gift and red-packet events, and joins and plays through
 * onVideoLongClick. onVideoClick stops playback and leaves the room, and the joined flag tracks
 * which of these two ran last.
 */
package com.prirara.ymlive.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.response.VideoInfo
import com.prirara.uilibrary.listener.VideoActionListener
import com.prirara.uilibrary.view.WatcherComponentsContainer
import com.prirara.ymlive.R
import live.footish.studio.listener.OnAudienceStatusListener
import live.footish.studio.listener.OnBindServiceListener
import live.footish.studio.listener.OnStudioGiftListener
import live.footish.studio.listener.OnStudioMessageListener
import live.footish.studio.listener.OnStudioRedPacketListener
import live.footish.studio.listener.OnStudioStatusListener
import live.footish.studio.watcher.WatcherHelper

class WatcherFragment : Fragment(),
        VideoActionListener,
        OnStudioMessageListener,
        OnAudienceStatusListener, OnStudioStatusListener,
        OnStudioGiftListener, OnStudioRedPacketListener {

    /**
     * Null if the argument is missing or is not a WatcherHelper, in which case no join or leave
     * call reaches the room.
     */
    private var helper: WatcherHelper? = null

    /**
     * Internal so that the activity can read the current room's vid when loading the neighbouring
     * page.
     */
    internal var videoInfo: VideoInfo? = null

    companion object {

        fun newInstance(
                watcherHelper: WatcherHelper,
                videoInfo: VideoInfo?
        ): WatcherFragment {
            return WatcherFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putSerializable(
                            "ARG_WATCHER_HELPER",
                            watcherHelper
                    )
                    bundle.putSerializable(
                            "ARG_VIDEO_INFO",
                            videoInfo
                    )
                }
            }
        }

    }

    /**
     * Session id used as the join token; while it is null, onVideoLongClick joins nothing.
     */
    private var userToken: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            helper = it.getSerializable("ARG_WATCHER_HELPER") as? WatcherHelper
            videoInfo = it.getSerializable("ARG_VIDEO_INFO") as? VideoInfo
        }
        userToken = LoginCache(context?.applicationContext).sessionId
    }


    public override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.live_studio_watcher_fragment,
                container,
                false
        )
    }

    public override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<WatcherComponentsContainer>(
                R.id.watcher_components_container
        ).post(
                EmptyRunnable.instance
        )
        // joined is never reset when the view is torn down, so a recreated view after a successful
        // join does not register a second bind listener.
        if (!joined) {
            helper?.setOnBindServiceListener(
                    object : OnBindServiceListener {
                        // The event listeners are set before joining, so that room events arriving
                        // right after the join already have a receiver.
                        override fun onServiceBound() {
                            helper?.setOnStudioMessageListener(this@WatcherFragment)
                            helper?.setOnAudienceStatusListener(this@WatcherFragment)
                            helper?.setOnStudioStatusListener(this@WatcherFragment)
                            helper?.setOnStudioGiftListener(this@WatcherFragment)
                            helper?.setOnStudioRedPacketListener(this@WatcherFragment)
                            // login and play
                            onVideoLongClick(videoInfo = videoInfo)
                        }
                    }
            )
        }
    }

    private class EmptyRunnable private constructor() : Runnable {
        override fun run() {

        }

        companion object {

            internal val instance =
                    EmptyRunnable()
        }

    }

    /**
     * Becomes true only after both joinRoom and playWithTextureView are called, and false again
     * after leaving.
     */
    private var joined = false


    /**
     * With a null videoInfo, the leave call receives null vid and watchid.
     */
    override fun onVideoClick(videoInfo: VideoInfo?) {
        helper?.stop()
        helper?.leaveRoom(videoInfo?.vid, videoInfo?.watchid)

        joined = false
    }

    /**
     * The field is updated even when nothing else happens. Joining needs helper, userToken and the
     * camera_preview view to all be non-null. If any is null, joined stays false.
     */
    override fun onVideoLongClick(videoInfo: VideoInfo?) {
        this.videoInfo = videoInfo // the room shown now: a swipe loads the one before or after it
        helper?.let {
            userToken?.let { userToken ->
                view?.findViewById<TextureView>(
                        R.id.camera_preview
                )?.let { preview ->
                    it.joinRoom(
                            userToken,
                            videoInfo?.name,
                            videoInfo?.vid,
                            videoInfo?.hcs_ip,
                            videoInfo?.hcs_port
                    )
                    // A missing play_url is passed as an empty string instead of null.
                    it.playWithTextureView(
                            videoInfo?.play_url ?: "",
                            preview
                    )
                    joined = true
                }
            }
        }
    }

    /**
     * The room is not left here; only onVideoClick calls stop and leaveRoom.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
