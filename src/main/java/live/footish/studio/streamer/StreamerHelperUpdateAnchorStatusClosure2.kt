/*
 * Singleton Function1 that takes a BaseResponse<Any> and returns Unit; its invoke body is empty.
 */
package live.footish.studio.streamer

import live.footish.studio.net.response.BaseResponse

internal object StreamerHelperUpdateAnchorStatusClosure2 : Function1<BaseResponse<Any>, Unit> {

    override fun invoke(response: BaseResponse<Any>) {

    }

}
