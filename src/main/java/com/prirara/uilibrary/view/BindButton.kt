/*
 * A checkbox styled as a bind toggle where checked means bound. A user tap does not change the
 * state by itself. The handler reverts the checkbox to its previous status, reports onBind or
 * onUnbind, then onStatusChanged, and leaves the final state to setBindStatus. The
 * ignoreCheckChanges flag keeps programmatic check changes from re-entering that handler.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.CompoundButton
import io.reactivex.disposables.CompositeDisposable

class BindButton : CheckBox, CompoundButton.OnCheckedChangeListener {

    constructor(content: Context?, attrs: AttributeSet?) : super(content, attrs)

    private var disposables = CompositeDisposable()

    private var ignoreCheckChanges = false

    private var bindText = "绑定"
    private var unbindText = "解绑"
    private val loadingText = "加载中"

    fun setOnBindListener(listener: OnBindListener) {
        this.bindListener = listener
    }

    init {
        setOnCheckedChangeListener(this)
        gravity = Gravity.CENTER
        // Removing the button drawable hides the check mark, so only the text shows.
        setButtonDrawable(null)
        setBindStatus(BindStatus.UNBIND)
    }

    private var bindListener: BindButton.OnBindListener? = null

    enum class BindStatus {
        BIND, UNBIND, LOADING
    }

    private fun setShowStatus(it: BindStatus) {

        text = when (it) {
            // The label names the available action: a bound button offers unbind, and an unbound
            // one offers bind.
            BindStatus.BIND -> unbindText
            BindStatus.UNBIND -> bindText
            BindStatus.LOADING -> loadingText
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        if (ignoreCheckChanges) {
            return
        }

        // Becoming checked means the tap came while unbound, so the status is set back to UNBIND
        // before the listener is asked to bind. The bind text stays until setBindStatus(BIND) is
        // called.
        if (isChecked) {
            setBindStatus(BindStatus.UNBIND)
            bindListener?.onBind(this)
        } else {
            setBindStatus(BindStatus.BIND)
            bindListener?.onUnbind(this)
        }


        bindListener?.onStatusChanged(this)
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun setBindStatus(bindStatus: BindStatus) {
        when (bindStatus) {
            BindStatus.BIND -> {
                isEnabled = true
                // The flag is raised around the assignment so that this change returns early from
                // onCheckedChanged.
                ignoreCheckChanges = true
                isChecked = true
                ignoreCheckChanges = false
            }
            BindStatus.UNBIND -> {
                isEnabled = true
                ignoreCheckChanges = true
                isChecked = false
                ignoreCheckChanges = false
            }
            BindStatus.LOADING -> {
                // LOADING only disables the button and keeps the checked state. A later BIND or
                // UNBIND sets the final value.
                isEnabled = false
            }
        }
        setShowStatus(bindStatus)
    }

    interface OnBindListener {
        fun onUnbind(target: BindButton)
        fun onStatusChanged(target: BindButton)
        fun onBind(target: BindButton)
    }
}
