/*
 * Shows a red-packet dialog configured by its nested Builder. When the user taps open, it asks the
 * wallet service to open the packet and then slides the packet's covers apart to reveal the
 * result. onAttachedToWindow picks the starting state. requestOpenRedPacket stores the pending
 * subscription in disposable, so extra taps are ignored while a request runs. onDetachedFromWindow
 * stops every running animation.
 */
package com.prirara.uilibrary.view

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.WalletApi
import com.prirara.networklibrary.builder.OpenRedPacketParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.OpenRedPacketInfo
import com.prirara.uilibrary.R
import io.reactivex.disposables.Disposable

class RedPacketDialog(builder: Builder) : Dialog(builder.getContext(), R.style.MagicDialog) {
    /**
     * The dialog keeps the Builder and reads it again when attached, so flag or amount changes
     * made after build() but before show() still take effect.
     */
    val builder: Builder = builder
    /**
     * These three animators are assigned only inside posted runnables. They are kept in fields so
     * that detaching can cancel them.
     */
    private var topAnimator : ObjectAnimator? = null
    private var bottomAnimator : ObjectAnimator? = null
    private var contentAnimator : ObjectAnimator? = null
    /**
     * Holds the subscription of the open request. It is non-null and not disposed only while a
     * request is in flight.
     */
    private var disposable: Disposable? = null
    
    init {
        initViews(context)
        configureWindow()
        // Touching outside does not cancel the dialog; the close button calls cancel().
        setCanceledOnTouchOutside(false)
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Animated and not opened leaves the closed packet with its open button. Animated and
        // opened reveals the result using the builder's nickname and amount. Not animated always
        // shows the static sent/received status.
        if  (builder.isAnimated()) {
            if  (builder.isOpened()) {
                displayOpenedResult(builder.getNickname(), builder.getAmount())
            }
        } else {
            displayOpenedStatus(builder.isOpened(), builder.getAmount())
        }
    }
    override fun onDetachedFromWindow() {
        topAnimator?.cancel()
        bottomAnimator?.cancel()
        contentAnimator?.cancel()
        
        topAnimator = null
        bottomAnimator = null
        contentAnimator = null

        // The animator cancels above do not stop the looping TranslateAnimation from
        // startFgTopAnimation, so the top cover's animation is cleared separately.
        findViewById<ImageView>(R.id.iv_fg_top)?.clearAnimation()
        disposable?.isDisposed()
        disposable = null
        super.onDetachedFromWindow()
    }
   
    private fun initViews(context: Context) {
        setContentView(View.inflate(context, R.layout.dialog_red_packet, null))
        
        // The portrait and nickname come from the builder and are set once, at construction.
        // Tapping the portrait only starts the bobbing animation; it does not open the packet.
        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view)?.setHeadPortraitUrl(builder.getHeadPortraitUrl())
        findViewById<TextView>(R.id.tv_nickname)?.text = builder.getNickname()
        
        findViewById<Button>(R.id.btn_open).setOnClickListener {
            requestOpenRedPacket()
        }

        findViewById<MagicHeadPortraitView>(R.id.head_portrait_view)?.setOnClickListener {
            startFgTopAnimation()
        }

