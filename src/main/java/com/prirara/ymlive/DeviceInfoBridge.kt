/*
 * Exposes device identifiers to JavaScript in a WebView. getMacInfo gathers the IMEI, MAC address
 * and Android ID through HashUtils and returns them as one JSON string keyed imEi, macAddress and
 * androidId.
 */
package com.prirara.ymlive

import android.app.Activity
import android.webkit.JavascriptInterface
import app.util.HashUtils
import org.json.JSONException
import org.json.JSONObject

class DeviceInfoBridge(private val activity: Activity) {

    @JavascriptInterface
    fun getMacInfo(): String {
        //IMEI
        val imEi = HashUtils.getImei(activity)
        //MAC地址
        val macAddress = HashUtils.getMacAddress(activity)
        //Android id
        val androidId = HashUtils.getAndroidId(activity)

        return JSONObject().also {
            try{
                it.put("imEi", imEi)
                it.put("macAddress", macAddress)
                it.put("androidId", androidId)
            }catch (e : JSONException){
                // A failed put is only logged, and whatever was already added is still returned.
                e.printStackTrace()
            }
        }.toString()
    }
}
