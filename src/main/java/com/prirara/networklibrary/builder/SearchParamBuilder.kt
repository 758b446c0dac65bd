/*
 * Builds paged search parameters. The session id, start 0 and count 10 are set first, and setters
 * override paging and add a keyword and a search type.
 */
package com.prirara.networklibrary.builder

import android.content.Context
import java.io.Serializable

class SearchParamBuilder(context: Context) : BaseBuilder(context) {
    init {
        paramMap.put("sessionid", session.getSessionId() ?: "")
        // These defaults give the first page of ten results until setStart or setCount replace
        // them.
        paramMap.put("start", "0")
        paramMap.put("count", 10.toString())
    }

    fun setCount(count: String?): SearchParamBuilder {
        count?.let { paramMap.put("count", it) }
        return this
    }

    fun setStart(start: String?): SearchParamBuilder {
        start?.let { paramMap.put("start", it) }
        return this
    }

    fun setKeyword(keyword: String?): SearchParamBuilder {
        keyword?.let { paramMap.put("keyword", it) }
        return this
    }

    fun setSearchType(searchType: SearchType?): SearchParamBuilder {
        // A null type falls back to ALL, which sends "all".
        paramMap.put("type", searchType?.type ?: SearchType.ALL.type)
        return this
    }

    enum class SearchType(val type: String) : Serializable {
        ALL("all"), USER( "user"), LIVE("live"), VIDEO("video")
    }

}
