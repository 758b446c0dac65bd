package com.prirara.ymlive.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IMSystemMessageListDaoImpl implements IMSystemMessageListDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  private final SharedSQLiteStatement deleteStatement;

  private final SharedSQLiteStatement updateUnreadStatement;

  public IMSystemMessageListDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<IMSystemMessageListInfo>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `im_system_message_list_table`(`id`,`GROUP_ID`,`TITLE`,`DESC`,`ICON`,`TYPE`,`unread`,`TOTAL`,`UPDATE_TIME`,`LASTEST_CONTENT`,`LOGIN_NAME`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMSystemMessageListInfo value) {
        stmt.bindLong(1, value.getRowId());
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesc());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getUnread() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnread());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTotal());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdateTime());
        }
        if (value.getLatestContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLatestContent());
        }
        if (value.getLoginName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLoginName());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<IMSystemMessageListInfo>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `im_system_message_list_table` SET `id` = ?,`GROUP_ID` = ?,`TITLE` = ?,`DESC` = ?,`ICON` = ?,`TYPE` = ?,`unread` = ?,`TOTAL` = ?,`UPDATE_TIME` = ?,`LASTEST_CONTENT` = ?,`LOGIN_NAME` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMSystemMessageListInfo value) {
        stmt.bindLong(1, value.getRowId());
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDesc());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getUnread() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnread());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTotal());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdateTime());
        }
        if (value.getLatestContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLatestContent());
        }
        if (value.getLoginName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLoginName());
        }
        stmt.bindLong(12, value.getRowId());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE  FROM im_system_message_list_table where LOGIN_NAME = ?";
        return _query;
      }
    };
    this.updateUnreadStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_system_message_list_table SET UNREAD = ?  WHERE LOGIN_NAME = ? AND GROUP_ID = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM im_system_message_list_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(IMSystemMessageListInfo messageList) {
    database.beginTransaction();
    try {
      insertionAdapter.insert(messageList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(IMSystemMessageListInfo messageList) {
    database.beginTransaction();
    try {
      updateAdapter.handle(messageList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updateUnread(String loginName, String groupId, String unreadCount) {
    SupportSQLiteStatement _stmt = updateUnreadStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      if (unreadCount == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, unreadCount);
      }
      _argIndex = 2;
      if (loginName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, loginName);
      }
      _argIndex = 3;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateUnreadStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByLoginName(String loginName) {
    SupportSQLiteStatement _stmt = deleteStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      if (loginName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, loginName);
      }
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public List<IMSystemMessageListInfo> selectByLoginNameAndGroup(String loginName, String groupId) {
    final String _sql = "SELECT * FROM im_system_message_list_table WHERE LOGIN_NAME = ? AND GROUP_ID = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (loginName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginName);
    }
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GROUP_ID");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("TITLE");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("DESC");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("ICON");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("TOTAL");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("UPDATE_TIME");
      final int _cursorIndexOfLatestContent = _cursor.getColumnIndexOrThrow("LASTEST_CONTENT");
      final int _cursorIndexOfLoginName = _cursor.getColumnIndexOrThrow("LOGIN_NAME");
      final List<IMSystemMessageListInfo> _result = new ArrayList<IMSystemMessageListInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMSystemMessageListInfo _item;
        final String _tmpLoginName;
        _tmpLoginName = _cursor.getString(_cursorIndexOfLoginName);
        _item = new IMSystemMessageListInfo(_tmpLoginName);
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpUnread;
        _tmpUnread = _cursor.getString(_cursorIndexOfUnread);
        _item.setUnread(_tmpUnread);
        final String _tmpTotal;
        _tmpTotal = _cursor.getString(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpLatestContent;
        _tmpLatestContent = _cursor.getString(_cursorIndexOfLatestContent);
        _item.setLatestContent(_tmpLatestContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IMSystemMessageListInfo> selectByLoginName(String loginName) {
    final String _sql = "SELECT * FROM im_system_message_list_table WHERE LOGIN_NAME = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (loginName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginName);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("GROUP_ID");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("TITLE");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("DESC");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("ICON");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("TYPE");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("TOTAL");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("UPDATE_TIME");
      final int _cursorIndexOfLatestContent = _cursor.getColumnIndexOrThrow("LASTEST_CONTENT");
      final int _cursorIndexOfLoginName = _cursor.getColumnIndexOrThrow("LOGIN_NAME");
      final List<IMSystemMessageListInfo> _result = new ArrayList<IMSystemMessageListInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMSystemMessageListInfo _item;
        final String _tmpLoginName;
        _tmpLoginName = _cursor.getString(_cursorIndexOfLoginName);
        _item = new IMSystemMessageListInfo(_tmpLoginName);
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpUnread;
        _tmpUnread = _cursor.getString(_cursorIndexOfUnread);
        _item.setUnread(_tmpUnread);
        final String _tmpTotal;
        _tmpTotal = _cursor.getString(_cursorIndexOfTotal);
        _item.setTotal(_tmpTotal);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpLatestContent;
        _tmpLatestContent = _cursor.getString(_cursorIndexOfLatestContent);
        _item.setLatestContent(_tmpLatestContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
