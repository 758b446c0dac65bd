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
public final class ChatRoomDaoImpl implements ImChatRoomDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement updateMessageStatement;

  private final SharedSQLiteStatement updateUnreadStatement;

  private final SharedSQLiteStatement deleteStatement;

  public ChatRoomDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<IMChatRoomInfo>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `im_chat_room_table`(`IM_USER`,`UNREAD`,`MESSAGE_CONTENT_TYPE`,`MESSAGE_CONTENT`,`MESSAGE_TIME`,`LAST_MESSAGE_ID`,`LOGIN_NAME`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMChatRoomInfo value) {
        if (value.getImUser() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImUser());
        }
        if (value.getUnread() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnread());
        }
        if (value.getMessageContentType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageContentType());
        }
        if (value.getMessageContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageContent());
        }
        if (value.getMessageTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessageTime());
        }
        if (value.getLastMessageId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastMessageId());
        }
        if (value.getLoginName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLoginName());
        }
      }
    };
    this.updateMessageStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_chat_room_table SET MESSAGE_TIME = ?, MESSAGE_CONTENT = ? , MESSAGE_CONTENT_TYPE = ?  WHERE LOGIN_NAME = ? AND IM_USER = ?";
        return _query;
      }
    };
    this.updateUnreadStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "UPDATE im_chat_room_table SET UNREAD = ?  WHERE LOGIN_NAME = ? AND IM_USER = ?";
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM im_chat_room_table WHERE LOGIN_NAME = ? AND IM_USER = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM im_chat_room_table";
        return _query;
      }
    };
  }

  @Override
  public Long insert(IMChatRoomInfo last) {
    database.beginTransaction();
    try {
      Long _result = insertionAdapter.insertAndReturnId(last);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateLastMessage(String loginName, String imUser, String messageContentType,
      String messageContent, String messageTime) {
    SupportSQLiteStatement _stmt = updateMessageStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      if (messageTime == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, messageTime);
      }
      _argIndex = 2;
      if (messageContent == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, messageContent);
      }
      _argIndex = 3;
      if (messageContentType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, messageContentType);
      }
      _argIndex = 4;
      if (loginName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, loginName);
      }
      _argIndex = 5;
      if (imUser == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, imUser);
      }
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateMessageStatement.release(_stmt);
    }
  }

  @Override
  public int updateUnread(String loginName, String imUser, String unread) {
    SupportSQLiteStatement _stmt = updateUnreadStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      if (unread == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, unread);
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
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateUnreadStatement.release(_stmt);
    }
  }

  @Override
  public void deleteRoom(String loginName, String imUser) {
    SupportSQLiteStatement _stmt = deleteStatement.acquire();
    database.beginTransaction();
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
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public List<IMLastChatListInfo> getAllRooms(String loginName) {
    final String _sql = "SELECT IM_USER,logourl,nickname,MESSAGE_CONTENT,MESSAGE_TIME,UNREAD,MESSAGE_CONTENT_TYPE  from im_chat_room_table LEFT JOIN user_cache_info_table ON im_chat_room_table.IM_USER = user_cache_info_table.new_imuser WHERE im_chat_room_table.LOGIN_NAME = ? ORDER BY MESSAGE_TIME DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (loginName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginName);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfImUser = _cursor.getColumnIndexOrThrow("IM_USER");
      final int _cursorIndexOfLogourl = _cursor.getColumnIndexOrThrow("logourl");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("MESSAGE_CONTENT");
      final int _cursorIndexOfMessageTime = _cursor.getColumnIndexOrThrow("MESSAGE_TIME");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("UNREAD");
      final int _cursorIndexOfMessageContentType = _cursor.getColumnIndexOrThrow("MESSAGE_CONTENT_TYPE");
      final List<IMLastChatListInfo> _result = new ArrayList<IMLastChatListInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMLastChatListInfo _item;
        _item = new IMLastChatListInfo();
        final String _tmpImUser;
        _tmpImUser = _cursor.getString(_cursorIndexOfImUser);
        _item.setImUser(_tmpImUser);
        final String _tmpLogourl;
        _tmpLogourl = _cursor.getString(_cursorIndexOfLogourl);
        _item.setLogourl(_tmpLogourl);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item.setMessageContent(_tmpMessageContent);
        final String _tmpMessageTime;
        _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        _item.setMessageTime(_tmpMessageTime);
        final String _tmpUnread;
        _tmpUnread = _cursor.getString(_cursorIndexOfUnread);
        _item.setUnread(_tmpUnread);
        final String _tmpMessageContentType;
        _tmpMessageContentType = _cursor.getString(_cursorIndexOfMessageContentType);
        _item.setMessageContentType(_tmpMessageContentType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IMLastChatListInfo> getRoom(String loginName, String im_user) {
    final String _sql = "SELECT IM_USER,logourl,nickname,MESSAGE_CONTENT,MESSAGE_TIME,UNREAD,MESSAGE_CONTENT_TYPE  from im_chat_room_table LEFT JOIN user_cache_info_table ON im_chat_room_table.IM_USER = user_cache_info_table.new_imuser WHERE im_chat_room_table.LOGIN_NAME = ? AND im_chat_room_table.IM_USER = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (loginName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loginName);
    }
    _argIndex = 2;
    if (im_user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, im_user);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfImUser = _cursor.getColumnIndexOrThrow("IM_USER");
      final int _cursorIndexOfLogourl = _cursor.getColumnIndexOrThrow("logourl");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfMessageContent = _cursor.getColumnIndexOrThrow("MESSAGE_CONTENT");
      final int _cursorIndexOfMessageTime = _cursor.getColumnIndexOrThrow("MESSAGE_TIME");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("UNREAD");
      final int _cursorIndexOfMessageContentType = _cursor.getColumnIndexOrThrow("MESSAGE_CONTENT_TYPE");
      final List<IMLastChatListInfo> _result = new ArrayList<IMLastChatListInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IMLastChatListInfo _item;
        _item = new IMLastChatListInfo();
        final String _tmpImUser;
        _tmpImUser = _cursor.getString(_cursorIndexOfImUser);
        _item.setImUser(_tmpImUser);
        final String _tmpLogourl;
        _tmpLogourl = _cursor.getString(_cursorIndexOfLogourl);
        _item.setLogourl(_tmpLogourl);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item.setMessageContent(_tmpMessageContent);
        final String _tmpMessageTime;
        _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        _item.setMessageTime(_tmpMessageTime);
        final String _tmpUnread;
        _tmpUnread = _cursor.getString(_cursorIndexOfUnread);
        _item.setUnread(_tmpUnread);
        final String _tmpMessageContentType;
        _tmpMessageContentType = _cursor.getString(_cursorIndexOfMessageContentType);
        _item.setMessageContentType(_tmpMessageContentType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
