/*
 * Default onComplete for magicSubscribeBy: it only logs that the stub ran.
 */
package com.prirara.networklibrary

import com.prirara.commonlibrary.MagicLogger

internal object MagicSubscribeersOnCompleteStubClosure : () -> Unit {

    override fun invoke() {
        MagicLogger.d("magicSubscribeBy: onCompleteStub")
    }
}
