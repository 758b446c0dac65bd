/*
 * Room DAO for history_search_word_table: finds rows by exact word or lists all of them, both
 * sorted by ascending id, adds a row, or deletes every row.
 */
package com.prirara.ymlive.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SearchWordDao {

    @Query("SELECT * FROM history_search_word_table WHERE WORD = :word ORDER BY ID ASC")
    public List<HistorySearchWordInfo> findByWord(String word);

    @Query("SELECT * FROM history_search_word_table ORDER BY ID ASC")
    List<HistorySearchWordInfo> findAll();

    @Insert
    void insert(HistorySearchWordInfo historySearchWordInfo);

    @Query("DELETE FROM history_search_word_table")
    void deleteAll();
}
