/*
 * Stores, lists and clears search-history words in history_search_word_table on a RoomDatabase, as
 * the SearchWordDao implementation. The constructor compiles an insert adapter and a shared DELETE
 * statement once, and insert and deleteAll reuse them inside a transaction. findAll and findByWord
 * each take a pooled RoomSQLiteQuery, walk the cursor and rebuild every HistorySearchWordInfo from
 * its WORD and id columns. Every method opens and closes its own transaction or cursor, so no call
 * order is required.
 */
package com.prirara.ymlive.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HistorySearchWordDaoImpl implements SearchWordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistorySearchWordInfo> __insertionAdapterOfHistorySearchWordInfo;

  /**
   * Compiled once and handed out by acquire; it must go back through release, or later calls
   * compile a fresh copy each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HistorySearchWordDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistorySearchWordInfo = new EntityInsertionAdapter<HistorySearchWordInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a row id of 0 into SQL NULL, so an entity whose id was never set is not
        // stored under the literal key 0; OR ABORT makes a conflict throw, which skips
        // setTransactionSuccessful in insert and rolls the insert back.
        return "INSERT OR ABORT INTO `history_search_word_table`(`id`,`WORD`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistorySearchWordInfo value) {
        stmt.bindLong(1, value.getRowId());
        // Index 2 is the WORD placeholder; a null word is stored as SQL NULL.
        if (value.getWord() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWord());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM history_search_word_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HistorySearchWordInfo data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistorySearchWordInfo.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistorySearchWordInfo> findAll() {
    final String _sql = "SELECT * FROM history_search_word_table ORDER BY ID ASC";
    // The 0 must equal the number of placeholders; the pooled query is handed back by release in
    // the finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so SELECT * column order does not matter; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("WORD");
      final List<HistorySearchWordInfo> _result = new ArrayList<HistorySearchWordInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistorySearchWordInfo _item;
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        // The word goes in through the constructor and the stored id is applied afterwards with
        // setRowId.
        _item = new HistorySearchWordInfo(_tmpWord);
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back, while the finally still releases the statement.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<HistorySearchWordInfo> findByWord(final String word) {
    final String _sql = "SELECT * FROM history_search_word_table WHERE WORD = ? ORDER BY ID ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null word binds NULL, and WORD = NULL is never true in SQL, so findByWord(null) returns an
    // empty list even when rows with a null WORD exist.
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("WORD");
      final List<HistorySearchWordInfo> _result = new ArrayList<HistorySearchWordInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistorySearchWordInfo _item;
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item = new HistorySearchWordInfo(_tmpWord);
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
