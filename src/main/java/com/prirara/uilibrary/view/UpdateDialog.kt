/*
 * Shows a centered, wrap-content update prompt. Its text, download URL, force flag and click
 * callback all come from a builder filled through chained infix setters. The constructor inflates
 * and binds the views, then sizes the window, and build() is the only creation path shown. A
 * forced update hides the close button and makes the dialog non-cancelable, which leaves the
 * update button as the only way out.
 */
package com.prirara.uilibrary.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.prirara.uilibrary.R

class UpdateDialog(val builder: UpdateDialog.UpdateDialogBuilder) :
    Dialog(builder.context, R.style.MagicDialog) {

    init {
        initViews(context)
        setupWindow()
        setCanceledOnTouchOutside(false)
    }

    private fun setupWindow() {
        window?.apply {
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
    }

    private fun initViews(context: Context) {
        setContentView(View.inflate(context, R.layout.dialog_update, null))

        findViewById<TextView>(R.id.tv_version_name)?.setText(builder.versionName)
        findViewById<TextView>(R.id.tv_content)?.setText(builder.content)
        // setCancelable(false) also ignores the back key, and the init block ignores outside
        // touches in every case.
        setCancelable(!builder.forceUpdate)

        this.findViewById<Button>(R.id.btn_update).setOnClickListener {
            // The dialog is passed to the listener without being dismissed, so the listener
            // decides whether to close it. With no listener set, the click does nothing.
            builder.listener?.invoke(this, builder.downloadUrl)
        }

        if (builder.forceUpdate) {
            this.findViewById<ImageButton>(R.id.ib_close).visibility = View.GONE
        } else {
            this.findViewById<ImageButton>(R.id.ib_close).setOnClickListener {
                this.cancel()
            }
        }
    }

    open class UpdateDialogBuilder(val context: Context) {
        var versionName : String? = null
            private set
        var content : String? = null
            private set
        var downloadUrl : String? = null
            private set
        var forceUpdate = false
            private set

        var listener : ((UpdateDialog, String?) -> Unit)? = null
            private set

        infix fun setVersionName(versionName: String?) = apply { this.versionName = versionName }

        infix fun setContent(content: String?) = apply { this.content = content }

        infix fun setDownloadUrl(downloadUrl: String?) = apply { this.downloadUrl = downloadUrl }

        /**
         * A null flag counts as false.
         */
        infix fun setForceUpdate(forceUpdate: Boolean?) = apply { this.forceUpdate = forceUpdate == true }

        infix fun setListener(listener: (UpdateDialog, String?) -> Unit) = apply { this.listener = listener }


        fun build() = UpdateDialog(this)
    }

}
