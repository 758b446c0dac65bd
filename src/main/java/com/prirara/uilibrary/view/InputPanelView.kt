/*
 * An input bar with a text field, a send button and a red-packet button, plus an extra view that
 * is sized to the soft keyboard. After the first layout it records a baseline gap between the root
 * view's height and the bottom of the visible window. On each global layout it derives the
 * keyboard height and passes it to onKeyboardHeightChanged, which shows or hides the extra view,
 * sets status and notifies the ExtraViewListener. Button presses go to the InputListener.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.prirara.commonlibrary.MagicLogger
import com.prirara.uilibrary.R
import com.prirara.uilibrary.distance.KeyboardUtil

class InputPanelView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var inputListener: InputListener? = null
    private var previousHeight: Int? = null
    private var offsetY: Int? = null
    private var updating: Boolean = false
    private var status: Status = Status.NORMAL
    private var viewCache: HashMap<Int, View>? = null
    private var extraViewListener: ExtraViewListener? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        val container = LayoutInflater.from(context).inflate(R.layout.view_input_panel, this, true)
        container?.findViewById<ImageButton>(R.id.ib_red_packets)?.apply {
            setOnClickListener {
                inputListener?.onRedPacketClick()
            }
        }
        container?.findViewById<ImageButton>(R.id.ib_send)
                ?.setOnClickListener(SendClickListener(container, this@InputPanelView))
        // Posted so the root view has been laid out and its height is known before the baseline is
        // taken.
        rootView.post(Runnable {
            //测量可用的屏幕大小
            val rect = Rect()
            getWindowVisibleDisplayFrame(rect)
            //获取屏幕的高度
            val screenHeight = rootView.height
            //获取屏幕的高度与软件显示区域高度的差值，即内容偏移的距离
            offsetY = screenHeight - rect.bottom
            MagicLogger.d("InputPanelView  mOffsetY = $offsetY")
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 首先判断是否正在更新面板
                    if (updating) {
                        return
                    }
                    // 这里的rect.bottom是软件显示的区域最底部，就是右下角的底部
                    getWindowVisibleDisplayFrame(rect)
                    // 键盘的高度是： 屏幕的高度  减去  软件显示区域的底部  再减去  内容偏移的距离  即为键盘的高度
                    val keyboardHeight = rootView.height - rect.bottom - offsetY!!
                    MagicLogger.d("InputPanelView  键盘高度：$keyboardHeight  screenHeight = ${rootView.height}  rootView.measuredHeight = " +
                            "${rootView.measuredHeight}  rect.bottom = ${rect.bottom}   rect.top = ${rect.top}" +
                            "  measuredHeight = $measuredHeight  rootView.paddingTop = ${rootView.paddingTop}  " +
                            "rootView.paddingBottom = ${rootView.paddingBottom}  paddingBottom = $paddingBottom")
                    onKeyboardHeightChanged(keyboardHeight)
                }
            }
            globalLayoutListener = listener
            viewTreeObserver.addOnGlobalLayoutListener(listener)
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On the first attach this is still null because the posted runnable creates it later;
        // this line adds it back after a detach removed it.
        globalLayoutListener?.let { viewTreeObserver.addOnGlobalLayoutListener(it) }
    }

    override fun onDetachedFromWindow() {
        globalLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        super.onDetachedFromWindow()
    }

    private fun onKeyboardHeightChanged(height: Int) {
        // While updating is true the layout listener returns at once, so layout callbacks fired
        // during these view changes are ignored.
        updating = true
        // A height of 0 closes the extra view only if it is showing, so repeated zero heights send
        // no further callbacks.
        if (height == 0 && (getCachedView(R.id.rl_extra_view) as RelativeLayout?)?.visibility == View.VISIBLE) {
            (getCachedView(R.id.rl_extra_view) as RelativeLayout?)?.visibility = View.GONE
            extraViewListener?.onExtraViewHidden()
            status = Status.NORMAL
        } else if (height > 0 && (previousHeight == null || previousHeight != height)) {
            val params = (getCachedView(R.id.rl_extra_view) as RelativeLayout?)?.layoutParams
            params?.height = height
            (getCachedView(R.id.rl_extra_view) as RelativeLayout?)?.layoutParams = params
            (getCachedView(R.id.rl_extra_view) as RelativeLayout?)?.visibility = View.VISIBLE
            extraViewListener?.onExtraViewOpening()
            extraViewListener?.onExtraViewShown()
            status = Status.FLOAT
        }
        updating = false
        // Recorded even when neither branch ran, so the next change is compared with the latest
        // measurement.
        previousHeight = height
    }

    fun clearExtraViewListener() {
        extraViewListener = null
    }

    fun hideKeyboardIfFloat() {
        // Hides the keyboard only while the extra view is shown at keyboard height.
        if (status == Status.FLOAT) {
            KeyboardUtil.hideKeyboard(getCachedView(R.id.et_content) as EditText)
        }
    }

    fun setInputListener(listener: InputListener) {
        this.inputListener = listener
    }

    fun setExtraViewListener(listener: ExtraViewListener) {
        this.extraViewListener = listener
    }

    fun clearInputListener() {
        this.inputListener = null
    }

    fun getCachedView(id: Int): View? {
        // Creates the map on first use. A cache miss falls back to findViewById and stores the
        // result, so later lookups of the same id skip the search.
        return (viewCache ?: HashMap<Int, View>().also { viewCache = it }).let {
            it[id] ?: findViewById<View>(id).also { view ->
                it[id] = view
            }
        }
    }

    interface InputListener {
        fun onSendText(text: String?)
        fun onRedPacketClick()
    }

    interface ExtraViewListener {
        fun onExtraViewShown()
        fun onExtraViewHidden()
        fun onExtraViewOpening()
    }

    private class SendClickListener(private val container: View?, private val panel: InputPanelView?) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Text is read and trimmed only when an InputListener is set, but the field is cleared
            // on every click.
            panel?.inputListener?.apply {
                val text = container?.findViewById<EditText>(R.id.et_content)?.text?.toString()?.trim()
                onSendText(text)
            }
            container?.findViewById<EditText>(R.id.et_content)?.setText(null)
        }
    }

    enum class Status {
        NORMAL,
        FLOAT
    }
}
