/*
 * Shows the profile of the user whose name arrives in the "EXTRA_NAME" extra. onCreate wires the
 * click listeners, hides the bottom bar and remarks button when the name is the logged-in user's
 * own, and builds the tab pager for that name. It then calls getPersonalInformation, whose result
 * goes to bindUserInfo. bindUserInfo fills the header and tab counts and stores userInfo, which
 * the live-room, private-message and remarks actions read later. Request subscriptions are kept so
 * onDestroy can dispose them.
 */
package com.prirara.ymlive.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.config.LiveNavigator
import app.util.UserHelper

import com.prirara.commonlibrary.utils.ClipboardUtil
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.MagicPersonalInformationPagerAdapter
import com.prirara.ymlive.view.MagicShareHelper

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import kotlinx.android.synthetic.main.layout_activity_magic_personal_information.*

class MagicPersonalInformationActivity : MagicBaseActivity(), View.OnClickListener {

    // Copied from the intent in onCreate; used for the profile request, the pager and the follow
    // button.
    private var userName: String? = null

    // Stays null until a successful fetch, so the live-room and private-message clicks do nothing
    // before then.
    private var userInfo: UserInfo? = null

    private var shareHelper: MagicShareHelper? = null

    private val disposables = CompositeDisposable()

    /**
     * 获取个人信息
     */
    private fun getPersonalInformation() {
        // The loading dialog is dismissed on success and on failure, so a request never leaves it
        // showing.
        mLoading?.show()
        val builder = RequestParamBuilder(applicationContext)
        builder.applySessionId()
        builder.setName(userName)
        ApiService.instance.getUserInfo(applicationContext, builder.params).subscribe(object : BaseObserver<BaseResponse<UserInfo>>(applicationContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // Kept in disposables so that onDestroy cancels a request still in flight.
                disposables.add(d)
            }

            override fun onSuccess(response: BaseResponse<UserInfo>) {
                // On a non-success response only the error text is shown; userInfo and the views
                // keep their previous state.
                if (response.isSuccess) {
                    bindUserInfo(response.data)
                } else {
                    ToastUtils.showToast(this@MagicPersonalInformationActivity.applicationContext, response.errorStr)
                }
                mLoading?.dismiss()
            }

            override fun onFailure(e: Throwable) {
                mLoading?.dismiss()
            }
        })
    }

    // Each branch matches the clicked view by comparing it with the layout's synthetic view
    // references.
    override fun onClick(view: View?) {
        when (view) {
            ib_toolbar_left_icon -> {
                finish()
            }
            tv_live_room -> {
                userInfo?.let { LiveNavigator.openUserLiveRoom(this, it) }
            }
            ib_share -> {
                mLoading?.show()
                val builder = RequestParamBuilder(applicationContext)
                builder.applySessionId()
                // Uses the name of the loaded profile, so before the first fetch succeeds the
                // request carries a null name.
                builder.setName(userInfo?.name)
                addDisposable(ApiService.instance.getUserInfo(applicationContext, builder.params)
                        .subscribeBy(
                                onError = {
                                    it.printStackTrace()
                                    mLoading?.dismiss()
                                },
                                onComplete = {
                                    mLoading?.dismiss()
                                },
                                onNext = {
                                    it.data?.let { data ->
                                        shareHelper?.showShareDialog(data.share_url, data.logourl)
                                    }
                                }))
            }
            // Opens a chat only when the loaded profile has a new_imuser value.
            btn_private_message -> {
                userInfo?.new_imuser?.let { LiveNavigator.openChatRoom(this, it) }
            }
        }
    }

    override fun onCheckLogin(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_magic_personal_information)
        shareHelper = MagicShareHelper(this)
        ib_toolbar_left_icon.setOnClickListener(this)
        tv_live_room.setOnClickListener(this)
        ib_share.setOnClickListener(this)
        btn_private_message.setOnClickListener(this)

        val userName = intent.getStringExtra("EXTRA_NAME")
        if (userName == mLoginCache?.userInfo?.name) {
            ll_bottom_container?.visibility = View.GONE
            magic_personnel_information_header_view?.setRemarksButtonVisibility(View.GONE)
        }

        this.userName = userName
        view_pager.adapter = MagicPersonalInformationPagerAdapter(supportFragmentManager, userName)
        // Keeps three pages on each side of the current tab alive, so switching tabs does not
        // rebuild them.
        view_pager.offscreenPageLimit = 3
        personal_information_tab_layout.setViewPager(view_pager)

        // Runs last so the views and pager exist before bindUserInfo writes to them.
        getPersonalInformation()
    }

    override fun onDestroy() {
        // Cancels pending requests before the tab layout is detached, so a late callback cannot
        // bind into a torn-down screen.
        disposables.dispose()
        personal_information_tab_layout.detachViewPager()
        super.onDestroy()
    }

    // Stores content even when it is null, which clears userInfo. The views are updated only for
    // non-null content.
    private fun bindUserInfo(content: UserInfo?) {
        this.userInfo = content
        content?.let {
            tv_nike_name?.text = content.nickname
            tv_user_id?.text = String.format("ID %s 复制", content.name)
            tv_user_id?.setOnClickListener {
                ClipboardUtil.putTextIntoClip(applicationContext, content.name)
                ToastUtils.showToast(applicationContext, "复制到剪切板")
            }
            val identityAuthentication = UserHelper.getCertificationNameByString(applicationContext, content.certification)
            magic_personnel_information_header_view?.bindUserInfo(content, identityAuthentication)
            magic_personnel_information_header_view?.setOnRemarksInformationClickListener(View.OnClickListener {
                // Reads userInfo when the click happens, so it uses the most recently bound
                // profile.
                MagicRemarksActivity.start(this, userInfo?.name)
            })
            // Each count falls back to 0 when it is null or its conversion throws. For example, a
            // null living_count gives liveCount 0.
            val liveCount = try {
                content.living_count?.toInt() ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            val trendCount = try {
                content.images_count?.toInt() ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            val fansCount = try {
                content.fans_count?.toInt() ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            val follows = try {
                content.follow_count?.toInt() ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            personal_information_tab_layout.setCounts(liveCount, trendCount, fansCount, follows)
            follow_button_personal_information?.bind(userName, content.followed, content.faned)
            // Reverses the hiding from onCreate, but only for other users' profiles.
            if (userName != mLoginCache?.userInfo?.name) ll_bottom_container?.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, userName: String?) {
            activity.startActivity(Intent(activity, MagicPersonalInformationActivity::class.java).putExtra("EXTRA_NAME", userName))
        }

        @JvmStatic
        fun start(context: Context, userName: String?) {
            context.startActivity(Intent(context, MagicPersonalInformationActivity::class.java).putExtra("EXTRA_NAME", userName))
        }

        /**
         * Overload resolution picks this one for MagicBaseActivity callers, because it is more
         * specific than the Activity and Context versions.
         */
        fun start(activity: MagicBaseActivity, userName: String?) {
            activity.startActivity(Intent(activity, MagicPersonalInformationActivity::class.java).putExtra("EXTRA_NAME", userName))
        }
    }
}
