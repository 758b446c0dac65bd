/*
 * Carries out ImChatHistoryMessageDao against im_chat_history_message_table on a RoomDatabase. The
 * constructor compiles one insert adapter and a SharedSQLiteStatement for each UPDATE and DELETE;
 * each write method acquires its statement, binds arguments in placeholder order, runs it inside a
 * transaction and releases the statement in finally. The two reads bind into a pooled
 * RoomSQLiteQuery and turn cursor rows into IMChatHistoryMessageInfo objects, building each from
 * LOGIN_NAME and setting the other columns. Booleans travel as 1 or 0 integers in both directions.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImChatHistoryMessageDaoImpl implements ImChatHistoryMessageDao {
  // Owns the transactions each write opens and runs every query.
  private final RoomDatabase __db;

  // Writes whole IMChatHistoryMessageInfo rows; insert calls insertAndReturnId on it so the caller
  // gets the row id.
  private final EntityInsertionAdapter<IMChatHistoryMessageInfo> __insertionAdapterOfIMChatHistoryMessageInfo;

  // Each SharedSQLiteStatement holds one compiled UPDATE or DELETE reused across calls; acquire
  // hands out the cached copy only while it is not in use, so every method releases it in finally.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRedPacketAndOpened;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMessageId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  public ImChatHistoryMessageDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMChatHistoryMessageInfo = new EntityInsertionAdapter<IMChatHistoryMessageInfo>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders follow the column list, and bind fills them in the same order.
        // nullif maps a row id of 0 to NULL so an unsaved message does not claim key 0, and OR
        // IGNORE makes a constraint conflict skip the row silently instead of throwing.
        return "INSERT OR IGNORE INTO `im_chat_history_message_table`(`id`,`MESSAGE_ID`,`IM_USER`,`MESSAGE_TYPE`,`MESSAGE_CONTENT_TYPE`,`MESSAGE_CONTENT`,`MESSAGE_TIME`,`IS_LEFT`,`STATUS`,`IS_RED_PACKET_AND_OPENED`,`LOGIN_NAME`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMChatHistoryMessageInfo value) {
        stmt.bindLong(1, value.getRowId());
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessageId());
        }
        if (value.getImUser() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImUser());
        }
        if (value.getMessageType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageType());
        }
        if (value.getMessageContentType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessageContentType());
        }
        if (value.getMessageContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessageContent());
        }
        if (value.getMessageTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessageTime());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers turn any nonzero value back into true.
        _tmp = value.isLeft() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // STATUS is written as a plain integer code and read back unchanged with getInt.
        stmt.bindLong(9, value.getStatusCode());
        final int _tmp_1;
        _tmp_1 = value.isRedPacketAndOpened() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // LOGIN_NAME goes last at index 11, matching the column list; the readers pass it to the
        // IMChatHistoryMessageInfo constructor.
        if (value.getLoginName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLoginName());
        }
      }
    };
    this.__preparedStmtOfUpdateRedPacketAndOpened = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the flag and 2 to 4 the filter, so updateRedPacketAndOpened binds its
        // last argument first.
        final String _query = "UPDATE im_chat_history_message_table SET IS_RED_PACKET_AND_OPENED = ?  where LOGIN_NAME = ? AND IM_USER = ? AND MESSAGE_ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders run STATUS, MESSAGE_ID, IM_USER, id, which is why updateStatus binds
        // status, its last argument, at index 1.
        final String _query = "UPDATE im_chat_history_message_table SET STATUS = ?, MESSAGE_ID = ?  where IM_USER = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMessageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_chat_history_message_table WHERE LOGIN_NAME = ? AND IM_USER = ? AND MESSAGE_ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_chat_history_message_table WHERE LOGIN_NAME = ? AND IM_USER = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_chat_history_message_table WHERE LOGIN_NAME = ? AND IM_USER = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_chat_history_message_table";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final IMChatHistoryMessageInfo messageInfo) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back, so a failed insert leaves no partial row.
    __db.beginTransaction();
    try {
      // The id is -1 when OR IGNORE skipped the row, for example on a duplicate key, and otherwise
      // the new rowid; callers must check for -1 before using it as an id.
      final long _result = __insertionAdapterOfIMChatHistoryMessageInfo.insertAndReturnId(messageInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByMessageId(final String loginName, final String imUser, final String messageId) {
    // Acquired before the transaction and released after endTransaction in finally, so the cached
    // statement is freed for the next call even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMessageId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument binds SQL NULL, and a column = NULL test is never true, so any null
      // argument makes the delete match nothing and return 0.
      if (loginName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, loginName);
      }
      _argIndex = 2;
      if (imUser == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, imUser);
      }
      _argIndex = 3;
      if (messageId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, messageId);
      }
      // Count of rows removed, e.g. 0 when nothing matched or 1 for a single matching message.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMessageId.release(_stmt);
    }
  }

  @Override
  public int updateRedPacketAndOpened(final String loginName, final String imUser,
      final String messageId, final Boolean isRedPacketAndOpened) {
    // Acquired outside the try, so a failure in acquire itself leaves no transaction to end and
    // nothing to release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRedPacketAndOpened.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final Integer _tmp;
      // Maps null to NULL, true to 1 and false to 0; the boxed Integer keeps null distinct from
      // false.
      if (isRedPacketAndOpened == null) {
        _tmp = null;
      } else {
        _tmp = isRedPacketAndOpened ? 1 : 0;
      }
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (loginName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, loginName);
      }
      _argIndex = 3;
      if (imUser == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, imUser);
      }
      _argIndex = 4;
      if (messageId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, messageId);
      }
      // Number of rows changed; 0 means no stored message matched all three filters.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRedPacketAndOpened.release(_stmt);
    }
  }

  @Override
  public List<IMChatHistoryMessageInfo> getMessagesForUser(final String loginName,
      final String imUser) {
    final String _sql = "SELECT * FROM im_chat_history_message_table WHERE LOGIN_NAME = ? AND IM_USER = ? ORDER BY MESSAGE_TIME ASC";
    // The 2 must equal the number of placeholders; the query object is released back to Room's
    // pool in the finally, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (loginName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginName);
    }
    _argIndex = 2;
    if (imUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imUser);
    }
    // If either filter is null, LOGIN_NAME = NULL or IM_USER = NULL never holds and the list comes
    // back empty.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so SELECT * order does not matter; a renamed or missing
      // column throws IllegalArgumentException here before any row is read.
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("MESSAGE_ID");
      final int _cursorIndexOfImUser = _cursor.getColumnIndexOrThrow("IM_USER");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("MESSAGE_TYPE");
      final int _cursorIndexOfMessageContentType = _cursor.getColumnIndexOrThrow("MESSAGE_CONTENT_TYPE");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("MESSAGE_CONTENT");
      final int _cursorIndexOfMessageTime = _cursor.getColumnIndexOrThrow("MESSAGE_TIME");
      final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("IS_LEFT");
      final int _cursorIndexOfStatusCode = _cursor.getColumnIndexOrThrow("STATUS");
      final int _cursorIndexOfIsRedPacketAndOpened = _cursor.getColumnIndexOrThrow("IS_RED_PACKET_AND_OPENED");
      final int _cursorIndexOfLoginName = _cursor.getColumnIndexOrThrow("LOGIN_NAME");
      // Sized to the row count; no matches give an empty list, never null.
      final List<IMChatHistoryMessageInfo> _result = new ArrayList<IMChatHistoryMessageInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IMChatHistoryMessageInfo _item;
        final String _tmpLoginName;
        _tmpLoginName = _cursor.getString(_cursorIndexOfLoginName);
        // Each row builds a fresh object from LOGIN_NAME and then copies the other ten columns
        // through setters; a column added to the table is not read unless it gets a line here.
        _item = new IMChatHistoryMessageInfo(_tmpLoginName);
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpImUser;
        _tmpImUser = _cursor.getString(_cursorIndexOfImUser);
        _item.setImUser(_tmpImUser);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpMessageContentType;
        _tmpMessageContentType = _cursor.getString(_cursorIndexOfMessageContentType);
        _item.setMessageContentType(_tmpMessageContentType);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item.setMessageContent(_tmpMessageContent);
        final String _tmpMessageTime;
        _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        _item.setMessageTime(_tmpMessageTime);
        final boolean _tmpLeft;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLeft);
        // Reverses the 1/0 encoding of the insert adapter: stored 1 gives true, 0 gives false.
        _tmpLeft = _tmp != 0;
        _item.setLeft(_tmpLeft);
        final int _tmpStatusCode;
        // STATUS comes back as the int code written from getStatusCode.
        _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
        _item.setStatusCode(_tmpStatusCode);
        final boolean _tmpIsRedPacketAndOpened;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRedPacketAndOpened);
        _tmpIsRedPacketAndOpened = _tmp_1 != 0;
        _item.setRedPacketAndOpened(_tmpIsRedPacketAndOpened);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateStatus(final String imUser, final Integer id, final String messageId,
      final Integer status) {
    // The row is chosen by IM_USER and local id, and both STATUS and MESSAGE_ID are overwritten,
    // so a null messageId clears the stored one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Integer arguments bind as longs; a null status or id binds NULL, and id = NULL matches no
      // row, so a null id updates nothing.
      if (status == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, status);
      }
      _argIndex = 2;
      if (messageId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, messageId);
      }
      _argIndex = 3;
      if (imUser == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, imUser);
      }
      _argIndex = 4;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, id);
      }
      // The changed-row count is dropped because the method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public int deleteById(final String loginName, final String imUser, final Integer id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (loginName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, loginName);
      }
      _argIndex = 2;
      if (imUser == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, imUser);
      }
      _argIndex = 3;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, id);
      }
      // Rows removed; 0 when no row has that id for this login and user.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByUser(final String loginName, final String imUser) {
    // Removes every stored message between this login and this IM user in one statement; the count
    // is not returned.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (loginName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, loginName);
      }
      _argIndex = 2;
      if (imUser == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, imUser);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUser.release(_stmt);
    }
  }

  @Override
  public IMChatHistoryMessageInfo getMessage(final String loginName, final String imUser,
      final String messageId) {
    final String _sql = "SELECT * FROM im_chat_history_message_table WHERE LOGIN_NAME = ? AND IM_USER = ? AND MESSAGE_ID = ? ORDER BY MESSAGE_TIME ASC";
    // 3 matches the three placeholders bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (loginName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginName);
    }
    _argIndex = 2;
    if (imUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imUser);
    }
    _argIndex = 3;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    // Any null argument makes one of the equality tests fail, so the cursor is empty and the
    // method returns null.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("MESSAGE_ID");
      final int _cursorIndexOfImUser = _cursor.getColumnIndexOrThrow("IM_USER");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("MESSAGE_TYPE");
      final int _cursorIndexOfMessageContentType = _cursor.getColumnIndexOrThrow("MESSAGE_CONTENT_TYPE");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("MESSAGE_CONTENT");
      final int _cursorIndexOfMessageTime = _cursor.getColumnIndexOrThrow("MESSAGE_TIME");
      final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("IS_LEFT");
      final int _cursorIndexOfStatusCode = _cursor.getColumnIndexOrThrow("STATUS");
      final int _cursorIndexOfIsRedPacketAndOpened = _cursor.getColumnIndexOrThrow("IS_RED_PACKET_AND_OPENED");
      final int _cursorIndexOfLoginName = _cursor.getColumnIndexOrThrow("LOGIN_NAME");
      final IMChatHistoryMessageInfo _result;
      // moveToFirst reads just the first row: if one MESSAGE_ID appears several times, the
      // earliest MESSAGE_TIME wins, and an empty cursor returns null, so callers must null-check.
      if(_cursor.moveToFirst()) {
        final String _tmpLoginName;
        _tmpLoginName = _cursor.getString(_cursorIndexOfLoginName);
        // Built the same way as in getMessagesForUser: constructor from LOGIN_NAME, then setters
        // for the rest.
        _result = new IMChatHistoryMessageInfo(_tmpLoginName);
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _result.setRowId(_tmpRowId);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
        final String _tmpImUser;
        _tmpImUser = _cursor.getString(_cursorIndexOfImUser);
        _result.setImUser(_tmpImUser);
        final String _tmpMessageType;
        _tmpMessageType = _cursor.getString(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final String _tmpMessageContentType;
        _tmpMessageContentType = _cursor.getString(_cursorIndexOfMessageContentType);
        _result.setMessageContentType(_tmpMessageContentType);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _result.setMessageContent(_tmpMessageContent);
        final String _tmpMessageTime;
        _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        _result.setMessageTime(_tmpMessageTime);
        final boolean _tmpLeft;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLeft);
        _tmpLeft = _tmp != 0;
        _result.setLeft(_tmpLeft);
        final int _tmpStatusCode;
        _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
        _result.setStatusCode(_tmpStatusCode);
        final boolean _tmpIsRedPacketAndOpened;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRedPacketAndOpened);
        _tmpIsRedPacketAndOpened = _tmp_1 != 0;
        _result.setRedPacketAndOpened(_tmpIsRedPacketAndOpened);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, whether mapping succeeded or
      // getColumnIndexOrThrow threw.
      _cursor.close();
      _statement.release();
    }
  }
}
