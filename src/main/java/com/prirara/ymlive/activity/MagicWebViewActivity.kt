/*
 * Shows a web page from a URL passed by intent, adds the session id to it, and updates a progress
 * bar and title as the page loads. shouldOverrideUrlLoading catches payment, dial and
 * custom-scheme links and handles them here instead of loading them in the WebView. mUrl and
 * mShareUrl are set in onCreate, and a recommend link can replace them, which changes what the
 * share button later loads and shares. launch packs the extras that onCreate reads.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView

import com.alipay.sdk.app.AuthTask
import com.prirara.commonlibrary.MagicLogger
import com.prirara.commonlibrary.utils.URIUtil
import com.prirara.networklibrary.ApiService
import com.prirara.networklibrary.builder.RequestParamBuilder
import com.prirara.ymlive.R
import com.prirara.ymlive.view.MagicShareHelper
import com.valvivio.video.activity.GameWebViewActivity
import com.valvivio.video.activity.NewLivePrepareActivity
import app.api.RequestUtil
import app.util.ActivityLauncher
import app.util.Analytics
import app.core.base.util.AuthResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.net.URLDecoder

class MagicWebViewActivity : MagicBaseWebViewActivity(), View.OnClickListener {

    companion object {

        private const val EXTRA_URL = "EXTRA_URL"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_IS_SHARE = "EXTRA_IS_SHARE"

        /**
         * title defaults to null so the page's own title is shown, and isShare defaults to false
         * so the share button stays hidden.
         */
        fun launch(activity: MagicBaseActivity, url: String, title: String? = null,
                   isShare: Boolean = false) {
            val intent = Intent(activity, MagicWebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_IS_SHARE, isShare)
            activity.startActivity(intent)
        }

    }

    private var mMagicShareHelper: MagicShareHelper? = null

    private var mTitle: String? = null
    private var mUrl: String? = null
    /**
     * Starts as the session-bearing URL; a recommend link replaces it with a URL-decoded address.
     */
    private var mShareUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMagicShareHelper = MagicShareHelper(this)
        val url = intent.getStringExtra(EXTRA_URL)
        MagicLogger.d("url = $url")
        // A missing or empty URL finishes the screen, and the return keeps it from setting up
        // views or loading anything.
        if (url == null || url.isEmpty()) {
            MagicLogger.d("url 不能为空")
            finish()
            return
        }
        mUrl = url
        mUrl = URIUtil(url).addParameter("sessionid", mLoginCache?.getSessionId()).getUrl()
        mShareUrl = mUrl
        mTitle = intent.getStringExtra(EXTRA_TITLE)
        // The click listener is attached only when the share flag is set; otherwise the view is
        // also set to GONE, so it can never be tapped.
        findViewById<TextView>(R.id.tv_share)?.apply {
            if (intent.getBooleanExtra(EXTRA_IS_SHARE, false)) {
                setOnClickListener(this@MagicWebViewActivity)
            }
            visibility = if (intent.getBooleanExtra(EXTRA_IS_SHARE, false)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        loadUrl(mUrl)
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.tv_share) -> {
                // Loads the share URL into the WebView before opening the dialog, so after a
                // recommend link the visible page switches to that address.
                loadUrl(mShareUrl)
                mMagicShareHelper?.showShareDialog(mShareUrl, mLoginCache?.getUserInfo()?.logourl)
            }
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        findViewById<ProgressBar>(R.id.progress_bar).progress = newProgress
        // The bar hides only when progress equals max (e.g. 100 of 100); any lower value shows it
        // again.
        findViewById<ProgressBar>(R.id.progress_bar).visibility = if (newProgress ==
                findViewById<ProgressBar>(R.id.progress_bar).max)
            View.GONE
        else
            View.VISIBLE
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // A non-empty title from the intent always wins; the page title is used only when that
        // extra is null or empty.
        if (mTitle == null || mTitle?.isEmpty() == true) {
            findViewById<TextView>(R.id.tv_title).text = title
        } else {
            findViewById<TextView>(R.id.tv_title).text = mTitle
        }
    }

    /**
     * Returning true keeps the WebView from loading the URL; only the else branch returns false
     * and lets the page navigate normally.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        MagicLogger.d("- 访问地址：$url")
        when {
            // The exception is caught so that a failure to start the external pay activity does
            // not crash the screen.
            url.startsWith("weixin://wap/pay?") -> try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            url.startsWith("tel:") -> {
                val uri = Uri.parse(url)
                // ACTION_DIAL only fills in the dialer; it does not place the call.
                startActivity(Intent(Intent.ACTION_DIAL, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            url.startsWith("oupai://video?") -> {
                // Keys that are missing from the query come back from the map as null and are
                // passed on as such.
                val map = RequestUtil.parseQuery(url)
                val vid = map["vid"]
                val password = map["password"]
                ActivityLauncher.openVideo(applicationContext, vid, password)
            }
            url.startsWith("oupai://joinIn?") -> {
                val activityId = RequestUtil.parseQuery(url)["activity_id"]
                sendBroadcast(Intent("action_close_current_video_player"))
                val intent = Intent(applicationContext, NewLivePrepareActivity::class.java)
                intent.putExtra("extra_live_activity_id", activityId)
                // title here is the activity's own title, not mTitle.
                intent.putExtra("extra_live_activity_title", title)
                startActivity(intent)
                Analytics.trackEvent("activity_join_click")
            }
            url.startsWith("oupai://gplay?") -> {
                val gUrl = url.split("url=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (gUrl.size > 1) {
                    val intent = Intent(this, GameWebViewActivity::class.java).apply {
                        putExtra("extra_key_url", gUrl[1])
                    }
                    startActivity(intent)
                }
            }
            url.startsWith("oupai://recommend?") -> {
                val rUrl = url.split("url=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (rUrl.size > 1) {
                    // mUrl changes only when a url= segment exists, but mShareUrl is decoded
                    // either way. Nothing is loaded at this point.
                    mUrl = rUrl[1]
                }
                mShareUrl = URLDecoder.decode(mUrl, "UTF-8")
            }
            // 支付宝认证
            url.startsWith("oupai://user/aliauth") -> {
                // Fetches a sign, runs the Alipay authV2 call with it, and forwards the auth code
                // only when status is "9000" and code is "200". If the filter drops the result,
                // the stream still completes and the WebView reloads. Errors are ignored.
                ApiService.getAliSign2(applicationContext, RequestParamBuilder(applicationContext)
                        .apply { applySessionId() }.params)
                        .map { AuthTask(this).let { task -> AuthResult(task.authV2(it.data?.sign, true), true) } }
                        .filter {
                            MagicLogger.d("it.resultStatus = ${it.resultStatus}  it.resultCode = ${it.resultCode}")
                            "9000" == it.resultStatus && "200" == it.resultCode }
                        .map { it.result }
                        .flatMap {
                            ApiService.setAliAuth2(applicationContext, RequestParamBuilder(applicationContext)
                                    .apply {
                                        applySessionId()
                                        setAuthCode(it)
                                    }.params
                            )
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onNext = { },
                                onError = { },
                                onComplete = { findViewById<WebView>(R.id.web_view)?.reload() }
                        )
            }
            else -> return false
        }
        // Every matched custom or special scheme is reported as handled, even when a branch did
        // nothing.
        return true
    }
}
