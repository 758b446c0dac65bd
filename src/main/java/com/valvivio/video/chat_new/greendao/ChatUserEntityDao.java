package com.valvivio.video.chat_new.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_USER_ENTITY".
 */
public class ChatUserEntityDao extends AbstractDao<ChatUserEntity, Long> {

    public static final String TABLENAME = "CHAT_USER_ENTITY";

    /**
     * Properties of entity ChatUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImUser = new Property(1, String.class, "imUser", false, "IM_USER");
        public final static Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Logourl = new Property(4, String.class, "logourl", false, "LOGOURL");
    }

    public ChatUserEntityDao(DaoConfig config) {
        super(config);
    }

    public ChatUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IM_USER\" TEXT," + // 1: imUser
                "\"NUMBER\" TEXT," + // 2: number
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"LOGOURL\" TEXT);"); // 4: logourl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUserEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String imUser = entity.getImUser();
        if (imUser != null) {
            stmt.bindString(2, imUser);
        }
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        String logourl = entity.getLogourl();
        if (logourl != null) {
            stmt.bindString(5, logourl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUserEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String imUser = entity.getImUser();
        if (imUser != null) {
            stmt.bindString(2, imUser);
        }
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        String logourl = entity.getLogourl();
        if (logourl != null) {
            stmt.bindString(5, logourl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatUserEntity readEntity(Cursor cursor, int offset) {
        return new ChatUserEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imUser
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // number
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // logourl
        );
    }

    @Override
    public void readEntity(Cursor cursor, ChatUserEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogourl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatUserEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatUserEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatUserEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
