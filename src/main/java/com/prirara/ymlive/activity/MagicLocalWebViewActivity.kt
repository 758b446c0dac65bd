/*
 * Shows one of two bundled HTML pages, chosen by an enum passed in the intent. start() puts the
 * enum under the extra key. onCreate reads it back and closes the screen if it is missing.
 * Otherwise it sets the toolbar title and loads the enum's asset URL into the WebView.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.ymlive.R
import java.io.Serializable

class MagicLocalWebViewActivity : MagicBaseActivity() {

    private var webViewType: MagicLocalWebViewActivity.LocalWebViewType? = null

    companion object {
        fun start(activity: MagicBaseActivity, localWebViewType: LocalWebViewType) {
            val intent = Intent(activity, MagicLocalWebViewActivity::class.java).also {
                it.putExtra("EXTRA_LOCAL_WEB_VIEW_TYPE", localWebViewType)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Serializable so the value can go through putExtra and come back from getSerializableExtra.
     * Each constant pairs a toolbar title with a local asset URL.
     */
    enum class LocalWebViewType(val title: String, val url: String) : Serializable {
        USER_SERVICE_AGREEMENT("服务协议", "file:////android_asset/html/UserServiceAgreement.html"),
        USER_PRIVACY_STATEMENT("隐私声明", "file:////android_asset/html/UserPrivacyStatement.html")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_local_web_view)
        findViewById<MagicToolBar>(R.id.toolbar).leftImageView.run {
            setOnClickListener {
                finish()
            }
        }
        // The cast to a nullable type gives null when the extra is absent, and the screen then
        // finishes before it sets the title or the WebView. The back button is wired before this
        // check, so it works in both cases.
        val localWebViewType = intent.getSerializableExtra("EXTRA_LOCAL_WEB_VIEW_TYPE") as LocalWebViewType?
        if (localWebViewType == null) {
            finish()
            return
        }
        findViewById<MagicToolBar>(R.id.toolbar).titleTextView.run {
            text = localWebViewType.title
        }
        webViewType = localWebViewType
        findViewById<WebView>(R.id.web_view).run {
            loadUrl(webViewType?.url)
        }
    }

    override fun onCheckLogin(): Boolean = true
}
