package com.prirara.ymlive.activity

import app.config.AppConfigStore
import app.util.FileUtil
import io.reactivex.functions.Function
import java.io.File
import java.util.Locale

/** The size of what clearing the cache removes (the cache folder and the music cache), as "12 KB" or "3.4 MB". */
internal object CacheSizeMapper : Function<String, String> {
    override fun apply(t: String): String {
        val bytes = sizeOf(File(FileUtil.CACHE_ROOT)) + sizeOf(File(AppConfigStore.getMusicCacheDir()))
        // Under 1 MiB the KB count is truncated, so 1,536 bytes shows "1 KB"; 1,572,864 bytes
        // shows "1.5 MB".
        return if (bytes < 1024 * 1024) "${bytes / 1024} KB" else String.format(Locale.US, "%.1f MB", bytes / 1048576.0)
    }

    /**
     * A folder that can't be listed counts as 0 bytes.
     */
    private fun sizeOf(file: File): Long = if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}
