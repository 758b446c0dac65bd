/*
 * Configures a library address picker to choose only a province and a city, and opens it with a
 * preselection. The init block hides the county column and sets the colours, text size and
 * padding. setDefaultSelection then selects the given names and shows the picker in one call.
 */
package com.prirara.uilibrary.view

import android.app.Activity
import android.graphics.Color
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker

class CityPicker(activity: Activity, data: ArrayList<Province>) : AddressPicker(activity, data) {
    
    init {
        setHideProvince(false)
        setHideCounty(true)
        setCycleDisable(false)
        setUseWeight(true)
        setTextColor(Color.parseColor("#333333"))
        setTitleTextColor(Color.parseColor("#484B5B"))
        setCancelTextColor(Color.parseColor("#484B5B"))
        setSubmitTextColor(Color.parseColor("#484B5B"))
        setDividerColor(Color.parseColor("#484B5B"))
        setTextSize(20)
        setContentPadding(60, 15)
    }
    
    companion object {
    }
    
    fun setDefaultSelection(province: String?, city: String?) {
        // A null or empty province or city falls back to 北京市 (Beijing). The county argument is
        // always 东城区 (Dongcheng), even though its column is hidden.
        val p = if (province.isNullOrEmpty())  "北京市" else province
        val c = if (city.isNullOrEmpty())  "北京市" else city
        setSelectedItem(p, c, "东城区")
        show()
    }
    
}
