/*
 * Shows one live-stream notice handed in through start(), first from the intent extra and then
 * refreshed from the network. onCreate chooses owner or visitor controls, binds the intent copy,
 * and starts a chained request that loads the notice owner's user info and then the latest notice.
 * The fields liveNoticeInfo and userInfo are shared by binding, navigation and the click handler,
 * so actions that need userInfo do nothing until the request succeeds. The owner can delete the
 * notice through a confirmation dialog; on success the screen closes.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import app.config.LiveNavigator
import com.jaeger.library.StatusBarUtil
import com.prirara.commonlibrary.utils.TimeUtil
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.LiveNoticeInfo
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.uilibrary.view.FollowButton
import com.prirara.uilibrary.view.LiveNoticeSubscribeButton
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.view.MagicShareHelper

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.rxkotlin.subscribeBy

import java.util.Date

class MagicLiveNoticeDetailsActivity : MagicBaseActivity(), View.OnClickListener {

    /**
     * Set once in onCreate from the intent; later network results are bound to views but never
     * stored back here, so share, delete and the owner check use the intent copy.
     */
    private var liveNoticeInfo: LiveNoticeInfo? = null
    /**
     * Stays null until getUserInfo succeeds; home, message, follow binding and the live-room jump
     * all depend on it.
     */
    private var userInfo: UserInfo? = null
    private var shareHelper: MagicShareHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_notice_details)
        StatusBarUtil.setTranslucent(this)
        shareHelper = MagicShareHelper(this)
        // The activity must be started with the extra, as start() does; without it the non-null
        // cast throws.
        liveNoticeInfo = intent.getSerializableExtra(EXTRA_LIVE_NOTICE_INFO) as LiveNoticeInfo
        // The owner of the notice may delete it; other users get the message, follow and subscribe controls
        val loginName = mLoginCache?.userInfo?.name
        if (loginName == liveNoticeInfo?.name) {
            findViewById<AppCompatButton>(R.id.btn_message)?.visibility = View.GONE
            findViewById<FollowButton>(R.id.follow_button)?.visibility = View.GONE
            findViewById<LiveNoticeSubscribeButton>(R.id.live_notice_subscribe_button)?.visibility = View.GONE
            findViewById<AppCompatButton>(R.id.delete_live_notice_button)?.visibility = View.VISIBLE
            // The delete listener is registered only in the owner branch, so visitors never
            // trigger it.
            findViewById<AppCompatButton>(R.id.delete_live_notice_button)?.setOnClickListener(this)
        } else {
            findViewById<AppCompatButton>(R.id.btn_message)?.visibility = View.VISIBLE
            findViewById<FollowButton>(R.id.follow_button)?.visibility = View.VISIBLE
            findViewById<LiveNoticeSubscribeButton>(R.id.live_notice_subscribe_button)?.visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.delete_live_notice_button)?.visibility = View.GONE
        }
        findViewById<MagicToolBar>(R.id.magic_tool_bar)?.leftImageView?.setOnClickListener(this)
        findViewById<MagicToolBar>(R.id.magic_tool_bar)?.rightImageView?.setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_home)?.setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_message)?.setOnClickListener(this)
        // Binds the intent data right away so the screen is filled while the refresh request runs.
        bindLiveNoticeInfo(liveNoticeInfo)
        loadLiveNoticeDetails()
    }

    private fun bindLiveNoticeInfo(liveNoticeInfo: LiveNoticeInfo?) {
        val ivCover = findViewById<ImageView>(R.id.iv_cover)
        ImageLoader3.loadAvatarRgb565(ivCover, liveNoticeInfo?.thumb)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.text = liveNoticeInfo?.title
        val tvLiveTime = findViewById<TextView>(R.id.tv_live_time)
        tvLiveTime?.text = String.format("开播时间 %s", liveNoticeInfo?.live_start_time)
        // A null subscribe value leaves the subscribe button untouched; "1" marks it subscribed,
        // and any other value marks it unsubscribed.
        if (null != liveNoticeInfo) {
            val subscribe = liveNoticeInfo.subscribe
            if (null != subscribe) {
                findViewById<LiveNoticeSubscribeButton>(R.id.live_notice_subscribe_button)?.updateState(liveNoticeInfo.nid, subscribe == "1")
            }
        }
        val ivHeadPortrait = findViewById<CircleImageView>(R.id.iv_head_portrait)
        ImageLoader3.loadAvatarRgb565(ivHeadPortrait, liveNoticeInfo?.logourl)
        val tvNickName = findViewById<TextView>(R.id.tv_nick_name)
        tvNickName?.text = liveNoticeInfo?.nickname
        val tvLocationAndName = findViewById<TextView>(R.id.tv_location_and_uid)
        tvLocationAndName?.text = String.format("%s ID: %s", liveNoticeInfo?.location, liveNoticeInfo?.name)
        // On the first call from onCreate userInfo is still null, so the follow button is bound
        // only when the network result arrives. The owner check reads the field, not the
        // parameter.
        val user = userInfo
        if (null != user) {
            val loginName = mLoginCache?.userInfo?.name
            if (loginName != this.liveNoticeInfo?.name) {
                findViewById<FollowButton>(R.id.follow_button)?.bind(user.name, user.followed, user.faned)
            }
        }
        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        tvDesc?.text = liveNoticeInfo?.desc
    }

    /**
     * Always reports true to the base activity's login check.
     */
    override fun onCheckLogin(): Boolean {
        return true
    }

    private fun loadLiveNoticeDetails() {
        mLoading?.show()
        // Runs getUserInfo for the notice owner, then flatMaps into getLiveNotice with the notice
        // id. doOnNext stores userInfo before onNext rebinds, so the follow button can be bound. A
        // failed user lookup does not stop the notice request.
        addDisposable(ApiService.getUserInfo(applicationContext, RequestParamBuilder(applicationContext).also { it.applySessionId(); it.setName(liveNoticeInfo?.name) }.params).doOnNext { if (it.isSuccess) userInfo = it.data }.flatMap { ApiService.getLiveNotice(applicationContext, RequestParamBuilder(applicationContext).also { it.setNoticeId(liveNoticeInfo?.nid) }.params) }.subscribeBy(onNext = {
            if (it.isSuccess) {
                val data = it.data
                data?.also {
                    bindLiveNoticeInfo(it)
                    val liveTime = TimeUtil.parseDate(data.live_start_time)
                    // A start time already in the past sends the user to the owner's live room:
                    // for a notice at 10:00 viewed at 10:05 the difference is negative, so the
                    // room opens. This screen is not finished. An unparseable time skips the jump.
                    if (liveTime != null && liveTime.time - Date().time < 0) {
                        navigateToUserProfile()
                    }
                }
            } else {
                // The loading dialog is not dismissed here but in onError or onComplete.
                ToastUtils.showToast(applicationContext, it.errorStr)
            }
        }, onError = {
            it.printStackTrace()
            mLoading?.dismiss()
        }, onComplete = {
            mLoading?.dismiss()
        }))
    }

    private fun navigateToUserProfile() {
        userInfo?.also {
            LiveNavigator.openUserLiveRoom(this, it)
        }
    }

    /**
     * Sends the notice id with the session id. On success the screen finishes; otherwise the
     * server error text is shown.
     */
    private fun requestDeleteLiveNotice(nid: String?) {
        mLoading?.show()
        val builder = RequestParamBuilder(applicationContext)
        builder.setNoticeId(nid)
        builder.applySessionId()
        addDisposable(ApiService.resetPassword(applicationContext, builder.params).subscribeBy(onNext = {
            if (it.isSuccess) {
                finish()
            } else {
                ToastUtils.showToast(applicationContext, it.errorStr)
            }
        }, onError = {
            it.printStackTrace()
            mLoading?.dismiss()
        }, onComplete = {
            mLoading?.dismiss()
        }))
    }

    override fun onClick(v: View?) {
        // The toolbar images, the home and message buttons and, for the owner, the delete button
        // all route here by view id.
        when (v?.id) {
            R.id.ib_toolbar_left_icon -> finish()
            R.id.ib_toolbar_right_icon -> {
                val shareThumbUrl = liveNoticeInfo?.share_thumb_url
                val shareUrl = liveNoticeInfo?.share_url
                // Shares the URLs from the intent copy of the notice.
                shareHelper?.showShareDialog(shareUrl, shareThumbUrl)
            }
            R.id.btn_home -> userInfo?.name?.also {
                MagicPersonalInformationActivity.start(this, userName = it)
            }
            R.id.btn_message -> userInfo?.also {
                LiveNavigator.openPrivateChat(this, it)
            }
            R.id.delete_live_notice_button -> {
                liveNoticeInfo?.also {
                    val basicDialog = BasicDialog.Builder(this)
                    basicDialog.setTitle("删除预告")
                    // The request runs only when the dialog's right button is pressed, using the
                    // notice id from the intent.
                    basicDialog.setRightListener { _, _ -> requestDeleteLiveNotice(it.nid) }
                    basicDialog.build().show()
                }
            }
        }
    }

    companion object Launcher {

        /**
         * Kept private, so start() is the only place that supplies the notice extra.
         */
        private const val EXTRA_LIVE_NOTICE_INFO = "EXTRA_LIVE_NOTICE_INFO"

        fun start(activity: MagicBaseActivity, liveNoticeInfo: LiveNoticeInfo) {
            activity.startActivity(Intent(activity, MagicLiveNoticeDetailsActivity::class.java).also {
                it.putExtra(EXTRA_LIVE_NOTICE_INFO, liveNoticeInfo)
            })
        }
    }

}
