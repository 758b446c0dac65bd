package live.footish.studio.stats

import android.content.Context

/** Collects the streamer's statistics for the app; created with the streamer helper. */
class StatsReporter(context: Context) {
    private val appContext: Context = context.applicationContext ?: context
}
