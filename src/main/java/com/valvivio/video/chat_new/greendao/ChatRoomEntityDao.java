/*
 * Maps ChatRoomEntity objects to and from the CHAT_ROOM_ENTITY SQLite table for greenDAO's
 * AbstractDao, which runs insert, load, update and delete and calls these overrides. Each of the
 * nine columns has one position shared by the Properties ordinal, the createTable column order,
 * the 1-based bind index (ordinal plus one) and the cursor offset (offset plus ordinal), so a
 * column change has to be made in all four places. String fields map to nullable TEXT columns and
 * become SQL NULL when null, while last_message_id and unread_message_count are always written
 * into NOT NULL columns. The row id chosen on insert is copied back into the entity.
 */
package com.valvivio.video.chat_new.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_ROOM_ENTITY".
 */
public class ChatRoomEntityDao extends AbstractDao<ChatRoomEntity, Long>
{

    /**
     * Must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_ROOM_ENTITY";

    /**
     * Properties of entity ChatRoomEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Primary key property, stored in the "_id" column; room_id below is a separate TEXT
         * column, not the table key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Room_id = new Property(1, String.class, "room_id", false, "ROOM_ID");
        public final static Property Room_type = new Property(2, String.class, "room_type", false, "ROOM_TYPE");
        public final static Property Room_host = new Property(3, String.class, "room_host", false, "ROOM_HOST");
        /**
         * Backed by a primitive long, so the column is NOT NULL and reads back as a number even
         * when never set.
         */
        public final static Property Last_message_id = new Property(4, long.class, "last_message_id", false, "LAST_MESSAGE_ID");
        public final static Property Last_message_time = new Property(5, String.class, "last_message_time", false,
                "LAST_MESSAGE_TIME");
        public final static Property Last_message_content = new Property(6, String.class, "last_message_content", false,
                "LAST_MESSAGE_CONTENT");
        public final static Property Last_message_content_type = new Property(7, String.class, "last_message_content_type", false,
                "LAST_MESSAGE_CONTENT_TYPE");
        /**
         * An int kept in a NOT NULL column; bindValues writes whatever count the entity holds,
         * without clamping.
         */
        public final static Property Unread_message_count = new Property(8, int.class, "unread_message_count", false,
                "UNREAD_MESSAGE_COUNT");
    }


    public ChatRoomEntityDao(DaoConfig config)
    {
        super(config);
    }

    public ChatRoomEntityDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // ifNotExists true makes the call succeed on a database that already has the table; false
        // makes SQLite fail if it exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the positions used by bindValues and readEntity; NOT NULL
        // appears only on the two primitive-backed columns.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ROOM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROOM_ID\" TEXT," + // 1: room_id
                "\"ROOM_TYPE\" TEXT," + // 2: room_type
                "\"ROOM_HOST\" TEXT," + // 3: room_host
                "\"LAST_MESSAGE_ID\" INTEGER NOT NULL ," + // 4: last_message_id
                "\"LAST_MESSAGE_TIME\" TEXT," + // 5: last_message_time
                "\"LAST_MESSAGE_CONTENT\" TEXT," + // 6: last_message_content
                "\"LAST_MESSAGE_CONTENT_TYPE\" TEXT," + // 7: last_message_content_type
                "\"UNREAD_MESSAGE_COUNT\" INTEGER NOT NULL );"); // 8: unread_message_count
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ROOM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatRoomEntity entity)
    {
        // Clears values left from a previous entity bound to this statement, so every String
        // skipped below is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so AUTOINCREMENT picks a new row id when inserting.
        if (id != null)
        {
            stmt.bindLong(1, id);
        }

        String room_id = entity.getRoom_id();
        if (room_id != null)
        {
            stmt.bindString(2, room_id);
        }

        String room_type = entity.getRoom_type();
        if (room_type != null)
        {
            stmt.bindString(3, room_type);
        }

        String room_host = entity.getRoom_host();
        if (room_host != null)
        {
            stmt.bindString(4, room_host);
        }
        // Always bound, even when 0, which the NOT NULL column requires.
        stmt.bindLong(5, entity.getLast_message_id());

        String last_message_time = entity.getLast_message_time();
        if (last_message_time != null)
        {
            stmt.bindString(6, last_message_time);
        }

        String last_message_content = entity.getLast_message_content();
        if (last_message_content != null)
        {
            stmt.bindString(7, last_message_content);
        }

        String last_message_content_type = entity.getLast_message_content_type();
        if (last_message_content_type != null)
        {
            stmt.bindString(8, last_message_content_type);
        }
        // The unread count is written for every entity; a freshly built entity would store its
        // default value.
        stmt.bindLong(9, entity.getUnread_message_count());
    }

    /**
     * Same bindings for the platform SQLiteStatement; keep this overload identical to the one
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatRoomEntity entity)
    {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null)
        {
            stmt.bindLong(1, id);
        }

        String room_id = entity.getRoom_id();
        if (room_id != null)
        {
            stmt.bindString(2, room_id);
        }

        String room_type = entity.getRoom_type();
        if (room_type != null)
        {
            stmt.bindString(3, room_type);
        }

        String room_host = entity.getRoom_host();
        if (room_host != null)
        {
            stmt.bindString(4, room_host);
        }
        stmt.bindLong(5, entity.getLast_message_id());

        String last_message_time = entity.getLast_message_time();
        if (last_message_time != null)
        {
            stmt.bindString(6, last_message_time);
        }

        String last_message_content = entity.getLast_message_content();
        if (last_message_content != null)
        {
            stmt.bindString(7, last_message_content);
        }

        String last_message_content_type = entity.getLast_message_content_type();
        if (last_message_content_type != null)
        {
            stmt.bindString(8, last_message_content_type);
        }
        stmt.bindLong(9, entity.getUnread_message_count());
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Returns null for a NULL _id rather than the 0 that getLong would produce.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatRoomEntity readEntity(Cursor cursor, int offset)
    {
        // Reads column i from cursor column offset + i; with offset 2, room_id comes from column 3
        // and unread_message_count from column 10. String columns map NULL to null, and the two
        // numeric columns are read directly.
        ChatRoomEntity entity = new ChatRoomEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // room_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // room_type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // room_host
                cursor.getLong(offset + 4), // last_message_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // last_message_time
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // last_message_content
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // last_message_content_type
                cursor.getInt(offset + 8) // unread_message_count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatRoomEntity entity, int offset)
    {
        // Refreshes every field of an existing entity from the cursor, with the same offsets as
        // the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoom_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoom_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoom_host(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLast_message_id(cursor.getLong(offset + 4));
        entity.setLast_message_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLast_message_content(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLast_message_content_type(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The count is read as a plain int.
        entity.setUnread_message_count(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatRoomEntity entity, long rowId)
    {
        // Writes the database-assigned row id back so the in-memory entity now has its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatRoomEntity entity)
    {
        // A null entity gives a null key instead of an exception.
        if (entity != null)
        {
            return entity.getId();
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatRoomEntity entity)
    {
        // Calls getId directly, so the entity must be non-null here; false means it has never been
        // inserted or given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Returning true lets the DAO's update calls change stored room rows.
        return true;
    }

}
