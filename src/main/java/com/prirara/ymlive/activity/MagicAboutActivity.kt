/*
 * Shows the About screen. It overrides the base login check to return true, displays a version
 * string and opens the service agreement or privacy statement in MagicLocalWebViewActivity.
 */
package com.prirara.ymlive.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.ymlive.R

class MagicAboutActivity : MagicBaseActivity() {
    override fun onCheckLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<MagicToolBar>(R.id.toolbar)?.leftImageView?.setOnClickListener {
            finish()
        }
        // Both values are literals rather than being read from the package info, so they change
        // only when this line is edited.
        findViewById<TextView>(R.id.tv_app_version).text = String.format("V %s(build %s)", "5.5.0.1015", 2019101503)

        findViewById<TextView>(R.id.tv_agreement)?.setOnClickListener {
            MagicLocalWebViewActivity.start(this, MagicLocalWebViewActivity.LocalWebViewType.USER_SERVICE_AGREEMENT)
        }
        findViewById<TextView>(R.id.tv_live_privacy_statement)?.setOnClickListener {
            MagicLocalWebViewActivity.start(this, MagicLocalWebViewActivity.LocalWebViewType.USER_PRIVACY_STATEMENT)
        }
    }

    companion object {
        /**
         * Any MagicBaseActivity can open this screen with a plain explicit intent and no extras.
         */
        fun start(activity: MagicBaseActivity) {
            activity.startActivity(Intent(activity, MagicAboutActivity::class.java))
        }
    }
}
