/*
 * Default onNext for magicSubscribeBy: it logs that an item arrived and discards the item.
 */
package com.prirara.networklibrary

import com.prirara.commonlibrary.MagicLogger

internal object MagicSubscribeersOnNextStubClosure : (Any) -> Unit {

    override fun invoke(it: Any) {
        MagicLogger.d("magicSubscribeBy: onNextStub")
    }
}
