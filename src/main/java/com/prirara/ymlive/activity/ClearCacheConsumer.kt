/*
 * Recreates the cache folders for each emitted value; the value itself is ignored.
 */
package com.prirara.ymlive.activity

import app.config.AppConfigStore
import io.reactivex.functions.Consumer

internal object ClearCacheConsumer : Consumer<String> {
    override fun accept(t: String?) {
        AppConfigStore.recreateCacheDirs()
    }
}