        findViewById<ImageButton>(R.id.ib_close).setOnClickListener {
            this@RedPacketDialog.cancel()
        }
    }
    
    private fun configureWindow() {
        val window = window
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            it.attributes = params
        }
    }

    private fun startFgTopAnimation() {
        
        // Moves the top cover up 30 px and back, 1000 ms each way, forever. It stops only at the
        // clearAnimation calls in the display methods or on detach.
        val animation = TranslateAnimation(0f, 0f, 0f, -30f).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        findViewById<ImageView>(R.id.iv_fg_top).let {
            it.startAnimation(animation)
        }
        
    }
    
    private fun requestOpenRedPacket() {
        // disposable is set in onSubscribe and cleared in onFinish. A second tap during a request
        // therefore returns here, while a null disposable passes through.
        if (disposable?.isDisposed == false) return
        
        startFgTopAnimation()
        
        val context = builder.getContext()
        // The request carries the OPEN action and the builder's packet id as its code.
        val paramBuilder = OpenRedPacketParamBuilder(builder.getContext())
        paramBuilder.setAction(OpenRedPacketParamBuilder.OpenRedPacketAction.OPEN)
        paramBuilder.setCode(builder.getPacketId())
        WalletApi.openRedPacket(context, paramBuilder.params)
            .subscribe(object : BaseObserver<BaseResponse<OpenRedPacketInfo>>(builder.getContext()) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }

                override fun onFinish() {
                    disposable = null
                }

                // A response with isSuccess false shows its errorStr as a toast and leaves the
                // packet closed. On success, the listener receives the builder's user id, not one
                // from the response, and the result text comes from the response's redpackInfo.
                override fun onSuccess(t: BaseResponse<OpenRedPacketInfo>) {
                    if  (t.isSuccess) {
                        builder.getListener()?.onOpened(builder.getUserId())
                        displayOpenedResult(t.data?.redpackInfo?.nickname, t.data?.redpackInfo?.totalValue)
                    } else {
                        ToastUtils.showToast(builder.getContext(), t.errorStr)
                    }
                }

                // A failed request prints the stack trace and shows a fixed toast ("error opening
                // the red packet, please try again later"). The packet stays closed.
                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.showToast(builder.getContext(), "拆红包异常，请稍后重试")
                }

            })
    }
    
    /**
     * %s formatting turns a null nickname or amount into the text "null". For example, an amount
     * of "12" shows as "12金币".
     */
    private fun displayOpenedResult(nickname: String?, amount: String?) {
        findViewById<TextView>(R.id.tv_opened_nickname)?.let {
            val result = String.format("您领取了%s的红包", nickname)
            it.text = result
        }

        findViewById<TextView>(R.id.tv_opened_value)?.let {
            val value = String.format("%s金币", amount)
            it.text = value
        }
        
        // Stops the bobbing cover before the slide-out, and hides the tip and the open button so
        // they are gone once the covers move.
        findViewById<ImageView>(R.id.iv_fg_top)?.clearAnimation()
        findViewById<TextView>(R.id.tv_tip)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_open)?.visibility = View.GONE
        
        findViewById<ImageView>(R.id.iv_fg_top)?.let {
            // Posting defers the animator until the view has been laid out, so measuredHeight is
            // the real size rather than 0. For example, a 300 px top cover slides from 0 to -300
            // in 500 ms.
            it.post(object : Runnable {
                override fun run() {
                    topAnimator = ObjectAnimator.ofFloat(it, "translationY",
                            0f, (-findViewById<ImageView>(R.id.iv_fg_top).measuredHeight).toFloat())
                    topAnimator?.let {
                        it.duration = 500
                        it.start()
                    }
                }
                
            })
        }
        
        // The bottom cover slides down by a third of its own height; a 300 px cover moves 100 px.
        findViewById<ImageView>(R.id.iv_fg_bottom)?.let {
            it.post(object : Runnable {
                override fun run() {
                    bottomAnimator = ObjectAnimator.ofFloat(it, "translationY",
                            0f, (findViewById<ImageView>(R.id.iv_fg_bottom).measuredHeight / 3).toFloat())
                    bottomAnimator?.let {
                        it.duration = 500
                        it.start()
                    }
                }
                
            })
        }
        
        // This runnable is posted on the bottom cover but animates the content layout ll, using
        // the bottom cover's height, so the text moves down the same 100 px as the cover.
        findViewById<ImageView>(R.id.iv_fg_bottom)?.let {
            it.post(object : Runnable {
                override fun run() {
                    contentAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll), "translationY",
                            0f, (findViewById<ImageView>(R.id.iv_fg_bottom).measuredHeight / 3).toFloat())
                    contentAnimator?.let {
                        it.duration = 500
                        it.start()
                    }
                }
                
            })
        }
    }
    
    /**
     * Performs the same reveal as displayOpenedResult, but with 100 ms animations and fixed text
     * instead of the response data.
     */
    private fun displayOpenedStatus(opened: Boolean?, amount: String?) {
        findViewById<TextView>(R.id.tv_opened_nickname)?.let {
            // Opened reads "the other party received your red packet"; false or null reads "you
            // sent the other party a red packet".
            it.text = if  (opened == true) {
                "对方领取了您的红包"
            } else {
                "您给对方发送了红包"
            } 
        }
        
        findViewById<TextView>(R.id.tv_opened_value)?.let {
            val result = String.format("%s金币", amount)
            it.text = result
        }
        
        findViewById<ImageView>(R.id.iv_fg_top)?.clearAnimation()
        findViewById<TextView>(R.id.tv_tip)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_open)?.visibility = View.GONE
        
        findViewById<ImageView>(R.id.iv_fg_top)?.let {
            it.post(object : Runnable {
                override fun run() {
                    topAnimator = ObjectAnimator.ofFloat(it, "translationY",
                            0f, (-findViewById<ImageView>(R.id.iv_fg_top).measuredHeight).toFloat())
                    topAnimator?.let {
                        it.duration = 100
                        it.start()
                    }
                }
                
            })
        }
        
        findViewById<ImageView>(R.id.iv_fg_bottom)?.let {
            it.post(object : Runnable {
                override fun run() {
                    bottomAnimator = ObjectAnimator.ofFloat(it, "translationY",
                            0f, (findViewById<ImageView>(R.id.iv_fg_bottom).measuredHeight / 3).toFloat())
                    bottomAnimator?.let {
                        it.duration = 100
                        it.start()
                    }
                }
                
            })
        }

        findViewById<ImageView>(R.id.iv_fg_bottom)?.let {
            it.post(object : Runnable {
                override fun run() {
                    contentAnimator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll), "translationY",
                            0f, (findViewById<ImageView>(R.id.iv_fg_bottom).measuredHeight / 3).toFloat())
                    contentAnimator?.let {
                        it.duration = 100
                        it.start()
                    }
                }
                
            })
        }
    }
    /**
     * Collects the dialog's data and flags. Each setter returns the Builder for chaining, and
     * build() passes the Builder itself to the dialog rather than copying its values.
     */
    open class Builder(private val context: Context) {
        private var packetId : String? = null
        private var headPortraitUrl : String? = null
        private var nickname : String? = null
        private var userId : String? = null
        private var amount : String? = null
        
        /**
         * animated defaults to true, but setAnimated(null) yields false. opened defaults to false,
         * and setOpened(null) also yields false.
         */
        private var animated = true
        private var opened = false
        private var listener: OpenListener? = null

        fun setPacketId(packetId: String?): Builder {
            this.packetId = packetId
            return this
        }

        fun getPacketId(): String?  {
            return packetId
        }

        fun getContext(): Context {
            return context
        }

        fun setHeadPortraitUrl(headPortraitUrl: String?): Builder {
            this.headPortraitUrl = headPortraitUrl
            return this
        }

        fun getHeadPortraitUrl(): String?  {
            return headPortraitUrl
        }

        fun getUserId(): String?  {
            return userId
        }
        
        fun setUserId(userId: String?): Builder {
            this.userId = userId
            return this
        }

        fun setNickname(nickname: String?): Builder {
            this.nickname = nickname
            return this
        }

        fun getNickname(): String? {
            return nickname
        }

        fun setTotalValue(totalValue: String?): Builder {
            return this
        }

        fun setAmount(amount: String?): Builder {
            this.amount = amount
            return this
        }

        fun getAmount(): String?  {
            return amount
        }

        fun isAnimated(): Boolean {
            return animated
        }

        fun isOpened(): Boolean {
            return opened
        }

        fun setAnimated(animated: Boolean?): Builder {
            this.animated = animated ?: false
            return this
        }

        fun setOpened(opened: Boolean?): Builder {
            this.opened = opened ?: false
            return this
        }
        
        fun setListener(listener: OpenListener): Builder {
            this.listener = listener
            return this
        }

        fun getListener(): OpenListener? {
            return listener
        }

        fun build(): RedPacketDialog {
            return RedPacketDialog(this)
        }
    }

    /**
     * Called only after a successful open response, with the builder's user id.
     */
    interface OpenListener {
        fun onOpened(userId: String?)
    }
    
    companion object {
    }
    
}
