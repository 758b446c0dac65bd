/*
 * Builds parameters for a paged category video list. Construction sets the session id and a first
 * page with start 0 and count 10, and setters filter by live type and topic or move the start
 * offset.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class GetCateVideoListParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap.put("sessionid", session.getSessionId() ?: "")
        paramMap.put("start", "0")
        paramMap.put("count", 10.toString())
    }

    fun setVideoType(requestVideoType: RequestVideoType): GetCateVideoListParamBuilder {
        // ALL sends "1" and NO_LIVE sends "0" under the live key.
        paramMap.put("live", requestVideoType.type)
        return this
    }

    fun setTopicId(topicId: String?): GetCateVideoListParamBuilder {
        topicId?.let { paramMap.put("topicid", it) }
        return this
    }

    /**
     * Overwrites the default start of "0"; the count stays at 10 because no setter changes it.
     */
    fun setStart(start: String): GetCateVideoListParamBuilder {
        paramMap.put("start", start)
        return this
    }

    enum class RequestVideoType(val type: String) {
        ALL("1"), NO_LIVE("0")
    }
}
