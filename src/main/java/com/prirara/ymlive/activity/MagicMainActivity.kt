package com.prirara.ymlive.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.config.LiveNavigator
import app.listener.StateListener
import app.live.anchor.AnchorEventListener
import app.solo.presenter.SoloPresenter
import app.util.ToastUtils
import app.util.UserHelper
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.ChatMessageInfo
import com.prirara.networklibrary.response.HomeBannerInfo
import com.prirara.uilibrary.view.BottomNavigationView
import com.prirara.uilibrary.unread.UnreadMessageUtils
import com.prirara.uilibrary.view.HomeBanner
import com.prirara.uilibrary.view.MagicMineItemView
import com.prirara.uilibrary.view.MagicPersonnelInformationHeaderView
import com.prirara.uilibrary.view.MagicTabLayout
import com.prirara.uilibrary.view.TabPopupWindow
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.MagicFollowPagerAdapter
import com.prirara.ymlive.adapter.MagicNearbyPagerAdapter
import com.prirara.ymlive.im.IMMessageListener
import com.prirara.ymlive.im.IMServiceManager
import com.valvivio.video.bean.chat.IMReceiveEntity
import io.reactivex.rxkotlin.subscribeBy
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * 主页：底部导航（首页、附近、关注、我的）。
 * 首页：轮播图，关注/推荐两页（关注也由底部「关注」打开）；附近：附近直播、附近的人；
 * 我的：自己的资料头部（点击编辑资料）和各功能入口。
 * 中间的直播按钮：开播准备；长按开启一对一接单。
 */
class MagicMainActivity : MagicBaseActivity(), IMMessageListener, AnchorEventListener {

    companion object {
        @JvmStatic
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MagicMainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private var someWantSoloDialog: AlertDialog? = null
    private var soloPresenter: SoloPresenter? = null

    override fun onCheckLogin() = true

    private var tabPopupWindow: TabPopupWindow? = null

    /** "action_go_tab_mine" (your own profile, the certification prompt): the 我的 tab */
    private val goTabMine = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) =
                findViewById<BottomNavigationView>(R.id.bottom_navigation_view).setSelectedItem(3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_main)
        registerReceiver(goTabMine, IntentFilter("action_go_tab_mine"))
        IMServiceManager.bindIMService(applicationContext)
        IMServiceManager.addMessageListener(this)

        val homePager = findViewById<ViewPager>(R.id.view_pager_home)
        homePager.adapter = MagicFollowPagerAdapter(supportFragmentManager)
        val homeTabLayout = findViewById<MagicTabLayout>(R.id.tab_layout_home)
        homeTabLayout.setupWithViewPager(homePager)
        homeTabLayout.addOnTabSelectedListener(homeTabLayout) // before the navigation's first page, not only once attached
        tabPopupWindow = TabPopupWindow(this).apply { setTabLayout(homeTabLayout) }
        findViewById<View>(R.id.iv_home_tab_more).setOnClickListener { tabPopupWindow?.showAtTabLayout() }
        findViewById<HomeBanner>(R.id.home_banner).setListener(object : HomeBanner.OnBannerClickListener {
            override fun onItemClick4(position: Int, info: HomeBannerInfo) {
                val data = info.content?.data ?: return
                if (!data.web_url.isNullOrEmpty()) {
                    MagicWebViewActivity.launch(this@MagicMainActivity, data.web_url, data.title)
                }
            }
        })

        val nearbyPager = findViewById<ViewPager>(R.id.view_pager_nearby)
        nearbyPager.adapter = MagicNearbyPagerAdapter(supportFragmentManager)
        findViewById<MagicTabLayout>(R.id.tab_layout_nearby).setupWithViewPager(nearbyPager)

