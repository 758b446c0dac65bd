/*
 * Renders one recharge record per desk_recharge_record_item row: the amount paid, the record time
 * text as given, and the coins credited.
 */
package com.prirara.ymlive.adapter.data

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.commonlibrary.utils.AmountUtil
import com.prirara.networklibrary.response.RechargeRecordInfo
import com.prirara.ymlive.R

/**
 * 充值记录适配器
 */
class RechargeRecordAdapter() : BaseQuickAdapter<RechargeRecordInfo, BaseViewHolder>(R.layout.desk_recharge_record_item, null) {

    override fun convert(helper: BaseViewHolder?, item: RechargeRecordInfo?) {
        var rmb = 0.0
        try {
            // rmb is divided by 100 for display: "1050" becomes 10.5, and a null or non-numeric
            // value shows as 0.
            rmb = item?.rmb?.toDouble() ?: 0.0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val amount = rmb / 100

        helper?.getView<TextView>(R.id.record_describe_view)?.let {
            it.text = String.format("充值%s元，成功", AmountUtil.formatAmount2(amount.toString()))
        }
        helper?.getView<TextView>(R.id.time_view)?.let {
            it.text = item?.time
        }
        helper?.getView<TextView>(R.id.ecoin_view)?.let {
            it.text = String.format("+%s金币", item?.ecoin)
        }
    }
}
