/*
 * Throwable consumer that discards every error; the companion holds one shared instance.
 */
package com.valvivio.video.activity

import io.reactivex.functions.Consumer

internal class IgnoreErrorConsumer<T> : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // Errors are deliberately ignored.
    }

    companion object {

        val instance = IgnoreErrorConsumer<Any>()
    }
}
