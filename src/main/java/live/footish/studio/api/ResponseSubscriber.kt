package live.footish.studio.api

import android.content.Context
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import live.footish.studio.net.response.BaseResponse

/**
 * Observer of a server call: a reply whose envelope says it failed (retval not "ok") and a transport error both
 * go to onFailure; a successful reply goes to onSuccess.
 */
abstract class ResponseSubscriber<T>(val context: Context) : Observer<T> {

    protected var disposable: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onNext(t: T) {
        if (t is BaseResponse<*> && !t.isSuccess) {
            onFailure(IllegalStateException(t.reterr ?: t.retval ?: "request failed"))
        } else {
            onSuccess(t)
        }
    }

    override fun onError(e: Throwable) {
        onFailure(e)
    }

    override fun onComplete() {
        disposable = null
    }

    abstract fun onFailure(e: Throwable)

    abstract fun onSuccess(t: T)
}
