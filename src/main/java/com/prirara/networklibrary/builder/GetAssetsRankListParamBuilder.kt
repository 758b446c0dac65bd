/*
 * Builds parameters for an assets rank list request, folding the rank kind and the time cycle into
 * one type string sent alongside the session id.
 */
package com.prirara.networklibrary.builder

import android.content.Context

class GetAssetsRankListParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap.put("sessionid", session.getSessionId() ?: "")
    }

    /**
     * With the current enum values, all six pairs match a named branch; for example, ANCHOR_RANK
     * with MONTH gives "monthreceive" and CONTRIBUTE_RANK with ALL gives "send".
     */
    fun setRankAndCycle(rankType: RankType, cycleType: CycleType): GetAssetsRankListParamBuilder {
        val type = when {
            rankType == RankType.CONTRIBUTE_RANK && cycleType == CycleType.WEEK -> "weeksend"
            rankType == RankType.CONTRIBUTE_RANK && cycleType == CycleType.MONTH -> "monthsend"
            rankType == RankType.CONTRIBUTE_RANK && cycleType == CycleType.ALL -> "send"
            rankType == RankType.ANCHOR_RANK && cycleType == CycleType.WEEK -> "weekreceive"
            rankType == RankType.ANCHOR_RANK && cycleType == CycleType.MONTH -> "monthreceive"
            rankType == RankType.ANCHOR_RANK && cycleType == CycleType.ALL -> "receive"
            else -> "all"
        }
        paramMap.put("type", type)
        return this
    }

    enum class RankType {
        CONTRIBUTE_RANK, ANCHOR_RANK
    }

    enum class CycleType {
        WEEK, MONTH, ALL
    }
}
