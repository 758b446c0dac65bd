/*
 * Shows a two-tab ranking screen and reloads its list on creation, on every tab selection and on
 * every period radio change. loadRankList maps the selected tab and the checked radio button to a
 * rank type and a cycle, shows the loading dialog and subscribes to ApiService.getAssetsRankList.
 * Each response builds a fresh adapter and header view. On success the header is bound to the list
 * before its first three entries are removed, and the adapter gets what is left. Taps on a header
 * entry or a list row open the personal information screen for that entry's name.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.builder.GetAssetsRankListParamBuilder
import com.prirara.networklibrary.response.AssetsRankInfo
import com.prirara.networklibrary.response.AssetsRankListInfo
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.uilibrary.view.MagicRankingListHeaderView
import com.prirara.uilibrary.view.MagicTabLayout
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.AssetsRankAdapter
import io.reactivex.disposables.Disposable

//排行榜
class MagicRankingListActivity : MagicBaseActivity(), MagicTabLayout.TabSelectedCallback,
    RadioGroup.OnCheckedChangeListener,
    BaseQuickAdapter.OnItemClickListener, MagicRankingListHeaderView.OnRankItemClickListener<AssetsRankInfo> {

    companion object {
        /**
         * Passes no extras, so the screen opens on whatever tab and radio button the layout and
         * setTabs select by default.
         */
        fun start(activity: MagicBaseActivity) {
            activity.startActivity(Intent(activity, MagicRankingListActivity::class.java))
        }
    }


    /**
     * Replaced by a new instance on every load, whether it succeeds or fails, and read by
     * onItemClick to map a clicked position back to an entry.
     */
    private var rankAdapter: AssetsRankAdapter? = null
    /**
     * Recreated together with the adapter on each load, so onDestroy only clears the listener of
     * the most recent header.
     */
    private var headerView: MagicRankingListHeaderView<AssetsRankInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank_list)
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@MagicRankingListActivity.finish()
            }
        })
        findViewById<MagicTabLayout>(R.id.magic_tab_layout).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<MagicTabLayout>(R.id.magic_tab_layout).tabMode = TabLayout.MODE_SCROLLABLE
        findViewById<MagicTabLayout>(R.id.magic_tab_layout).setOnSelectListener(this)
        val tabNames = ArrayList<String>()
        tabNames.add("贡献榜")
        tabNames.add("主播榜")
        findViewById<MagicTabLayout>(R.id.magic_tab_layout).setTabs(tabNames)
        // Uses !! where the recycler lines use ?., so a layout without this radio group throws
        // here instead of skipping.
        findViewById<RadioGroup>(R.id.radio_group)!!.setOnCheckedChangeListener(this)
        findViewById<XRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
        findViewById<XRecyclerView>(R.id.recycler_view)?.layoutManager =
            LinearLayoutManager(applicationContext)
        // The first load reads the tab position and checked radio id as they stand right after
        // setup.
        loadRankList()
    }


    override fun onTabSelected(tab: TabLayout.Tab?) {
        loadRankList()
    }


    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        loadRankList()
    }


    private fun loadRankList() {
        val tabPosition = findViewById<MagicTabLayout>(R.id.magic_tab_layout)?.selectedTabPosition
        // Any position other than 1 falls back to the contribution ranking, including position 0
        // and null when the tab layout is not found.
        val rankType = if (tabPosition == 1) {
            // 主播榜
            GetAssetsRankListParamBuilder.RankType.ANCHOR_RANK
        } else {
            // 贡献榜
            GetAssetsRankListParamBuilder.RankType.CONTRIBUTE_RANK
        }
        // When no button is checked, checkedRadioButtonId is -1, which lands in else and requests
        // the weekly cycle, the same as rb_week.
        val cycleType = when (findViewById<RadioGroup>(R.id.radio_group)?.checkedRadioButtonId) {
            R.id.rb_all_time -> GetAssetsRankListParamBuilder.CycleType.ALL
            R.id.rb_month -> GetAssetsRankListParamBuilder.CycleType.MONTH
            R.id.rb_week -> GetAssetsRankListParamBuilder.CycleType.WEEK
            else -> GetAssetsRankListParamBuilder.CycleType.WEEK
        }
        // Dismissed in onSuccess on both branches and in onFailure, so every request closes the
        // dialog it opened.
        mLoading?.show()
        val paramBuilder = GetAssetsRankListParamBuilder(applicationContext)
        paramBuilder.setRankAndCycle(rankType, cycleType)
        ApiService
            .getAssetsRankList(applicationContext, paramBuilder.params)
            .subscribe(object :
                BaseObserver<BaseResponse<AssetsRankListInfo>>(
                    applicationContext
                ) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Hands the subscription to the base activity's addDisposable.
                    addDisposable(d)
                }

                override fun onSuccess(t: BaseResponse<AssetsRankListInfo>) {
                    // On a non-success response only the toast is shown, and the previously
                    // installed adapter stays on screen.
                    if (t.isSuccess) {
                        var rankList: ArrayList<AssetsRankInfo>? = null
                        // rankType is the value captured when the request was made, so a tab
                        // switch during the request does not change which list is read.
                        when (rankType) {
                            GetAssetsRankListParamBuilder.RankType.CONTRIBUTE_RANK -> {
                                rankList = t.data?.send_rank_list
                            }
                            GetAssetsRankListParamBuilder.RankType.ANCHOR_RANK -> {
                                rankList = t.data?.receive_rank_list
                            }
                        }
                        // A null list for the chosen type skips the rebuild, and the old adapter
                        // stays in place.
                        rankList?.run {
                            rankAdapter = AssetsRankAdapter(rankType)
                            headerView =
                                MagicRankingListHeaderView(
                                    applicationContext
                                )
                            rankAdapter?.addHeaderView(headerView)
                            findViewById<XRecyclerView>(R.id.recycler_view)?.adapter = rankAdapter
                            rankAdapter?.setOnItemClickListener(this@MagicRankingListActivity)
                            headerView?.setListener(this@MagicRankingListActivity)
                            headerView?.bindRankList(rankType, this)
                            // the first three entries are shown by the header, not the list
                            val maxRemoves = if (this.size > 3) 3 else this.size
                            // Example: with 5 entries, maxRemoves is 3 and the adapter receives 2.
                            // With 2 entries, both are removed and the adapter receives an empty
                            // list.
                            for (i in 0 until maxRemoves) {
                                removeAt(0)
                            }
                            rankAdapter?.setNewData(this)
                        }
                    } else {
                        ToastUtils.showToast(applicationContext, t.errorStr)
                    }
                    mLoading?.dismiss()
                }

                override fun onFailure(e: Throwable) {
                    e.printStackTrace()
                    mLoading?.dismiss()
                    // Failure installs a fresh adapter and header with no data, and bindRankList
                    // is never called on this header.
                    rankAdapter = AssetsRankAdapter(rankType)
                    headerView =
                        MagicRankingListHeaderView(
                            applicationContext
                        )
                    rankAdapter?.addHeaderView(headerView)
                    findViewById<XRecyclerView>(R.id.recycler_view)?.adapter = rankAdapter
                    rankAdapter?.setOnItemClickListener(this@MagicRankingListActivity)
                    headerView?.setListener(this@MagicRankingListActivity)
                    rankAdapter?.setNewData(null)
                }
            })

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The nullable cast means a position with no AssetsRankInfo item skips navigation instead
        // of throwing.
        val rankName = rankAdapter?.getItem(position) as AssetsRankInfo?
        rankName?.run {
            MagicPersonalInformationActivity.start(this@MagicRankingListActivity, name)
        }
    }

    override fun onRankItemClick(t: AssetsRankInfo) {
        // An entry with a null name does not start navigation.
        t.name?.run {
            MagicPersonalInformationActivity.start(this@MagicRankingListActivity, this)
        }
    }

    override fun onDestroy() {
        // Detaches this activity from the tab layout and the current header before the base class
        // finishes destroying it.
        findViewById<MagicTabLayout>(R.id.magic_tab_layout).clearOnSelectListener()
        headerView?.clearListener()
        super.onDestroy()
    }

    override fun onCheckLogin(): Boolean {
        return true
    }
}
