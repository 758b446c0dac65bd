/*
 * A checkbox that works as a follow toggle. When the user flips it, a follow or unfollow request
 * goes through ApiService. The button shows loading text while the request runs and reports to an
 * optional FollowListener. A failed request reverts the checked state. The suppressListener flag
 * lets code change isChecked without sending a request.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.FollowBuilder
import com.prirara.uilibrary.R
import com.prirara.uilibrary.ViewUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class FollowButton : CheckBox, CompoundButton.OnCheckedChangeListener {

    /**
     * Disabling clears the start drawable and shows the loading text. Re-enabling redraws from the
     * current checked state, which may have been reverted in the meantime.
     */
    private fun setEnable(enable: Boolean) {
        if (enable) {
            setShowStatus(isChecked)
        } else {
            ViewUtils.setDrawableStart(this, null)
            text = loadingText
        }
        isEnabled = enable
    }

    private fun setShowStatus(isChecked: Boolean) {
        if (isChecked) {
            ViewUtils.setDrawableStart(this, checkedDrawable)
            // When the button is checked and mutualFlag is "1", the mutual label shows. Any other
            // flag, null included, shows followText.
            text = if (mutualFlag == "1") mutualText else followText
        } else {
            ViewUtils.setDrawableStart(this, uncheckedDrawable)
            text = unfollowText
        }
    }

    private var name: String? = null
    private var listener: FollowListener? = null
    private var followText: String
    private var unfollowText: String
    private var mutualFlag: String? = null
    private var mutualText: String = "相互关注"
    private val loadingText: String = "加载中"
    var vid: String? = null
    private var checkedDrawable: Drawable? = null
    private var uncheckedDrawable: Drawable? = null
    private var disposables: CompositeDisposable = CompositeDisposable()
    // 为 true 时只更新选中状态，不发起关注请求
    private var suppressListener: Boolean = false

    /**
     * The defaults are set before loadAttributes so that XML values can replace them. Clearing
     * buttonDrawable hides the check box.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        followText = "已关注"
        unfollowText = "关注"
        loadAttributes(context, attrs)
        setOnCheckedChangeListener(this)
        gravity = Gravity.CENTER
        buttonDrawable = null
        setShowStatus(false)
    }

    override fun onCheckedChanged(follow: CompoundButton?, isChecked: Boolean) {
        setShowStatus(isChecked)
        // The display is redrawn before the guard, so reverts and bind still repaint even though
        // no request is sent.
        if (suppressListener) {
            return
        }
        listener?.onFollowStarted(name)
        setEnable(false)
        // Throws if the context is null, before any request is built.
        ApiService.instance.updateRealName(context, FollowBuilder(context?.applicationContext ?: throw NullPointerException()).apply {
            setName(name)
            setFollow(isChecked)
            setVid(vid)
        }.params
        ).subscribeBy(
                onNext = {
                    if (it.isSuccess) {
                        if (isChecked) {
                            listener?.onFollowed(name)
                        } else {
                            listener?.onUnfollowed(name)
                        }
                    } else {
                        listener?.onFollowFailed(name)
                        // The flag is raised around the revert, so the nested onCheckedChanged
                        // only redraws and sends no second request. The button stays disabled
                        // until onComplete.
                        suppressListener = true
                        setChecked(!isChecked)
                        suppressListener = false
                        if ("E_USER_FOLLOW_SELF" == it.retval) {
                            ToastUtils.showToast(context?.applicationContext, "不能关注自己")
                        }
                    }
                },
                onError = {
                    it.printStackTrace()
                    listener?.onFollowFailed(name)
                    suppressListener = true
                    setChecked(!isChecked)
                    suppressListener = false
                    setEnable(true)
                },
                onComplete = {
                    setEnable(true)
                }
        ).addTo(disposables)
    }

    /**
     * clear disposes pending requests but keeps the container usable, so requests made after the
     * view is attached again are still tracked.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun setOnFollowListener(listener: FollowListener) {
        this.listener = listener
    }

    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
        if (isInEditMode) {
            return
        }
        // In edit mode or with a null context, the defaults stay and both drawables stay null.
        // Each attribute replaces a default only when it is present.
        val a = context?.obtainStyledAttributes(attrs, R.styleable.FollowButton) ?: return
        a.getString(R.styleable.FollowButton_follow_text)?.let { followText = it }
        a.getString(R.styleable.FollowButton_un_follow_text)?.let { unfollowText = it }
        a.getDrawable(R.styleable.FollowButton_follow_drawable_start)?.let { checkedDrawable = it }
        a.getDrawable(R.styleable.FollowButton_un_follow_drawable_start)?.let { uncheckedDrawable = it }
        a.recycle()
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun bind(name: String?, isFollow: String?, isMutual: String? = "0") {
        // A null or empty isFollow hides the button but keeps its space, and only "1" counts as
        // followed. setShowStatus runs again because setting an unchanged isChecked fires no
        // callback. For example, bind("a", "1", "1") shows the mutual label.
        visibility = if (isFollow.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        this.name = name
        mutualFlag = isMutual
        suppressListener = true
        isChecked = isFollow == "1"
        suppressListener = false
        setShowStatus(isChecked)
    }

    interface FollowListener {
        fun onFollowStarted(name: String?)

        fun onFollowed(name: String?)

        fun onUnfollowed(name: String?)

        fun onFollowFailed(name: String?)
    }
}
