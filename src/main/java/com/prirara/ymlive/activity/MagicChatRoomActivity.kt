/*
 * Shows a one-to-one chat screen for the IM account passed in the launching intent, hosting the
 * chat fragment in a container and loading that user's profile on every resume. The profile sets
 * the toolbar title and decides whether the follow bar is shown; the follow button reports back to
 * this activity as its listener, and a successful follow hides the bar. onCreate must run first
 * because it reads the account extra and creates the repository that finish later uses to count
 * unread rooms on an IO thread before the screen actually closes.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirara.imlibrary.callback.VoidCallback
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.UserInfo
import com.prirara.uilibrary.view.FollowButton
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.fragment.MagicChatRoomFragment
import com.prirara.ymlive.im.IMServiceManager
import com.prirara.ymlive.room.ChatHistoryRepository
import com.prirara.ymlive.room.ImChatRoomRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.chat_room_activity.*

/**
 * 用户聊天界面
 */
class MagicChatRoomActivity : MagicBaseActivity(), FollowButton.FollowListener {


    companion object {

        /**
         * 启动聊天界面
         * @param activity 启动的Activity
         * @param imUser 目标用户的新IM账号
         */
        fun startChatRoom(activity: MagicBaseActivity, imUser: String) {
            // The account is stored under INTENT_IM_USER and read back in onCreate; if it is
            // missing, imUser stays null and onResume never loads the profile.
            activity.startActivity(Intent(activity, MagicChatRoomActivity::class.java)
                .putExtra(INTENT_IM_USER, imUser))
        }

        private const val INTENT_IM_USER = "EXTRA_IM_USER"
    }

    /**
     * 数据库管理类
     */
    private var roomManager: ImChatRoomRepository? = null

    /**
     * 目标用户的IM账号
     */
    private var imUser: String? = null
    /**
     * 用户个人信息
     */
    private var userInfo: UserInfo? = null

    /**
     * 聊天主界面
     */

    private lateinit var chatFragment: MagicChatRoomFragment

    /**
     * 加载用户个人信息
     */
    private fun loadUserInfo(newUserName: String?) {
        // Results are switched to the main thread because both callbacks change the toolbar and
        // follow views.
        ApiService.instance.getUserBaseInfo2(
            applicationContext,
            RequestParamBuilder(applicationContext).applySessionId().setNewImUser(newUserName).params
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            BaseObserver<BaseResponse<UserInfo>>(applicationContext) {
            override fun onSuccess(t: BaseResponse<UserInfo>) {
                if (t.isSuccess) {
                    userInfo = t.data
                    userInfo?.nickname?.let { toolbar?.title = it }
                    // 绑定关注事件
                    if (userInfo?.followed != "1") {
                        rl_follow_view?.visibility = View.VISIBLE
                        // The button is bound and the listener set only in this branch, and this
                        // repeats on each resume while the user isn't followed.
                        follow_button?.bind(userInfo?.name, "0")
                        follow_button?.setOnFollowListener(this@MagicChatRoomActivity)
                    } else {
                        rl_follow_view?.visibility = View.GONE
                    }
                } else {
                    toolbar?.title = "连接失败"
                    ToastUtils.showToast(this@MagicChatRoomActivity.applicationContext, t.errorStr)
                }
            }

            override fun onFailure(e: Throwable) {

            }

            override fun onFinish() {
                super.onFinish()
                // If the IM service is down, the title shows a failure message and a connection
                // listener is registered so the title can recover once the connection starts.
                if (!IMServiceManager.isServiceConnected()) {
                    toolbar?.title = "连接失败"
                    IMServiceManager.setConnectionListener(object : VoidCallback {
                        override fun onStart() {
                            toolbar?.title = "连接成功"
                            // The success text set just above is replaced by the nickname whenever
                            // the profile has one.
                            userInfo?.nickname?.let { toolbar?.title = it }
                        }

                        override fun onEnd() {

                        }
                    })
                }
            }
        })
    }
    // Uses the name cached by loadUserInfo; if the profile hasn't loaded or had no name, it
    // fetches the profile again behind a loading dialog before opening the profile screen.
    private fun openPersonalInfo() {
        val name = userInfo?.name
        if (name.isNullOrEmpty()) {
            // 获取聊天对象的ID
            mLoading?.show()
            ApiService.instance.getUserBaseInfo2(
                applicationContext,
                RequestParamBuilder(applicationContext).applySessionId()
                    .setNewImUser(imUser).params
            )
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    BaseObserver<BaseResponse<UserInfo>>(applicationContext) {
                    override fun onSuccess(t: BaseResponse<UserInfo>) {
                        if (t.isSuccess) {
                            // A successful response without data or a name opens nothing, but the
                            // dialog below is still dismissed.
                            t.data?.name?.let {
                                MagicPersonalInformationActivity.start(
                                    this@MagicChatRoomActivity,
                                    it
                                )
                            }
                        } else {
                            ToastUtils.showToast(this@MagicChatRoomActivity.applicationContext, t.errorStr)
                        }
                        mLoading?.dismiss()
                    }

                    override fun onFailure(e: Throwable) {
                        e.printStackTrace()
                        mLoading?.dismiss()
                    }
                })
        } else {
            MagicPersonalInformationActivity.start(this, name)
        }
    }

    // super.finish runs only after the unread count reaches the main thread; the count itself is
    // not used, and a null roomManager yields 0 so closing still goes ahead.
    override fun finish() {
        Observable.just(imUser)
            .subscribeOn(Schedulers.io())
            .map {
                roomManager?.countUnreadChatRooms(it) ?: 0
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                super.finish()
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_room_activity)
        // The back icon calls the overridden finish, so it goes through the unread-count step.
        toolbar?.leftImageView?.setOnClickListener(View.OnClickListener { finish() })
        toolbar?.rightImageView?.setOnClickListener(View.OnClickListener { openPersonalInfo() })

        imUser = intent.getStringExtra(INTENT_IM_USER)
        ChatHistoryRepository(applicationContext)
        roomManager = ImChatRoomRepository(applicationContext)
        chatFragment = MagicChatRoomFragment.newInstance(imUser)
        supportFragmentManager.beginTransaction().add(R.id.fm_container, chatFragment)
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the title and follow state after returning from another screen,
        // such as the profile page.
        imUser?.let {
            loadUserInfo(it)
        }
    }

    override fun onUnfollowed(userId: String?) {

    }

    override fun onFollowStarted(userId: String?) {

    }

    // Of the follow callbacks, only a completed follow changes the UI.
    override fun onFollowed(userId: String?) {
        rl_follow_view?.visibility = View.GONE
    }

    override fun onFollowFailed(userId: String?) {

    }

    override fun onCheckLogin(): Boolean {
        return true
    }
}
