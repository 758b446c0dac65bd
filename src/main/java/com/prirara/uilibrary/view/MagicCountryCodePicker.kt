/*
 * Provides a CountryCodePicker that saves the chosen phone country code in LoginCache and restores
 * it whenever the view becomes visible. The save listener is registered on attach, and on becoming
 * visible the stored code is parsed and applied. Neither step runs in edit mode.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.hbb20.CountryCodePicker
import com.prirara.networklibrary.cache.LoginCache

class MagicCountryCodePicker(
    context: Context?,
    attrs: AttributeSet?
) :
    CountryCodePicker(context, attrs) {

    private val loginCache = LoginCache(context?.applicationContext)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(isInEditMode) {
            return
        }
        setOnCountryChangeListener(object : CountryCodePicker.OnCountryChangeListener {
            override fun onCountrySelected() {
                loginCache?.setCountryCode(selectedCountryCode)
            }

        })
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if(isInEditMode) {
            return
        }
        if(visibility == View.VISIBLE) {
            loginCache?.let {
                // Expects the stored code to be a numeric string, since Integer.valueOf parses it
                // before the picker is set.
                setCountryForPhoneCode(Integer.valueOf(it.getCountryCode()))
            }
        }
    }

}
