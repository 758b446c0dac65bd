/*
 * Room database holding the five entity tables, with one abstract DAO accessor per table that Room
 * implements. getDatabase builds a single instance on first use, using double-checked locking, and
 * returns it on every later call. The builder receives the application context, so the instance
 * outlives any Activity that asked for it.
 */
package com.prirara.ymlive.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [HistorySearchWordInfo::class, IMChatHistoryMessageInfo::class, IMSystemMessageListInfo::class, UserCacheInfo::class, IMChatRoomInfo::class],
    version = 1,
    exportSchema = false
)
abstract class MagicLiveDatabase : RoomDatabase() {
    abstract fun historySearchWordDao(): SearchWordDao 

    abstract fun chatHistoryDao(): ImChatHistoryMessageDao

    abstract fun systemMessageListDao(): IMSystemMessageListDao

    abstract fun userCacheInfoDao(): UserCacheInfoDao

    abstract fun chatRoomDao(): ImChatRoomDao

    companion object {
        /**
         * Holds the one built database for the life of the process.
         */
        private var instance: MagicLiveDatabase? = null

        /**
         * Both overrides only call super, so no extra work happens on create or open.
         */
        private val callback: RoomDatabase.Callback = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }
        }

        fun getDatabase(context: Context): MagicLiveDatabase {
            if (instance == null) {
                synchronized(MagicLiveDatabase::class.java) {
                    if (instance == null) {
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            MagicLiveDatabase::class.java, "magic_live.db"
                        ).addCallback(callback)
                                .build()
                    }
                }
            }
            // The locked block always assigns a value when instance is null, so the assertion
            // holds here.
            return instance!!
        }
    }
}
