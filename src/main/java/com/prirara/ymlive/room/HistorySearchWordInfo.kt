/*
 * Room row for one search-history word, whose identity is its text alone.
 */
package com.prirara.ymlive.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history_search_word_table")
class HistorySearchWordInfo(word: String) {

    /**
     * Left at 0 before insert so Room assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    @ColumnInfo(name = "WORD")
    val word: String = word


    /**
     * Ignores rowId, so two stored rows holding the same word compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistorySearchWordInfo) return false

        return word == other.word
    }

    override fun hashCode(): Int {
        return word.hashCode()
    }

    override fun toString(): String {
        return "HistorySearchWordInfo(word=$word)"
    }

}
