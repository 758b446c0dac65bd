/*
 * Passes a search-word list only when it is empty, for use in RxJava filter steps.
 */
package com.prirara.ymlive.room

import io.reactivex.functions.Predicate

object EmptyListPredicate : Predicate<List<HistorySearchWordInfo>> {
    override fun test(t: List<HistorySearchWordInfo>): Boolean {
        return t.isEmpty()
    }
}
