/*
 * Handles taps on posted notifications by reading the "path" extra and acting on two URI prefixes.
 * A live-watch path is resolved through the activity router into an Intent, which gets push and
 * query-derived extras and is started as a new task. A solo-start path instead sends a
 * session-bound request with its solo_id and shows a toast with the result. Both branches first
 * split the path's query string with parseParams, and any other or missing path is ignored.
 */
package com.prirara.pushlibrary.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.github.mzule.activityrouter.router.Routers
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.BaseObserver
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.SoloPrepareInfo

import io.reactivex.android.schedulers.AndroidSchedulers

class NotificationClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val path = intent?.getStringExtra("path")
        MagicLogger.d("path = $path")

        if (path != null && path.startsWith("oupai://live/watch")) {
            val map = parseParams(path)

            val resolve = Routers.resolve(context, path)
            resolve.putExtra("extra_is_push", true)
            // NEW_TASK is required because startActivity is called with a receiver's Context, not
            // an Activity. CLEAR_TOP finishes any activities above an existing instance of the
            // target in that task.
            resolve.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Map lookups return null for keys absent from the query, so these extras are then put
            // as null.
            resolve.putExtra("extra_video_id", map.get("vid"))
            resolve.putExtra("extra_video_type", map.get("living"))
            resolve.putExtra("extra_key_is_need_pay", map.get("extra_key_is_need_pay"))
            context?.startActivity(resolve)
        } else if (path != null && path.startsWith("oupai://solo/start")) {
            val map: Map<String, String> = parseParams(path)
            MagicLogger.d("solo_id = " + map["solo_id"])
            val apiService: ApiService = ApiService
            val paramBuilder = RequestParamBuilder(context!!)
            paramBuilder.applySessionId()
            paramBuilder.setSoloId(map["solo_id"])
            apiService.getUserSoloInfo2(
                context,
                paramBuilder.params
            ).subscribeOn(AndroidSchedulers.mainThread()).subscribe(
                object : BaseObserver<BaseResponse<SoloPrepareInfo>>(context) {
                    override fun onSuccess(userData: BaseResponse<SoloPrepareInfo>) {
                        if (userData.isSuccess) {
                            Toast.makeText(context, "跳转密聊", Toast.LENGTH_SHORT).show()
                        } else Toast.makeText(context, userData?.errorStr, Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
            )
        }
    }

    /**
     * Splits the query into key/value pairs: "vid=7&living=1&x" gives {vid=7, living=1, x=""}. A
     * later duplicate key overwrites the earlier one, "a=b=c" keeps only "b", and a null path or
     * one without a query gives an empty map.
     */
    fun parseParams(path: String?): Map<String, String> {
        val params = HashMap<String, String>()

        val urlParams = extractQuery(path)

        urlParams?.split("[&]".toRegex())
            ?.dropLastWhile { it.isEmpty() }
            ?.forEach {
                val paramItem = it.split("[=]".toRegex()).dropLastWhile { it.isEmpty() }

                when {
                    paramItem.size > 1 -> params[paramItem[0]] = paramItem[1]
                    paramItem[0] != "" -> params[paramItem[0]] = ""
                }
            }

        return params
    }

    // Returns the part after the last '?' of the trimmed url, or null if there is none
    private fun extractQuery(url: String?): String? {
        var query: String? = null
        val atFirst = url?.trim { it <= ' ' }
        val parts = atFirst?.split("[?]".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        if (atFirst != null && atFirst.length > 1 && parts != null && parts.size > 1) {
            query = parts[parts.size - 1]
        }

        return query
    }
}
