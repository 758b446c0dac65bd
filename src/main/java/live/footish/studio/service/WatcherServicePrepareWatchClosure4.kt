/*
 * Singleton error handler that prints each thrown error's stack trace.
 */
package live.footish.studio.service

internal object WatcherServicePrepareWatchClosure4 : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