        bindMineItems()

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        bottomNavigationView.setOnTabCheckedListener(RadioGroup.OnCheckedChangeListener { _, checkedId ->
            showTab(checkedId)
        })
        bottomNavigationView.setOnLiveClickListener(View.OnClickListener { LiveNavigator.openLivePrepare(this) })
        // 一对一（私密直播）：主播长按开播键开启接单，用户的呼叫经IM到来
        soloPresenter = SoloPresenter(this, WeakReference(this))
        bottomNavigationView.setOnLiveLongClickListener(View.OnLongClickListener {
            soloPresenter?.checkPermissionAndStart(2)
            true
        })
    }

    override fun onAnchorCalled() {
        ToastUtils.showToast(this, "一对一已开启，等待用户连线")
    }

    override fun onAnchorStopWait() {
        ToastUtils.showToast(this, "一对一已关闭")
    }

    override fun onInvisibleTip() {
    }

    override fun onLoadingDialog(show: Boolean) {
        if (show) mLoading?.show() else mLoading?.dismiss()
    }

    /** 回到主页时（如编辑资料后）从服务器取回自己的资料：保存，并刷新「我的」头部；未读消息的红点 */
    override fun onResume() {
        super.onResume()
        val unread = UnreadMessageUtils.isMineRedPoint(applicationContext)
        findViewById<BottomNavigationView>(R.id.bottom_navigation_view).setMineRedPoint(unread)
        findViewById<MagicMineItemView>(R.id.mine_item_message).setRedPoint(unread)
        addDisposable(ApiService.getUserInfo(applicationContext, RequestParamBuilder(applicationContext).applySessionId().params)
                .subscribeBy(onError = { it.printStackTrace() }, onNext = {
                    if (it.isSuccess) it.data?.let { user -> mLoginCache?.setUserInfo(user) }
                    if (findViewById<View>(R.id.sv_main_mine).visibility == View.VISIBLE) showTab(R.id.mRadioButtonMe)
                }))
    }

    private fun showTab(checkedId: Int) {
        findViewById<View>(R.id.ll_main_home).visibility =
                if (checkedId == R.id.mRadioButtonHome || checkedId == R.id.mRadioButtonFollow) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ll_main_nearby).visibility = if (checkedId == R.id.mRadioButtonNearby) View.VISIBLE else View.GONE
        findViewById<View>(R.id.sv_main_mine).visibility = if (checkedId == R.id.mRadioButtonMe) View.VISIBLE else View.GONE
        when (checkedId) {
            R.id.mRadioButtonHome -> findViewById<ViewPager>(R.id.view_pager_home).currentItem = 1
            R.id.mRadioButtonFollow -> findViewById<ViewPager>(R.id.view_pager_home).currentItem = 0
            R.id.mRadioButtonMe -> mLoginCache?.userInfo?.let {
                findViewById<MagicPersonnelInformationHeaderView>(R.id.personnel_information_header_view)
                        .bindUserInfo(it, UserHelper.getCertificationNameByString(applicationContext, it.certification))
            }
        }
    }

    private fun bindMineItems() {
        val actions = mapOf<Int, () -> Unit>(
                R.id.personnel_information_header_view to { MagicEditPersonalInformationActivity.start(this) },
                R.id.mine_item_video to { MagicMyInformationActivity.start(this, MagicMyInformationActivity.InformationType.VIDEO) },
                R.id.mine_item_image to { MagicMyInformationActivity.start(this, MagicMyInformationActivity.InformationType.IMAGE) },
                R.id.mine_item_fans to { MagicMyInformationActivity.start(this, MagicMyInformationActivity.InformationType.FANS) },
                R.id.mine_item_follow to { MagicMyInformationActivity.start(this, MagicMyInformationActivity.InformationType.FOLLOW) },
                R.id.mine_item_message to { startActivity(Intent(this, MagicMessageActivity::class.java)) },
                R.id.mine_item_profits to { MagicMyProfitsActivity.start(this) },
                R.id.mine_item_guard to { MagicGuardActivity.startActivity(this) },
                R.id.mine_item_ranking to { MagicRankingListActivity.start(this) },
                R.id.mine_item_contributor to { MagicContributorActivity.start(this) },
                R.id.mine_item_live_notice to { MagicLiveNoticeActivity.start(this) },
                R.id.mine_item_private_live to { MagicPrivateLiveActivity.start(this) },
                R.id.mine_item_video_record to { MagicVideoRecordActivity.launch(this) },
                R.id.mine_item_setting to { MagicSettingActivity.start(this) })
        actions.forEach { (id, open) -> findViewById<View>(id).setOnClickListener { open() } }
    }

    /**
     * 有用户请求私聊（一对一）时弹出的对话框：接受、拒绝，或超时/关闭
     */
    fun showSomeWantSoloDialog(call: IMReceiveEntity.UserCall, listener: StateListener) {
        if (isFinishing) {
            listener.onPause()
            return
        }
        someWantSoloDialog?.dismiss()
        var answered = false
        val dialog = AlertDialog.Builder(this)
                .setTitle("私聊邀请")
                .setMessage(call.content ?: "${call.user} 想和你私聊")
                .setPositiveButton("接受") { _, _ ->
                    answered = true
                    listener.onStart()
                }
                .setNegativeButton("拒绝") { _, _ ->
                    answered = true
                    listener.onStop()
                }
                .create()
        dialog.setOnDismissListener {
            if (!answered) {
                answered = true
                listener.onPause()
            }
            if (someWantSoloDialog === dialog) someWantSoloDialog = null
        }
        someWantSoloDialog = dialog
        dialog.show()
        if (call.expire_time > 0) {
            window.decorView.postDelayed({ if (dialog.isShowing) dialog.dismiss() },
                    call.expire_time * 1000L - System.currentTimeMillis())
        }
    }

    /** A new private message: the red points on the mine tab and its message item, until the message centre is seen. */
    override fun onReceiveMessages(chatMessage: ChatMessageInfo?) {
        findViewById<BottomNavigationView>(R.id.bottom_navigation_view).setMineRedPoint(true)
        findViewById<MagicMineItemView>(R.id.mine_item_message).setRedPoint(true)
    }

    override fun onDestroy() {
        soloPresenter?.let { EventBus.getDefault().unregister(it) }
        IMServiceManager.removeMessageListener(this)
        someWantSoloDialog?.dismiss()
        tabPopupWindow?.dismiss()
        IMServiceManager.unbindIMService(applicationContext)
        unregisterReceiver(goTabMine)
        super.onDestroy()
    }
}
