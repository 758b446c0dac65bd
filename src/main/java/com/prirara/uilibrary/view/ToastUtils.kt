/*
 * Shows a short, centred toast with a custom layout. One shared instance is kept, so each new
 * message cancels the previous one. Calls with a null context, an empty message or from off the
 * main thread return silently.
 */
package com.prirara.uilibrary.view

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.prirara.uilibrary.R

object ToastUtils {
    private var toast: Toast? = null
   
    @JvmStatic
    fun showToast(pContext: Context?, pMessage: String?) {
        if (pContext == null) {
            return
        }
        if (TextUtils.isEmpty(pMessage)) {
            return
        }
        if (!isMainThread) {
            return
        }
        val inflater = LayoutInflater.from(pContext)
        val toastRoot = inflater.inflate(R.layout.view_toast, null)
        val et = toastRoot.findViewById<TextView>(R.id.et_message)

        // Cancelling first means rapid calls replace the visible toast instead of queueing behind
        // it.
        toast?.cancel()
        toast = Toast(pContext)
        toast?.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.FILL, 0, 0)
        toast?.setDuration(Toast.LENGTH_SHORT)
        toast?.setView(toastRoot)
      
        et.text = pMessage
        if (isMainThread) {
            toast?.show()
        }
    }
   
    /**
     * Compares the calling thread's Looper with the main one. A thread without a Looper gets null,
     * so the check is false.
     */
    private val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()
}
