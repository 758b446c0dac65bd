package com.prirara.ymlive.activity

import app.config.AppConfigStore
import io.reactivex.functions.Function

internal object CacheSizeMapper : Function<String, String> {
    override fun apply(t: String): String = AppConfigStore.getMusicCacheDir()
}
