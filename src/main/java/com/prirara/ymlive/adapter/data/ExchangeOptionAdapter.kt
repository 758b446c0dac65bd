package com.prirara.ymlive.adapter.data

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.commonlibrary.utils.AmountUtil
import com.prirara.networklibrary.response.ExchangeOptionInfo
import com.prirara.ymlive.R

class ExchangeOptionAdapter(context: Context) :
    BaseQuickAdapter<ExchangeOptionInfo, BaseViewHolder>(R.layout.adapter_exchenage_option_item, null),
    BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private var listener: OptionListener? = null

    private var selectedOption: ExchangeOptionInfo? = null

    interface OptionListener {
        fun onOptionSelected(exchangeOption: ExchangeOptionInfo?)
    }

    init {
        setOnItemChildClickListener(this)

        val dontShowStatementView = View.inflate(context.applicationContext, R.layout.view_dont_show_statement, null)
        dontShowStatementView.findViewById<AppCompatButton>(R.id.btnIKnow)?.setOnClickListener(this)
        // attach the statement view at index 0
        a(dontShowStatementView, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnIKnow -> {
                listener?.onOptionSelected(selectedOption)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        data.forEach { it.isChose = false }
        notifyDataSetChanged()

        val item = adapter?.getItem(position)
        val exchangeOption = item as ExchangeOptionInfo
        exchangeOption.isChose = true

        notifyItemChanged(position)

        selectedOption = exchangeOption
    }

    fun clearListener() {
        listener = null
    }

    override fun convert(helper: BaseViewHolder?, info: ExchangeOptionInfo?) {

        helper?.addOnClickListener(R.id.cbChecked)

        helper?.getView<TextView>(R.id.tvAmount)?.apply {
            text = String.format("%s金币", info?.ecoin)
        }

        helper?.getView<TextView>(R.id.tvTips)?.apply {
            text = String.format("赠送%s金币", info?.free)
        }

        val rmb = try {
            info?.rmb?.toDouble() ?: 0.0
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        } / 100.0
        helper?.getView<TextView>(R.id.tvRmb)?.apply {
            text = String.format("￥%s", AmountUtil.formatAmount2(rmb.toString()))
        }

        helper?.getView<AppCompatCheckBox>(R.id.cbChecked)?.apply {
            isChecked = info?.isChose ?: false
        }

    }

    override fun a(list: MutableList<ExchangeOptionInfo>?) {
        if (list?.isNotEmpty() == true) {
            selectedOption = list.first()
            selectedOption?.isChose = true
        }
        super.a(list)
    }

    fun setOptionListener(listener: OptionListener) {
        this.listener = listener
    }

}
