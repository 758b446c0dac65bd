/*
 * Runs the settings screen, routing taps on its items through one click handler and keeping two
 * notification switches in step with the login cache. On creation it fetches the switch states
 * from the server, and on each resume it restores them from the login cache and measures the cache
 * size on an io thread. Clearing the cache and opening the contact page run as Rx chains that show
 * the loading dialog until they finish or fail. The switch adapters are created in onCreate and
 * have their listeners removed in onDestroy.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.prirara.commonlibrary.utils.AppUtil
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.uilibrary.adapter.SwitchButtonDoNotDisturbAdapter
import com.prirara.uilibrary.adapter.SwitchButtonIsReceiveFollowMessagesAdapter
import com.prirara.uilibrary.view.BasicDialog
import com.prirara.uilibrary.view.ItemView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.ymlive.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class MagicSettingActivity : MagicBaseActivity(), View.OnClickListener {
    private var doNotDisturbAdapter: SwitchButtonDoNotDisturbAdapter? = null
    private var followMessagesAdapter: SwitchButtonIsReceiveFollowMessagesAdapter? = null

    /**
     * Shows the loading dialog, then runs ClearCacheConsumer on an io thread and sets the subtitle
     * to "0 KB" on the main thread; the dialog is dismissed on either error or completion.
     */
    private fun clearCacheData() {
        mLoading?.show()
        val obs = Observable.just("").subscribeOn(Schedulers.io()).doOnNext(ClearCacheConsumer).observeOn(AndroidSchedulers.mainThread())
        obs.subscribeBy(
            { throwable -> throwable.printStackTrace();mLoading?.dismiss() },
            { mLoading?.dismiss() },
            { findViewById<ItemView>(R.id.item_view_clear_memory).subTitle = "0 KB" }
        )
    }

    /**
     * CacheSizeMapper walks the folders on an io thread. For example, 500000 bytes gives 500000 /
     * 1024 = 488, shown as "488 KB". On error the subtitle keeps its old text.
     */
    private fun loadCacheSize() {
        val obs = Observable.just("").subscribeOn(Schedulers.io()).map(CacheSizeMapper).observeOn(AndroidSchedulers.mainThread())
        obs.subscribeBy(onError = { throwable -> throwable.printStackTrace() },
            onNext = { size -> findViewById<ItemView>(R.id.item_view_clear_memory).subTitle = size })
    }

    /**
     * Sends the session id and, only on a successful response, pushes both switch states and the
     * live-messages flag into the login cache. An unsuccessful response changes nothing.
     */
    private fun loadSettingSwitchInfo() {
        val obs = ApiService
            .getSettingSwitch(applicationContext, RequestParamBuilder(applicationContext).apply { applySessionId() }.params)

        obs.subscribeBy({ throwable -> throwable.printStackTrace() }, {},
            {
                if (it.isSuccess) {
                    // When data is null, null reaches the apply methods and is treated as off.
                    applyDoNotDisturb(it.data?.isDoNotDisturb())
                    applyReceiveFollowMessages(it.data?.isReceiveFollowMessages())
                    // The live-messages flag has no switch on this screen and is only stored; null
                    // is stored as false.
                    mLoginCache?.setReceiveLiveMessages(it.data?.isReceiveLiveMessages() ?: false)
                }
            })
    }

    /**
     * If the config has no contact url, nothing is opened; the loading dialog is still dismissed
     * when the stream completes.
     */
    private fun openContactUs() {
        mLoading?.show()
        val obs = ApiService.getAppServerConfig(applicationContext, RequestParamBuilder(applicationContext).apply { applySessionId() }.params)
            .map(ContactInfoMapper).observeOn(AndroidSchedulers.mainThread())

        obs.subscribeBy(
            { throwable -> throwable.printStackTrace();mLoading?.dismiss() },
            { mLoading?.dismiss() },
            { contactInfo -> contactInfo.url?.let { MagicWebViewActivity.launch(this, it) } }
        )
    }

    /**
     * Compares the tapped view with each view looked up by id, so only those views react. Clearing
     * the cache and logging out run only from the right button of their confirmation dialogs.
     */
    override fun onClick(clickedView: View?) {
        when (clickedView) {
            findViewById<ItemView>(R.id.item_view_live_notification_setting) -> MagicLiveNotificationSettingActivity.start(this)
            findViewById<ItemView>(R.id.tv_auth) -> MagicAccountManagementActivity.launch(this)
            findViewById<ItemView>(R.id.item_view_contact_us) -> openContactUs()
            findViewById<ItemView>(R.id.item_view_clear_memory) -> {
                BasicDialog.Builder(this).apply {
                    setTitle("清理缓存空间")
                    setRightButton("清理"){ _, _ -> clearCacheData() }
                }.build().show()
            }
            findViewById<ItemView>(R.id.item_view_star) -> AppUtil.openApplicationMarket(this)
            findViewById<ItemView>(R.id.item_view_about) -> MagicAboutActivity.start(this)
            findViewById<AppCompatButton>(R.id.btn_logout) -> BasicDialog.Builder(this).apply {
                setTitle("退出登录")
                setRightButton("退出"){ _, _ -> logout() }
            }.build().show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.magic_activity_setting)

        // The adapters must exist before the switches below are given them.
        doNotDisturbAdapter = SwitchButtonDoNotDisturbAdapter(applicationContext)
        followMessagesAdapter = SwitchButtonIsReceiveFollowMessagesAdapter(applicationContext)

        findViewById<MagicToolBar>(R.id.tool_bar)?.leftImageView?.setOnClickListener{ finish() }
        findViewById<ItemView>(R.id.item_view_live_notification_setting)?.setOnClickListener(this)

        findViewById<ItemView>(R.id.item_view_is_receive_follow_messages_setting)?.switchButton
            ?.setSwitchButtonAdapter(followMessagesAdapter)
        findViewById<ItemView>(R.id.item_view_do_not_disturb_setting)?.switchButton
            ?.setSwitchButtonAdapter(doNotDisturbAdapter)


        findViewById<ItemView>(R.id.tv_auth)?.setOnClickListener(this)
        findViewById<ItemView>(R.id.item_view_contact_us)?.setOnClickListener(this)
        findViewById<ItemView>(R.id.item_view_clear_memory)?.setOnClickListener(this)
        findViewById<ItemView>(R.id.item_view_star)?.setOnClickListener(this)
        findViewById<ItemView>(R.id.item_view_about)?.setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_logout)?.setOnClickListener(this)

        // Runs once per creation, while onResume restores the switches from the cache on every
        // return.
        loadSettingSwitchInfo()
    }

    override fun onDestroy() {
        // Listeners are removed before super.onDestroy so the adapters stop acting for this
        // screen.
        doNotDisturbAdapter?.removeListener()
        followMessagesAdapter?.removeListener()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Measured on every resume so the shown size follows any change made while away.
        loadCacheSize()
        // Values read from the cache are written back unchanged, except null, which becomes false.
        applyReceiveFollowMessages(mLoginCache?.isReceiveFollowMessages())
        applyDoNotDisturb(mLoginCache?.isDoNotDisturb())
    }

    /**
     * Both null and false mean off; the value goes into the login cache first, then onto the
     * switch through setCheckedForIgnore.
     */
    private fun applyReceiveFollowMessages(isReceiveFollowMessages: Boolean?) {
        val isReceive = isReceiveFollowMessages == true
        mLoginCache?.setReceiveFollowMessages(isReceive)
        findViewById<ItemView>(R.id.item_view_is_receive_follow_messages_setting)?.switchButton
            ?.setCheckedForIgnore(isReceive)
    }

    /**
     * Same steps as the follow-messages switch: null counts as off.
     */
    private fun applyDoNotDisturb(isDoNotDisturb: Boolean?) {
        val doNotDisturb = isDoNotDisturb == true
        mLoginCache?.setDoNotDisturb(doNotDisturb)
        findViewById<ItemView>(R.id.item_view_do_not_disturb_setting)?.switchButton
            ?.setCheckedForIgnore(doNotDisturb)
    }

    override fun onCheckLogin() = true

    companion object {
        /**
         * Starts the screen with a plain intent that has no extras.
         */
        fun start(activity: MagicBaseActivity) = activity.startActivity(Intent(activity, MagicSettingActivity::class.java))
    }
}
