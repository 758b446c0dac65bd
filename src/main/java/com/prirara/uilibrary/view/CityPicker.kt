package com.prirara.uilibrary.view

import android.app.Activity
import android.graphics.Color
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker

class CityPicker(activity: Activity, data: ArrayList<Province>) : AddressPicker(activity, data) {
    
    init {
        a(false)
        b(true)
        d(false)
        c(true)
        e(Color.parseColor("#333333"))
        c(Color.parseColor("#484B5B"))
        a(Color.parseColor("#484B5B"))
        b(Color.parseColor("#484B5B"))
        d(Color.parseColor("#484B5B"))
        f(20)
        b(60, 15)
    }
    
    companion object {
    }
    
    fun setDefaultSelection(province: String?, city: String?) {
        val p = if (province.isNullOrEmpty())  "北京市" else province
        val c = if (city.isNullOrEmpty())  "北京市" else city
        setSelectedItem(p, c, "东城区")
        f()
    }
    
}
