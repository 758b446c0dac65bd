/*
 * Lets the user edit the personal signature passed in through an extra and returns it to the
 * caller. The result starts as canceled, so closing from the toolbar's left button or the back key
 * leaves the caller's value unchanged. The right toolbar button calls submitSignature, which
 * rejects blank input and otherwise returns the trimmed text with RESULT_OK.
 */
package com.prirara.ymlive.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.prirara.uilibrary.view.MagicToolBar
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R

/**
 * 编辑个人签名
 */
class MagicEditSignatureActivity : MagicBaseActivity() {
    companion object {
        /**
         * The caller gets the edited text back under the same extra key in onActivityResult with
         * this requestCode.
         */
        fun startForResult(activity: MagicBaseActivity, requestCode: Int, signature: String?) {
            val intent = Intent(activity, MagicEditSignatureActivity::class.java)
            intent.putExtra("EXTRA_USER_SIGNATURE", signature)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCheckLogin(): Boolean = true

    private fun getSignatureText(): String? {
        return findViewById<EditText>(R.id.et_user_signature)?.text?.toString()?.trim()
    }

    private fun submitSignature() {
        val signatureText = getSignatureText()
        // Whitespace-only input trims to empty, so a signature cannot be cleared here; a toast is
        // shown and the screen stays open.
        if (signatureText.isNullOrEmpty()) {
            ToastUtils.showToast(applicationContext, "请输入签名")
            return
        }
        // Reuses the launching intent, replacing the original extra with the new text.
        setResult(Activity.RESULT_OK, intent.putExtra("EXTRA_USER_SIGNATURE", signatureText))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_edit_signature)
        // Set before any user action so that every exit other than a valid submit reports cancel.
        setResult(Activity.RESULT_CANCELED, intent)
        val signature = intent.getStringExtra("EXTRA_USER_SIGNATURE")

        findViewById<EditText>(R.id.et_user_signature)?.setText(signature)
        // Puts the cursor at the end of the prefilled text, or at 0 when no signature was passed.
        findViewById<EditText>(R.id.et_user_signature)?.setSelection(signature?.length ?: 0)

        findViewById<MagicToolBar>(R.id.magic_toolbar).leftImageView.setOnClickListener {
            finish()
        }
        findViewById<MagicToolBar>(R.id.magic_toolbar).rightTextView.setOnClickListener{
            submitSignature()
        }
    }
}
