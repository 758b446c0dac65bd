package live.footish.studio.service

import android.os.Binder
import live.footish.studio.listener.OnAudienceStatusListener
import live.footish.studio.listener.OnStudioGiftListener
import live.footish.studio.listener.OnStudioMessageListener
import live.footish.studio.listener.OnStudioRedPacketListener
import live.footish.studio.listener.OnStudioStatusListener

/** Binder of a live-studio service: holds the listeners a bound client registers, until release(). */
open class LiveStudioBinder : Binder() {

    var studioStatusListener: OnStudioStatusListener? = null
        private set
    var studioMessageListener: OnStudioMessageListener? = null
        private set
    var studioGiftListener: OnStudioGiftListener? = null
        private set
    var studioRedPacketListener: OnStudioRedPacketListener? = null
        private set
    var audienceStatusListener: OnAudienceStatusListener? = null
        private set

    fun setListener(listener: OnStudioStatusListener) {
        studioStatusListener = listener
    }

    fun setListener(listener: OnStudioMessageListener) {
        studioMessageListener = listener
    }

    fun setListener(listener: OnStudioGiftListener) {
        studioGiftListener = listener
    }

    fun setListener(listener: OnStudioRedPacketListener) {
        studioRedPacketListener = listener
    }

    fun setListener(listener: OnAudienceStatusListener) {
        audienceStatusListener = listener
    }

    open fun release() {
        studioStatusListener = null
        studioMessageListener = null
        studioGiftListener = null
        studioRedPacketListener = null
        audienceStatusListener = null
    }
}
