/*
 * Shows preset recharge options as checkable rows below a header row for a custom amount, and
 * tracks which of the two kinds is chosen. The header is inflated in init. Taps or focus on its
 * amount field go to initCustom, which clears the preset choices and checks the header box. A
 * row's check box goes through onItemChildClick, which marks that option and unchecks the header.
 * customSelected and selectedOption hold the shared selection, and each change made by initCustom,
 * onItemChildClick or a non-empty setNewData is reported to the registered
 * OnCheckedChangedListener. Typed values are converted with the constructor's exchange rate for
 * display.
 */
package com.prirara.ymlive.adapter.data

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirara.commonlibrary.utils.AmountUtil
import com.prirara.commonlibrary.utils.StringUtil
import com.prirara.networklibrary.response.RechargeOptionInfo
import com.prirara.uilibrary.distance.KeyboardUtil
import com.prirara.uilibrary.view.CNYEditText
import com.prirara.ymlive.R

class RechargeOptionAdapter(context: Context, private val exchangeRate: Double) :
    BaseQuickAdapter<RechargeOptionInfo, BaseViewHolder>(
        R.layout.desk_recharge_flower_item,
        null
    ),
    BaseQuickAdapter.OnItemChildClickListener,
    View.OnClickListener,
    View.OnFocusChangeListener,
    CNYEditText.OnValueChangedListener {

    private var checkedChangedListener: OnCheckedChangedListener? = null
    /**
     * True while the custom amount header is the active choice. It becomes false when a preset is
     * picked or non-empty data is set.
     */
    private var customSelected: Boolean = false
    private var customEditText: CNYEditText? = null
    /**
     * The last preset picked. It stays set when the custom amount is chosen, so a listener must
     * check customSelected before using it.
     */
    private var selectedOption: RechargeOptionInfo? = null
    private var amountView: TextView? = null
    private var checkBox: CheckBox? = null

    init {
        setOnItemChildClickListener(this)
        val decor = View.inflate(context.applicationContext, R.layout.desk_recharge_custom_item, null)
        decor.setOnClickListener(this)
        decor.findViewById<LinearLayout>(R.id.custom_view).setOnClickListener(this)
        this.amountView = decor.findViewById(R.id.amount_view)
        this.checkBox = decor.findViewById<CheckBox>(R.id.custom_check_box).also { it.setOnClickListener(this) }
        this.customEditText = decor.findViewById<CNYEditText>(R.id.amount_edit_text).also {
            it.setOnClickListener(this)
            it.onFocusChangeListener = this
            it.setValueListener(this)
        }
        // Index 0 places the custom row above all presets. It is counted in headerLayoutCount,
        // which offsets data positions from adapter positions.
        addHeaderView(decor, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.custom_view,
            R.id.amount_edit_text -> {
                initCustom()
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.amount_edit_text -> {
                if (hasFocus) {
                    initCustom()
                }
            }
        }
    }

    private fun initCustom() {
        // Preset flags are cleared only when switching away from a preset. The range notify starts
        // at headerLayoutCount so it covers the data rows and not the header.
        if (!customSelected) {
            for (info in data) {
                info.isChose = false
            }
            notifyItemRangeChanged(headerLayoutCount, data.size)
        }
        KeyboardUtil.showKeyboard(customEditText)
        this.checkBox?.isChecked = true
        customSelected = true
        customEditText?.setValueListener(this)

        this.checkedChangedListener?.onCheckedChanged(customSelected, selectedOption)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Hides the keyboard so the custom field stops editing, then clears every preset flag
        // before marking only the tapped option.
        customEditText?.let { KeyboardUtil.hideKeyboard(it) }
        for (info in data) {
            info.isChose = false
        }
        notifyDataSetChanged()
        val item = adapter?.getItem(position) as RechargeOptionInfo
        customSelected = false
        item.isChose = true
        this.checkBox?.isChecked = false
        notifyItemChanged(position)

        selectedOption = item
        this.checkedChangedListener?.onCheckedChanged(customSelected, selectedOption)
    }

    /**
     * 获取自定义充值选项的 RMB
     */
    fun getCustomAmountCents(): Long {
        // Reads the custom field as a decimal amount and rounds it to hundredths as a whole
        // number: "12.5" gives 1250. Empty or unparseable text returns 0, and a missing field
        // counts as "0".
        val money: Double
        try {
            money = (customEditText?.text ?: "0").toString().toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0L
        }
        return Math.round(money * 100)
    }

    override fun onValueChanged(value: Long) {
        // Shows value × exchangeRate ÷ 100 using AmountUtil's string-argument helpers; for
        // example, value 500 at rate 2.0 formats 10.
        amountView?.text =
            AmountUtil.formatAmount(AmountUtil.divide(AmountUtil.multiply(value.toString(), exchangeRate.toString()), "100"))
    }

    override fun convert(helper: BaseViewHolder?, item: RechargeOptionInfo?) {
        // Registering the check box as a child click sends row taps to onItemChildClick, which
        // owns the selection state.
        helper?.addOnClickListener(R.id.check_box)
        helper?.getView<TextView>(R.id.amount_view)?.let {
            it.text = String.format("%s金币", item?.ecoin)
        }
        helper?.getView<TextView>(R.id.show_amount)?.let {
            it.text = String.format(
                "%s %s",
                StringUtil.formatCNY(),
                AmountUtil.formatAmount(AmountUtil.divide(item?.rmb, "100"))
            )
        }
        helper?.getView<AppCompatCheckBox>(R.id.check_box)?.let {
            // The check state comes only from isChose, so recycled rows follow the data model.
            it.isChecked = item?.isChose ?: false
        }
    }

    override fun setNewData(data: MutableList<RechargeOptionInfo>?) {
        // On null or empty data, the previous selection and custom state are kept. Otherwise the
        // first option is marked before super.setNewData, so its first bind already shows it as
        // checked.
        if (!data.isNullOrEmpty()) {
            val option = data.first()
            customSelected = false
            selectedOption = option
            option.isChose = true
            this.checkBox?.isChecked = false

            this.checkedChangedListener?.onCheckedChanged(customSelected, selectedOption)
        }

        super.setNewData(data)
    }

    fun setCheckedChangedListener(listener: OnCheckedChangedListener) {
        this.checkedChangedListener = listener
    }

    interface OnCheckedChangedListener {

        fun onCheckedChanged(customSelected: Boolean, option: RechargeOptionInfo?)
    }

}
