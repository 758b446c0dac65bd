/*
 * Shows each withdrawal record as a list row: the stored amount is parsed, divided by 100 and
 * formatted into a success sentence, and the record's time goes beside it.
 */
package com.prirara.ymlive.adapter.data

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.commonlibrary.utils.AmountUtil
import com.prirara.networklibrary.response.CashWithdrawalRecordInfo
import com.prirara.ymlive.R

class CashWithdrawalRecordAdapter :
    BaseQuickAdapter<CashWithdrawalRecordInfo, BaseViewHolder>(R.layout.mine_cash_withdrawal_record_item, null) {

    override fun convert(helper: BaseViewHolder?, item: CashWithdrawalRecordInfo?) {

        // A null item or rmb gives 0.0, and a string that fails to parse is caught and also gives
        // 0.0. For example, "12345" becomes 123.45 before formatting.
        val rmb = try {
            item?.rmb?.toDouble() ?: 0.0
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        } / 100

        helper?.getView<TextView>(R.id.authentication1)?.let {
            it.text = "提现%s元，成功".format(AmountUtil.formatAmount2(rmb.toString()))
        }
        helper?.getView<TextView>(R.id.authentication2)?.text = item?.time
    }
}
