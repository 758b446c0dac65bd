/*
 * Adapts an RxJava Observer into success, failure and finish callbacks for network calls. A
 * subclass implements onSuccess and onFailure and may override onFinish. Before any item arrives,
 * onSubscribe checks connectivity. When the device is offline it fails and disposes the stream at
 * once. Otherwise items go from onNext to onSuccess, and both onError and onComplete end with
 * onFinish.
 */
package com.prirara.networklibrary

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Toast
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.response.BaseResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.net.UnknownHostException

abstract class BaseObserver<T> : Observer<T> {
    private val context: Context

    fun getContext(): Context {
        return context
    }


    constructor(context: Context) {
        this.context = context
    }

    abstract fun onSuccess(data: T)

    abstract fun onFailure(error: Throwable)

    open fun onFinish() {}

    /**
     * Toasts are shown only when the callback runs on a thread whose looper is the main looper; on
     * other threads they are skipped.
     */
    private val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    override fun onSubscribe(d: Disposable) {
        MagicLogger.d("MagicObserver d = $d   isConnected(context) = ${isNetworkConnected(context)}  d.isDisposed = ${d.isDisposed}")
        // When offline, onFailure gets an UnknownHostException and onFinish runs even if the
        // disposable was already disposed, so subclasses see the same failure-then-finish order as
        // in onError.
        if (!isNetworkConnected(context)) {
            onFailure(UnknownHostException())
            if (!d.isDisposed) {
                if (isMainThread) {
                    Toast.makeText(context, "请检查网络连接！", Toast.LENGTH_SHORT).show()
                }
                d.dispose()
            }
            onFinish()
        }
    }

    override fun onNext(data: T) {
        // Responses flagged as an invalid session are posted to the default EventBus first;
        // onSuccess still runs for them afterwards.
        if (data is BaseResponse<*> && data.isInvalidSession) EventBus.getDefault().post(data)
        onSuccess(data)
    }

    override fun onError(e: Throwable) {
        if (e is UnknownHostException) {
            if (isMainThread) {
                Toast.makeText(context, "请检查网络连接！", Toast.LENGTH_SHORT).show()
            }
        } else {
            if (isMainThread) {
                Toast.makeText(context, "请检查网络连接！", Toast.LENGTH_SHORT).show()
            }
        }
        onFailure(e)
        onFinish()
    }

    override fun onComplete() {
        onFinish()
    }

    private fun isNetworkConnected(context: Context): Boolean {
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.activeNetworkInfo
        if (ni != null) {
            ni.isConnected
            return ni.isConnected
        }
        return false
    }
}
