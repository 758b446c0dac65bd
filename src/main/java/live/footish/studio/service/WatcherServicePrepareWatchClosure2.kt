/*
 * Singleton Function1 that takes a PrepareWatchInfo response and returns Unit; its invoke body is
 * empty.
 */
package live.footish.studio.service

import live.footish.studio.net.response.BaseResponse
import live.footish.studio.net.response.PrepareWatchInfo

internal object WatcherServicePrepareWatchClosure2 : Function1<BaseResponse<PrepareWatchInfo>, Unit> {

    override fun invoke(response: BaseResponse<PrepareWatchInfo>) {

    }
}
