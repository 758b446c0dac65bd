/*
 * Opens and manages the app's SQLite database through Room. createOpenHelper supplies a
 * RoomOpenHelper delegate that creates five tables and the room_master_table identity row, turns
 * foreign keys on at each open, and checks after a migration that every table has the expected
 * shape. createInvalidationTracker registers the same five table names so observers learn of
 * writes, and clearAllTables empties all five in one transaction. Each DAO accessor builds its
 * implementation on first call under a lock on the database object, then returns that same
 * instance.
 */
package com.prirara.ymlive.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class MagicLiveDatabase_Impl extends com.prirara.ymlive.room.MagicLiveDatabase {
  /**
   * Holds the HistorySearchWordDaoImpl built by historySearchWordDao(); volatile, so a thread that
   * reads it as non-null outside the lock also sees the fully constructed object.
   */
  private volatile SearchWordDao searchWordDao;

  /**
   * Holds the IMSystemMessageListDaoImpl built by systemMessageListDao().
   */
  private volatile IMSystemMessageListDao chatHistoryDao;

  /**
   * Holds the ImChatHistoryMessageDaoImpl built by chatHistoryDao().
   */
  private volatile ImChatHistoryMessageDao chatRoomDao;

  /**
   * Holds the UserCacheInfoDaoImpl built by userCacheInfoDao().
   */
  private volatile UserCacheInfoDao systemMessageDao;

  /**
   * Holds the ChatRoomDaoImpl built by chatRoomDao().
   */
  private volatile ImChatRoomDao userCacheDao;

  /**
   * Room calls this during database setup; the returned helper sends create, open and migration
   * events into the RoomOpenHelper callback built here.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 1. The first string after it is the identity hash,
    // which RoomOpenHelper compares against room_master_table when it opens an existing file, so
    // it must equal the value inserted at the end of createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs when the database is first created. user_cache_info_table can name im_chat_room_table
      // in its foreign key before that table exists because SQLite resolves the reference only
      // when rows are written.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history_search_word_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `WORD` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_chat_history_message_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `MESSAGE_ID` TEXT, `IM_USER` TEXT, `MESSAGE_TYPE` TEXT, `MESSAGE_CONTENT_TYPE` TEXT, `MESSAGE_CONTENT` TEXT, `MESSAGE_TIME` TEXT, `IS_LEFT` INTEGER NOT NULL, `STATUS` INTEGER NOT NULL, `IS_RED_PACKET_AND_OPENED` INTEGER NOT NULL, `LOGIN_NAME` TEXT)");
        // Unique index: no two messages may share a MESSAGE_ID, but SQLite lets any number of rows
        // leave MESSAGE_ID NULL.
        _db.execSQL("CREATE UNIQUE INDEX `index_im_chat_history_message_table_MESSAGE_ID` ON `im_chat_history_message_table` (`MESSAGE_ID`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_system_message_list_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GROUP_ID` TEXT, `TITLE` TEXT, `DESC` TEXT, `ICON` TEXT, `TYPE` TEXT, `unread` TEXT, `TOTAL` TEXT, `UPDATE_TIME` TEXT, `LASTEST_CONTENT` TEXT, `LOGIN_NAME` TEXT)");
        // Once foreign keys are on, new_imuser must match an IM_USER in im_chat_room_table, and a
        // NULL value always passes. Deleting that chat room row resets new_imuser to its default,
        // which is NULL because the column declares none. The primary key is name alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_cache_info_table` (`uid` TEXT, `nickname` TEXT, `logourl` TEXT, `register_time` TEXT, `gender` TEXT, `vip` TEXT, `level` TEXT, `vip_level` TEXT, `anchor_level` TEXT, `signature` TEXT, `birthday` TEXT, `location` TEXT, `imuser` TEXT, `new_imuser` TEXT, `followed` TEXT, `fans_count` TEXT, `live_count` TEXT, `living_count` TEXT, `audio_count` TEXT, `images_count` TEXT, `living` TEXT, `like` TEXT, `dislike` TEXT, `live_time` TEXT, `follow_count` TEXT, `watch_count` TEXT, `like_count` TEXT, `distance` TEXT, `followed_flag` TEXT, `remarks` TEXT, `score` TEXT, `sign_days` TEXT, `signed` TEXT, `sendecoin` TEXT, `recvgift` TEXT, `guarded_count` TEXT, `send_immsg` INTEGER, `send_immsg_reason` INTEGER, `usercenterbg` TEXT, `solo_permission` INTEGER, `subscribed` TEXT, `name` TEXT NOT NULL, PRIMARY KEY(`name`), FOREIGN KEY(`new_imuser`) REFERENCES `im_chat_room_table`(`IM_USER`) ON UPDATE NO ACTION ON DELETE SET DEFAULT )");
        // Composite uniqueness over uid, name and new_imuser; in SQLite, rows with NULL in uid or
        // new_imuser never collide here.
        _db.execSQL("CREATE UNIQUE INDEX `index_user_cache_info_table_uid_name_new_imuser` ON `user_cache_info_table` (`uid`, `name`, `new_imuser`)");
        // The key lists LOGIN_NAME first, so validateMigration gives LOGIN_NAME primary key
        // position 1 and IM_USER position 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_chat_room_table` (`IM_USER` TEXT NOT NULL, `UNREAD` TEXT, `MESSAGE_CONTENT_TYPE` TEXT, `MESSAGE_CONTENT` TEXT, `MESSAGE_TIME` TEXT, `LAST_MESSAGE_ID` TEXT, `LOGIN_NAME` TEXT NOT NULL, PRIMARY KEY(`LOGIN_NAME`, `IM_USER`))");
        // SQLite requires the parent column of a foreign key to be a primary key or to carry a
        // unique index. This index lets user_cache_info_table reference IM_USER, and it also stops
        // one IM_USER from appearing under two LOGIN_NAME values.
        _db.execSQL("CREATE UNIQUE INDEX `index_im_chat_room_table_IM_USER` ON `im_chat_room_table` (`IM_USER`)");
        // room_master_table keeps a single row, id 42; INSERT OR REPLACE overwrites that row
        // instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"90f9c7113942c0f16255f7e7cad3c3a6\")");
      }

      // Drops the five entity tables but keeps room_master_table, whose row is rewritten when
      // createAllTables runs again. IF EXISTS lets this run on a schema that was only partly
      // created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `history_search_word_table`");
        _db.execSQL("DROP TABLE IF EXISTS `im_chat_history_message_table`");
        _db.execSQL("DROP TABLE IF EXISTS `im_system_message_list_table`");
        _db.execSQL("DROP TABLE IF EXISTS `user_cache_info_table`");
        _db.execSQL("DROP TABLE IF EXISTS `im_chat_room_table`");
      }

      // mCallbacks holds the callbacks passed to the Room builder and is null when none were
      // added; each is told about the new database in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so that the invalidation tracker and the callbacks below work against this
        // open connection.
        mDatabase = _db;
        // SQLite starts every connection with foreign key enforcement off, so it is switched on at
        // each open. Without it, the reference from user_cache_info_table and its ON DELETE action
        // have no effect.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection for the tables listed in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // For each table, builds the schema this code expects, reads the real one from the file with
      // TableInfo.read, and throws IllegalStateException showing both when they differ, which
      // stops use of a badly migrated file. Each Column takes the name, SQL type, not-null flag
      // and primary key position, where 0 means the column is not part of the key. Any change to
      // createAllTables must be mirrored here.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsHistorySearchWordInfo = new HashMap<String, TableInfo.Column>(2);
        // id is the only key column, so its position is 1. WORD is declared NOT NULL, hence true.
        _columnsHistorySearchWordInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHistorySearchWordInfo.put("WORD", new TableInfo.Column("WORD", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistorySearchWordInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistorySearchWordInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistorySearchWordInfo = new TableInfo("history_search_word_table", _columnsHistorySearchWordInfo, _foreignKeysHistorySearchWordInfo, _indicesHistorySearchWordInfo);
        final TableInfo _existingHistorySearchWordInfo = TableInfo.read(_db, "history_search_word_table");
        if (! _infoHistorySearchWordInfo.equals(_existingHistorySearchWordInfo)) {
          throw new IllegalStateException("Migration didn't properly handle history_search_word_table(com.prirara.ymlive.room.HistorySearchWordInfo).\n"
                  + " Expected:\n" + _infoHistorySearchWordInfo + "\n"
                  + " Found:\n" + _existingHistorySearchWordInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsImChatHistoryMessageInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsImChatHistoryMessageInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsImChatHistoryMessageInfo.put("MESSAGE_ID", new TableInfo.Column("MESSAGE_ID", "TEXT", false, 0));
        _columnsImChatHistoryMessageInfo.put("IM_USER", new TableInfo.Column("IM_USER", "TEXT", false, 0));
        _columnsImChatHistoryMessageInfo.put("MESSAGE_TYPE", new TableInfo.Column("MESSAGE_TYPE", "TEXT", false, 0));
        _columnsImChatHistoryMessageInfo.put("MESSAGE_CONTENT_TYPE", new TableInfo.Column("MESSAGE_CONTENT_TYPE", "TEXT", false, 0));
        _columnsImChatHistoryMessageInfo.put("MESSAGE_CONTENT", new TableInfo.Column("MESSAGE_CONTENT", "TEXT", false, 0));
        _columnsImChatHistoryMessageInfo.put("MESSAGE_TIME", new TableInfo.Column("MESSAGE_TIME", "TEXT", false, 0));
        _columnsImChatHistoryMessageInfo.put("IS_LEFT", new TableInfo.Column("IS_LEFT", "INTEGER", true, 0));
        _columnsImChatHistoryMessageInfo.put("STATUS", new TableInfo.Column("STATUS", "INTEGER", true, 0));
        _columnsImChatHistoryMessageInfo.put("IS_RED_PACKET_AND_OPENED", new TableInfo.Column("IS_RED_PACKET_AND_OPENED", "INTEGER", true, 0));
        _columnsImChatHistoryMessageInfo.put("LOGIN_NAME", new TableInfo.Column("LOGIN_NAME", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImChatHistoryMessageInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImChatHistoryMessageInfo = new HashSet<TableInfo.Index>(1);
        // Index arguments are the name, the unique flag and the column list, matching the CREATE
        // UNIQUE INDEX statement word for word.
        _indicesImChatHistoryMessageInfo.add(new TableInfo.Index("index_im_chat_history_message_table_MESSAGE_ID", true, Arrays.asList("MESSAGE_ID")));
        final TableInfo _infoImChatHistoryMessageInfo = new TableInfo("im_chat_history_message_table", _columnsImChatHistoryMessageInfo, _foreignKeysImChatHistoryMessageInfo, _indicesImChatHistoryMessageInfo);
        final TableInfo _existingImChatHistoryMessageInfo = TableInfo.read(_db, "im_chat_history_message_table");
        if (! _infoImChatHistoryMessageInfo.equals(_existingImChatHistoryMessageInfo)) {
          throw new IllegalStateException("Migration didn't properly handle im_chat_history_message_table(com.prirara.ymlive.room.IMChatHistoryMessageInfo).\n"
                  + " Expected:\n" + _infoImChatHistoryMessageInfo + "\n"
                  + " Found:\n" + _existingImChatHistoryMessageInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsImSystemMessageListInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsImSystemMessageListInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsImSystemMessageListInfo.put("GROUP_ID", new TableInfo.Column("GROUP_ID", "TEXT", false, 0));
        _columnsImSystemMessageListInfo.put("TITLE", new TableInfo.Column("TITLE", "TEXT", false, 0));
        _columnsImSystemMessageListInfo.put("DESC", new TableInfo.Column("DESC", "TEXT", false, 0));
        _columnsImSystemMessageListInfo.put("ICON", new TableInfo.Column("ICON", "TEXT", false, 0));
        _columnsImSystemMessageListInfo.put("TYPE", new TableInfo.Column("TYPE", "TEXT", false, 0));
        _columnsImSystemMessageListInfo.put("unread", new TableInfo.Column("unread", "TEXT", false, 0));
        _columnsImSystemMessageListInfo.put("TOTAL", new TableInfo.Column("TOTAL", "TEXT", false, 0));
        _columnsImSystemMessageListInfo.put("UPDATE_TIME", new TableInfo.Column("UPDATE_TIME", "TEXT", false, 0));
        _columnsImSystemMessageListInfo.put("LASTEST_CONTENT", new TableInfo.Column("LASTEST_CONTENT", "TEXT", false, 0));
        _columnsImSystemMessageListInfo.put("LOGIN_NAME", new TableInfo.Column("LOGIN_NAME", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImSystemMessageListInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImSystemMessageListInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImSystemMessageListInfo = new TableInfo("im_system_message_list_table", _columnsImSystemMessageListInfo, _foreignKeysImSystemMessageListInfo, _indicesImSystemMessageListInfo);
        final TableInfo _existingImSystemMessageListInfo = TableInfo.read(_db, "im_system_message_list_table");
        if (! _infoImSystemMessageListInfo.equals(_existingImSystemMessageListInfo)) {
          throw new IllegalStateException("Migration didn't properly handle im_system_message_list_table(com.prirara.ymlive.room.IMSystemMessageListInfo).\n"
                  + " Expected:\n" + _infoImSystemMessageListInfo + "\n"
                  + " Found:\n" + _existingImSystemMessageListInfo);
        }
        // There are 42 entries, one per column of user_cache_info_table. Only name is not null,
        // and it is the single key column at position 1.
        final HashMap<String, TableInfo.Column> _columnsUserCacheInfo = new HashMap<String, TableInfo.Column>(42);
        _columnsUserCacheInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsUserCacheInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsUserCacheInfo.put("logourl", new TableInfo.Column("logourl", "TEXT", false, 0));
        _columnsUserCacheInfo.put("register_time", new TableInfo.Column("register_time", "TEXT", false, 0));
        _columnsUserCacheInfo.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUserCacheInfo.put("vip", new TableInfo.Column("vip", "TEXT", false, 0));
        _columnsUserCacheInfo.put("level", new TableInfo.Column("level", "TEXT", false, 0));
        _columnsUserCacheInfo.put("vip_level", new TableInfo.Column("vip_level", "TEXT", false, 0));
        _columnsUserCacheInfo.put("anchor_level", new TableInfo.Column("anchor_level", "TEXT", false, 0));
        _columnsUserCacheInfo.put("signature", new TableInfo.Column("signature", "TEXT", false, 0));
        _columnsUserCacheInfo.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        _columnsUserCacheInfo.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsUserCacheInfo.put("imuser", new TableInfo.Column("imuser", "TEXT", false, 0));
        _columnsUserCacheInfo.put("new_imuser", new TableInfo.Column("new_imuser", "TEXT", false, 0));
        _columnsUserCacheInfo.put("followed", new TableInfo.Column("followed", "TEXT", false, 0));
        _columnsUserCacheInfo.put("fans_count", new TableInfo.Column("fans_count", "TEXT", false, 0));
        _columnsUserCacheInfo.put("live_count", new TableInfo.Column("live_count", "TEXT", false, 0));
        _columnsUserCacheInfo.put("living_count", new TableInfo.Column("living_count", "TEXT", false, 0));
        _columnsUserCacheInfo.put("audio_count", new TableInfo.Column("audio_count", "TEXT", false, 0));
        _columnsUserCacheInfo.put("images_count", new TableInfo.Column("images_count", "TEXT", false, 0));
        _columnsUserCacheInfo.put("living", new TableInfo.Column("living", "TEXT", false, 0));
        _columnsUserCacheInfo.put("like", new TableInfo.Column("like", "TEXT", false, 0));
        _columnsUserCacheInfo.put("dislike", new TableInfo.Column("dislike", "TEXT", false, 0));
        _columnsUserCacheInfo.put("live_time", new TableInfo.Column("live_time", "TEXT", false, 0));
        _columnsUserCacheInfo.put("follow_count", new TableInfo.Column("follow_count", "TEXT", false, 0));
        _columnsUserCacheInfo.put("watch_count", new TableInfo.Column("watch_count", "TEXT", false, 0));
        _columnsUserCacheInfo.put("like_count", new TableInfo.Column("like_count", "TEXT", false, 0));
        _columnsUserCacheInfo.put("distance", new TableInfo.Column("distance", "TEXT", false, 0));
        _columnsUserCacheInfo.put("followed_flag", new TableInfo.Column("followed_flag", "TEXT", false, 0));
        _columnsUserCacheInfo.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0));
        _columnsUserCacheInfo.put("score", new TableInfo.Column("score", "TEXT", false, 0));
        _columnsUserCacheInfo.put("sign_days", new TableInfo.Column("sign_days", "TEXT", false, 0));
        _columnsUserCacheInfo.put("signed", new TableInfo.Column("signed", "TEXT", false, 0));
        _columnsUserCacheInfo.put("sendecoin", new TableInfo.Column("sendecoin", "TEXT", false, 0));
        _columnsUserCacheInfo.put("recvgift", new TableInfo.Column("recvgift", "TEXT", false, 0));
        _columnsUserCacheInfo.put("guarded_count", new TableInfo.Column("guarded_count", "TEXT", false, 0));
        _columnsUserCacheInfo.put("send_immsg", new TableInfo.Column("send_immsg", "INTEGER", false, 0));
        _columnsUserCacheInfo.put("send_immsg_reason", new TableInfo.Column("send_immsg_reason", "INTEGER", false, 0));
        _columnsUserCacheInfo.put("usercenterbg", new TableInfo.Column("usercenterbg", "TEXT", false, 0));
        _columnsUserCacheInfo.put("solo_permission", new TableInfo.Column("solo_permission", "INTEGER", false, 0));
        _columnsUserCacheInfo.put("subscribed", new TableInfo.Column("subscribed", "TEXT", false, 0));
        _columnsUserCacheInfo.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserCacheInfo = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns, in step with the FOREIGN KEY clause.
        _foreignKeysUserCacheInfo.add(new TableInfo.ForeignKey("im_chat_room_table", "SET DEFAULT", "NO ACTION", Arrays.asList("new_imuser"), Arrays.asList("IM_USER")));
        final HashSet<TableInfo.Index> _indicesUserCacheInfo = new HashSet<TableInfo.Index>(1);
        _indicesUserCacheInfo.add(new TableInfo.Index("index_user_cache_info_table_uid_name_new_imuser", true, Arrays.asList("uid", "name", "new_imuser")));
        final TableInfo _infoUserCacheInfo = new TableInfo("user_cache_info_table", _columnsUserCacheInfo, _foreignKeysUserCacheInfo, _indicesUserCacheInfo);
        final TableInfo _existingUserCacheInfo = TableInfo.read(_db, "user_cache_info_table");
        if (! _infoUserCacheInfo.equals(_existingUserCacheInfo)) {
          throw new IllegalStateException("Migration didn't properly handle user_cache_info_table(com.prirara.ymlive.room.UserCacheInfo).\n"
                  + " Expected:\n" + _infoUserCacheInfo + "\n"
                  + " Found:\n" + _existingUserCacheInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsImChatRoomInfo = new HashMap<String, TableInfo.Column>(7);
        // IM_USER is second in PRIMARY KEY(LOGIN_NAME, IM_USER), so it gets position 2 and
        // LOGIN_NAME further down gets 1.
        _columnsImChatRoomInfo.put("IM_USER", new TableInfo.Column("IM_USER", "TEXT", true, 2));
        _columnsImChatRoomInfo.put("UNREAD", new TableInfo.Column("UNREAD", "TEXT", false, 0));
        _columnsImChatRoomInfo.put("MESSAGE_CONTENT_TYPE", new TableInfo.Column("MESSAGE_CONTENT_TYPE", "TEXT", false, 0));
        _columnsImChatRoomInfo.put("MESSAGE_CONTENT", new TableInfo.Column("MESSAGE_CONTENT", "TEXT", false, 0));
        _columnsImChatRoomInfo.put("MESSAGE_TIME", new TableInfo.Column("MESSAGE_TIME", "TEXT", false, 0));
        _columnsImChatRoomInfo.put("LAST_MESSAGE_ID", new TableInfo.Column("LAST_MESSAGE_ID", "TEXT", false, 0));
        _columnsImChatRoomInfo.put("LOGIN_NAME", new TableInfo.Column("LOGIN_NAME", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImChatRoomInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImChatRoomInfo = new HashSet<TableInfo.Index>(1);
        _indicesImChatRoomInfo.add(new TableInfo.Index("index_im_chat_room_table_IM_USER", true, Arrays.asList("IM_USER")));
        final TableInfo _infoImChatRoomInfo = new TableInfo("im_chat_room_table", _columnsImChatRoomInfo, _foreignKeysImChatRoomInfo, _indicesImChatRoomInfo);
        final TableInfo _existingImChatRoomInfo = TableInfo.read(_db, "im_chat_room_table");
        if (! _infoImChatRoomInfo.equals(_existingImChatRoomInfo)) {
          throw new IllegalStateException("Migration didn't properly handle im_chat_room_table(com.prirara.ymlive.room.IMChatRoomInfo).\n"
                  + " Expected:\n" + _infoImChatRoomInfo + "\n"
                  + " Found:\n" + _existingImChatRoomInfo);
        }
      }
    }, "90f9c7113942c0f16255f7e7cad3c3a6", "19ef0fd2a8c4ed87cec7fd6193d70405");
    // Hands the context, the database name from the Room configuration and the callback above to
    // whichever helper factory the configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Only writes to the tables listed here notify observers, so a new table must be added to this
   * list.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "history_search_word_table","im_chat_history_message_table","im_system_message_list_table","user_cache_info_table","im_chat_room_table");
  }

  /**
   * Deletes every row of all five tables but keeps the tables themselves. assertNotMainThread
   * throws when this is called on the main thread, unless the builder allowed main-thread queries.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Below Lollipop the code treats defer_foreign_keys as unavailable, so it switches enforcement
    // off entirely around the deletes instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // Set before the transaction begins because SQLite ignores changes to foreign_keys inside
        // a transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Postpones foreign key checks until commit, so the order of the deletes cannot fail a
        // check partway through; SQLite drops this setting when the transaction ends.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `history_search_word_table`");
      _db.execSQL("DELETE FROM `im_chat_history_message_table`");
      _db.execSQL("DELETE FROM `im_system_message_list_table`");
      // Child rows that point at im_chat_room_table are removed before the rows they reference.
      _db.execSQL("DELETE FROM `user_cache_info_table`");
      _db.execSQL("DELETE FROM `im_chat_room_table`");
      // Reached only when every DELETE succeeded; otherwise endTransaction rolls all of them back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores the enforcement switched off above, even when a delete threw.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint copies the write-ahead log into the main file; the result cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while one is still open on this
      // connection, for example one the caller began around this method.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked creation. The unlocked read skips the lock once the DAO exists, and the second
   * null test inside the lock stops two threads that both saw null from building two instances.
   * The result is kept in userCacheDao.
   */
  @Override
  public ImChatRoomDao chatRoomDao() {
    if (userCacheDao != null) {
      return userCacheDao;
    } else {
      synchronized(this) {
        if(userCacheDao == null) {
          userCacheDao = new ChatRoomDaoImpl(MagicLiveDatabase_Impl.this);
        }
        return userCacheDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as chatRoomDao(), cached in chatHistoryDao.
   */
  @Override
  public IMSystemMessageListDao systemMessageListDao() {
    if (chatHistoryDao != null) {
      return chatHistoryDao;
    } else {
      synchronized(this) {
        if(chatHistoryDao == null) {
          chatHistoryDao = new IMSystemMessageListDaoImpl(MagicLiveDatabase_Impl.this);
        }
        return chatHistoryDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, cached in systemMessageDao.
   */
  @Override
  public UserCacheInfoDao userCacheInfoDao() {
    if (systemMessageDao != null) {
      return systemMessageDao;
    } else {
      synchronized(this) {
        if(systemMessageDao == null) {
          systemMessageDao = new UserCacheInfoDaoImpl(MagicLiveDatabase_Impl.this);
        }
        return systemMessageDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, cached in searchWordDao.
   */
  @Override
  public SearchWordDao historySearchWordDao() {
    if (searchWordDao != null) {
      return searchWordDao;
    } else {
      synchronized(this) {
        if(searchWordDao == null) {
          searchWordDao = new HistorySearchWordDaoImpl(MagicLiveDatabase_Impl.this);
        }
        return searchWordDao;
      }
    }
  }

  /**
   * Same lazy, locked creation, cached in chatRoomDao.
   */
  @Override
  public ImChatHistoryMessageDao chatHistoryDao() {
    if (chatRoomDao != null) {
      return chatRoomDao;
    } else {
      synchronized(this) {
        if(chatRoomDao == null) {
          chatRoomDao = new ImChatHistoryMessageDaoImpl(MagicLiveDatabase_Impl.this);
        }
        return chatRoomDao;
      }
    }
  }
}
