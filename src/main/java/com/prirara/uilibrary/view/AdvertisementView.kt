/*
 * An advert overlay that starts hidden and, on show, loads an image, fades in and runs a countdown
 * on the skip button. The countdown lasts five seconds and updates once a second. The listener
 * hears of skip taps and of the countdown ending, but neither event hides the view. Only hide
 * cancels the timer and removes the view from sight.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirara.uilibrary.ImageLoader2
import com.prirara.uilibrary.R

class AdvertisementView(content: Context?, attrs: AttributeSet?) : RelativeLayout(content, attrs) {


    /**
     * The timer is built once with the companion's 5000 ms total and 1000 ms ticks, so the total
     * is fixed for every show.
     */
    private val countDownTimer = object : CountDownTimer(countDownInterval, 1000) {
        override fun onFinish() {

            listener?.onFinish2()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Remaining time is floored by integer division, e.g. 4300 ms left shows as 4.
            val millis = millisUntilFinished / 1000

            findViewById<TextView>(R.id.btn_skip).text = String.format("跳过 %s", millis)
        }
    }

    private var listener: AdvertisementView.CountDownListener? = null

    init {
        LayoutInflater.from(content).inflate(R.layout.view_advertisement, this, true)
        findViewById<TextView>(R.id.tv_app_name)?.text = content?.getString(R.string.app_name)
        // The overlay takes no space until show makes it visible.
        visibility = View.GONE
        findViewById<TextView>(R.id.btn_skip)?.setOnClickListener {
            listener?.onSkip()
        }
    }

    fun setOnCountDownListener(listener: AdvertisementView.CountDownListener) {
        this.listener = listener
    }

    /**
     * 显示
     */
    fun show(imgUrl: String?) {

        ImageLoader2
            .withManager(context)
            .load(imgUrl)
            .placeholder(R.drawable.list_live_item_placeholder)
            .error(R.drawable.list_live_item_placeholder)
            .centerCrop()
            .into(findViewById<ImageView>(R.id.iv_thumb))

        // The fade runs on this whole view, and visibility is switched on right after it starts.
        AlphaAnimation(0F, 1F).apply {
            duration = 500

            startAnimation(this)
        }
        visibility = View.VISIBLE
        countDownTimer.start()
    }

    /**
     * 隐藏
     */
    fun hide() {
        // The timer is cancelled first so that onFinish2 cannot arrive after the view has been
        // hidden.
        countDownTimer.cancel()
        AlphaAnimation(1F, 0F).apply {
            duration = 500

            startAnimation(this)
        }
        visibility = View.GONE
    }

    interface CountDownListener {
        /** 跳过按钮点击的事件 */
        fun onSkip()

        /** 倒计时完成事件, */
        fun onFinish2()
    }

    companion object {
        /** 默认倒计时总长度 */
        private const val countDownInterval: Long = 5 * 1000
    }
}
