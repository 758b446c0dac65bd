/*
 * Maps ChatMessageEntity objects to and from the CHAT_MESSAGE_ENTITY SQLite table for greenDAO's
 * AbstractDao, which runs the insert, load, update and delete calls and invokes the overrides
 * here. Column position is the shared contract: the Properties ordinals, the column order in
 * createTable, the 1-based bind indices in bindValues (ordinal plus one) and the cursor offsets in
 * readEntity (offset plus ordinal) must line up, so adding or reordering a column means changing
 * all four together. Null String fields become SQL NULL, while the long, int and boolean fields
 * are always written into NOT NULL columns. After an insert the assigned row id is written back
 * into the entity.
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
 * DAO for table "CHAT_MESSAGE_ENTITY".
 */
public class ChatMessageEntityDao extends AbstractDao<ChatMessageEntity, Long>
{

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_MESSAGE_ENTITY";

    /**
     * Properties of entity ChatMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * The only property flagged as primary key; its column is "_id" rather than an upper-cased
         * field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Server_id = new Property(1, long.class, "server_id", false, "SERVER_ID");
        public final static Property Sender_imuser = new Property(2, String.class, "sender_imuser", false,
                "SENDER_IMUSER");
        public final static Property Receiver_imuser = new Property(3, String.class, "receiver_imuser", false,
                "RECEIVER_IMUSER");
        public final static Property Chat_room_id = new Property(4, long.class, "chat_room_id", false, "CHAT_ROOM_ID");
        public final static Property Message_type = new Property(5, String.class, "message_type", false, "MESSAGE_TYPE");
        public final static Property Message_content_type = new Property(6, String.class, "message_content_type", false,
                "MESSAGE_CONTENT_TYPE");
        public final static Property Message_content = new Property(7, String.class, "message_content", false, "MESSAGE_CONTENT");
        public final static Property Message_send_time = new Property(8, String.class, "message_send_time", false,
                "MESSAGE_SEND_TIME");
        /**
         * A Java boolean kept in an INTEGER column as 1 or 0; see bindValues and readEntity for
         * the conversion.
         */
        public final static Property By_self = new Property(9, boolean.class, "by_self", false, "BY_SELF");
        public final static Property Send_state = new Property(10, int.class, "send_state", false, "SEND_STATE");
        public final static Property Time_section = new Property(11, String.class, "time_section", false, "TIME_SECTION");
    }


    public ChatMessageEntityDao(DaoConfig config)
    {
        super(config);
    }

    /**
     * The session form lets the base class reach the owning DaoSession; the single-argument form
     * builds the DAO without one.
     */
    public ChatMessageEntityDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // With ifNotExists true the statement succeeds when the table already exists; with false,
        // SQLite raises an error for an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four primitive-backed columns are NOT NULL because bindValues always binds them,
        // while the TEXT columns accept NULL for null Strings.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: server_id
                "\"SENDER_IMUSER\" TEXT," + // 2: sender_imuser
                "\"RECEIVER_IMUSER\" TEXT," + // 3: receiver_imuser
                "\"CHAT_ROOM_ID\" INTEGER NOT NULL ," + // 4: chat_room_id
                "\"MESSAGE_TYPE\" TEXT," + // 5: message_type
                "\"MESSAGE_CONTENT_TYPE\" TEXT," + // 6: message_content_type
                "\"MESSAGE_CONTENT\" TEXT," + // 7: message_content
                "\"MESSAGE_SEND_TIME\" TEXT," + // 8: message_send_time
                "\"BY_SELF\" INTEGER NOT NULL ," + // 9: by_self
                "\"SEND_STATE\" INTEGER NOT NULL ," + // 10: send_state
                "\"TIME_SECTION\" TEXT);"); // 11: time_section
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        // With ifExists false, dropping a missing table makes SQLite raise an error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageEntity entity)
    {
        // The same prepared statement can be bound again for the next entity, so clearing first
        // makes every parameter skipped below NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which makes the INTEGER PRIMARY KEY AUTOINCREMENT
        // column take a fresh row id on insert.
        if (id != null)
        {
            stmt.bindLong(1, id);
        }
        // server_id is a primitive long, so it is always bound, even when it is 0.
        stmt.bindLong(2, entity.getServer_id());

        String sender_imuser = entity.getSender_imuser();
        if (sender_imuser != null)
        {
            stmt.bindString(3, sender_imuser);
        }

        String receiver_imuser = entity.getReceiver_imuser();
        if (receiver_imuser != null)
        {
            stmt.bindString(4, receiver_imuser);
        }
        stmt.bindLong(5, entity.getChat_room_id());

        String message_type = entity.getMessage_type();
        if (message_type != null)
        {
            stmt.bindString(6, message_type);
        }

        String message_content_type = entity.getMessage_content_type();
        if (message_content_type != null)
        {
            stmt.bindString(7, message_content_type);
        }

        String message_content = entity.getMessage_content();
        if (message_content != null)
        {
            stmt.bindString(8, message_content);
        }

        String message_send_time = entity.getMessage_send_time();
        if (message_send_time != null)
        {
            stmt.bindString(9, message_send_time);
        }
        // true is written as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(10, entity.getBy_self() ? 1L : 0L);
        // The raw send_state int goes straight into the column with no check against the STATE
        // constants.
        stmt.bindLong(11, entity.getSend_state());

        String time_section = entity.getTime_section();
        if (time_section != null)
        {
            stmt.bindString(12, time_section);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for the platform SQLiteStatement; both
     * overloads must change together or the two statement paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageEntity entity)
    {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null)
        {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getServer_id());

        String sender_imuser = entity.getSender_imuser();
        if (sender_imuser != null)
        {
            stmt.bindString(3, sender_imuser);
        }

        String receiver_imuser = entity.getReceiver_imuser();
        if (receiver_imuser != null)
        {
            stmt.bindString(4, receiver_imuser);
        }
        stmt.bindLong(5, entity.getChat_room_id());

        String message_type = entity.getMessage_type();
        if (message_type != null)
        {
            stmt.bindString(6, message_type);
        }

        String message_content_type = entity.getMessage_content_type();
        if (message_content_type != null)
        {
            stmt.bindString(7, message_content_type);
        }

        String message_content = entity.getMessage_content();
        if (message_content != null)
        {
            stmt.bindString(8, message_content);
        }

        String message_send_time = entity.getMessage_send_time();
        if (message_send_time != null)
        {
            stmt.bindString(9, message_send_time);
        }
        stmt.bindLong(10, entity.getBy_self() ? 1L : 0L);
        stmt.bindLong(11, entity.getSend_state());

        String time_section = entity.getTime_section();
        if (time_section != null)
        {
            stmt.bindString(12, time_section);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Reads only the key column, returning null when _id is NULL rather than the 0 that
        // getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessageEntity readEntity(Cursor cursor, int offset)
    {
        // Column i of the entity sits at cursor column offset + i, so the entity can start
        // part-way into a row; with offset 3, server_id is read from column 4 and time_section
        // from column 14. String columns turn NULL into null; the primitive columns are read
        // directly, and by_self comes from getShort, where any non-zero value means true.
        ChatMessageEntity entity = new ChatMessageEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // server_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sender_imuser
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // receiver_imuser
                cursor.getLong(offset + 4), // chat_room_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // message_type
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message_content_type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message_content
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message_send_time
                cursor.getShort(offset + 9) != 0, // by_self
                cursor.getInt(offset + 10), // send_state
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // time_section
        );
        return entity;
    }

    /**
     * Overwrites every field of the given entity from the cursor, using the same offsets and null
     * handling as the constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, ChatMessageEntity entity, int offset)
    {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServer_id(cursor.getLong(offset + 1));
        entity.setSender_imuser(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiver_imuser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChat_room_id(cursor.getLong(offset + 4));
        entity.setMessage_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessage_content_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage_content(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage_send_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero stored value gives true, matching the 1 or 0 written by bindValues.
        entity.setBy_self(cursor.getShort(offset + 9) != 0);
        entity.setSend_state(cursor.getInt(offset + 10));
        entity.setTime_section(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessageEntity entity, long rowId)
    {
        // rowId is the id the database assigned to the inserted row; storing it here makes a later
        // hasKey on this entity return true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessageEntity entity)
    {
        // Accepts a null entity and answers null, as it does for an entity that has no id yet.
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
    public boolean hasKey(ChatMessageEntity entity)
    {
        // Expects a non-null entity, unlike getKey; returns false until an id has been set or
        // assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Returning true marks entities of this type as changeable through the DAO's update calls.
        return true;
    }

}
