/*
 * Singleton Function0 whose invoke body is empty and returns Unit.
 */
package live.footish.studio.streamer

internal object StreamerHelperUpdateAnchorStatusClosure3 : Function0<Unit> {

    override fun invoke() {

    }

}
