/*
 * Default onError for magicSubscribeBy: it logs the message, then wraps the error in
 * OnErrorNotImplementedException and hands it to RxJavaPlugins.onError.
 */
package com.prirara.networklibrary

import com.prirara.commonlibrary.MagicLogger
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.plugins.RxJavaPlugins

internal object MagicSubscribeersOnErrorStubClosure : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        MagicLogger.d("magicSubscribeBy:${it.message}")
        RxJavaPlugins.onError(OnErrorNotImplementedException(it))
    }
}
