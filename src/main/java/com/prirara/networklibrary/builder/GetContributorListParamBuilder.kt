/*
 * Builds parameters for a paged contributor list. The session id, start 0 and count 10 are set
 * first, and setters adjust the count, name and cycle.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class GetContributorListParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap.put("sessionid", session.getSessionId() ?: "")
        paramMap.put("start", "0")
        paramMap.put("count", 10.toString())
    }

    /**
     * Replaces the default count of 10 only when non-null.
     */
    fun setCount(count: String?): GetContributorListParamBuilder {
        count?.let { paramMap.put("count", it) }
        return this
    }

    fun setName(name: String?): GetContributorListParamBuilder {
        name?.let { paramMap.put("name", it) }
        return this
    }

    fun setCycle(cycleType: CycleType): GetContributorListParamBuilder {
        // The cycle is sent under type as a digit; for example, WEEK sends "2".
        paramMap.put("type", cycleType.cycle)
        return this
    }

    enum class CycleType(val cycle: String) {
        ALL("0"), DAY("1"), WEEK("2")
    }
}
