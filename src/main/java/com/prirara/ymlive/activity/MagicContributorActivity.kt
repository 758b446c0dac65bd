package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.GetContributorListParamBuilder
import com.prirara.networklibrary.response.ContributorInfo
import com.prirara.uilibrary.view.MagicRankingListHeaderView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.XRecyclerView
import com.prirara.ymlive.R
import com.prirara.ymlive.adapter.data.ContributorAdapter
import io.reactivex.rxkotlin.subscribeBy

/**
 * 富豪榜Activity
 */

class MagicContributorActivity : MagicBaseActivity(), RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener,
    MagicRankingListHeaderView.OnRankItemClickListener<ContributorInfo> {

    companion object {
        fun start(activity: MagicBaseActivity) {
            val intent = Intent(activity, MagicContributorActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private var adapter: ContributorAdapter? = null
    private var headerView: MagicRankingListHeaderView<ContributorInfo>? = null

    override fun onCheckLogin(): Boolean = true

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        loadContributorList()
    }

    private fun loadContributorList() {
        val checkedId = findViewById<RadioGroup>(R.id.radio_group)?.checkedRadioButtonId
        val type = when(checkedId) {
            R.id.rb_week -> GetContributorListParamBuilder.CycleType.WEEK
            R.id.rb_total -> GetContributorListParamBuilder.CycleType.ALL
            else -> GetContributorListParamBuilder.CycleType.DAY
        }
        mLoading?.show()
        val disposable = ApiService
            .getContributorList(
                applicationContext,
                GetContributorListParamBuilder(applicationContext).apply {
                    setName(mLoginCache?.getUserInfo()?.name)
                    setCycle(type)
                }.params
            )
            .subscribeBy(
                onComplete = {
                    mLoading?.dismiss()
                },
                onNext = {
                    if (it.isSuccess) {
                        it.data?.users?.apply {
                            headerView?.setContributorListUsers(this)
                            // the first three entries are shown in the header
                            for (index in 0 until if(this.size > 3) 3 else this.size) {
                                this.removeAt(0)
                            }
                            adapter?.a(this)
                        }
                    }
                },
                onError = {
                    it.printStackTrace()
                    mLoading?.dismiss()
                }
            )
        addDisposable(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_contributor)

        findViewById<MagicToolBar>(R.id.toolbar)?.leftImageView?.apply {
            setOnClickListener {
                finish()
            }
        }

        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(this@MagicContributorActivity)
        adapter = ContributorAdapter().apply {
            headerView = MagicRankingListHeaderView<ContributorInfo>(applicationContext).apply {
                setListener(this@MagicContributorActivity)
            }
            c(headerView)
            onItemClickListener = this@MagicContributorActivity
        }

        findViewById<XRecyclerView>(R.id.recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(applicationContext)
            adapter = this@MagicContributorActivity.adapter
        }
        loadContributorList()
    }

    override fun onDestroy() {
        headerView?.clearListener()
        super.onDestroy()
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = adapter?.getItem(position)
        if (info is ContributorInfo) {
            MagicPersonalInformationActivity.start(this, info.name)
        }
    }

    override fun onRankItemClick(itemInfo: ContributorInfo) {
        MagicPersonalInformationActivity.start(this, itemInfo.name)
    }

}
