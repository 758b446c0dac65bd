/*
 * Singleton no-argument Function0 whose invoke has an empty body.
 */
package live.footish.studio.service

internal object WatcherServicePrepareWatchClosure3 : Function0<Unit> {

    override fun invoke() {

    }
}
