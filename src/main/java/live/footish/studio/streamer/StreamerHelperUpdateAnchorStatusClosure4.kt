/*
 * Singleton Throwable handler that prints the stack trace of each error.
 */
package live.footish.studio.streamer

internal object StreamerHelperUpdateAnchorStatusClosure4 : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
