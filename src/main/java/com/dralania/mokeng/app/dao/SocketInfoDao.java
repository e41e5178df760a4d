/*
 * Maps SocketInfo objects to rows of SOCKET_INFO, keyed by the string id column. Six columns hold
 * plain strings, and TYPE is a non-null int. CUSTOM_MESSAGE holds a SocketInfoMoLi, which a
 * CustomMsgConverter turns into a string on write and back into an object on read. bindValues and
 * readEntity both follow the Properties ordinals, and the bind positions are one past them.
 */
package com.dralania.mokeng.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dralania.mokeng.app.socket.SocketInfo;
import com.dralania.mokeng.app.socket.SocketInfoMoLi;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SOCKET_INFO", written in the form greenDAO's generator gives (no generator runs in
 * this build).
 */
public class SocketInfoDao extends AbstractDao<SocketInfo, String> {

    public static final String TABLENAME = "SOCKET_INFO";

    /**
     * Properties of entity SocketInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a string, so it is not the SQLite rowid. The entity must carry its id before
         * it is inserted.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ChatRoomId = new Property(1, String.class, "chatRoomId", false, "CHAT_ROOM_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
        public final static Property CustomMessageTitle = new Property(5, String.class, "customMessageTitle", false, "CUSTOM_MESSAGE_TITLE");
        public final static Property CustomMessage = new Property(6, String.class, "customMessage", false, "CUSTOM_MESSAGE");
        /**
         * type is a primitive int, which matches the NOT NULL column, so it is always bound.
         */
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
    }

    /**
     * One converter per DAO, used in both directions. Its string form is what the CUSTOM_MESSAGE
     * column stores.
     */
    private final CustomMsgConverter customMessageConverter = new CustomMsgConverter();

    public SocketInfoDao(DaoConfig config) {
        super(config);
    }

    public SocketInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals, because readEntity reads by
        // position: ID is at offset + 0 and TYPE at offset + 7.
        db.execSQL("CREATE TABLE " + constraint + "\"SOCKET_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"CHAT_ROOM_ID\" TEXT," + // 1: chatRoomId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"MESSAGE\" TEXT," + // 4: message
                "\"CUSTOM_MESSAGE_TITLE\" TEXT," + // 5: customMessageTitle
                "\"CUSTOM_MESSAGE\" TEXT," + // 6: customMessage
                "\"TYPE\" INTEGER NOT NULL);"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOCKET_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SocketInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL. The column is a NOT NULL primary key, so SQLite
            // rejects such an insert.
            stmt.bindString(1, id);
        }

        String chatRoomId = entity.getChatRoomId();
        if (chatRoomId != null) {
            stmt.bindString(2, chatRoomId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }

        String customMessageTitle = entity.getCustomMessageTitle();
        if (customMessageTitle != null) {
            stmt.bindString(6, customMessageTitle);
        }

        SocketInfoMoLi customMessage = entity.getCustomMessage();
        if (customMessage != null) {
            // The converter runs only for a non-null object. A null custom message leaves position
            // 7 unbound, so the column stores NULL.
            stmt.bindString(7, customMessageConverter.convertToDatabaseValue(customMessage));
        }
        // Position 8 always gets a value, because the int getter cannot return null.
        stmt.bindLong(8, entity.getType());
    }

    /**
     * Same steps for the plain Android statement type. Keep the two overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SocketInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String chatRoomId = entity.getChatRoomId();
        if (chatRoomId != null) {
            stmt.bindString(2, chatRoomId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }

        String customMessageTitle = entity.getCustomMessageTitle();
        if (customMessageTitle != null) {
            stmt.bindString(6, customMessageTitle);
        }

        SocketInfoMoLi customMessage = entity.getCustomMessage();
        if (customMessage != null) {
            stmt.bindString(7, customMessageConverter.convertToDatabaseValue(customMessage));
        }
        stmt.bindLong(8, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Uses the same null handling as readEntity's first column, so a NULL key reads back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SocketInfo readEntity(Cursor cursor, int offset) {
        SocketInfo entity = new SocketInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SocketInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChatRoomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomMessageTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // For a NULL column the converter is skipped, and the field is set to null.
        entity.setCustomMessage(cursor.isNull(offset + 6) ? null : customMessageConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setType(cursor.getInt(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(SocketInfo entity, long rowId) {
        // The rowid is ignored. The key is the id the entity already holds, and inserting does not
        // change it.
        return entity.getId();
    }

    @Override
    public String getKey(SocketInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SocketInfo entity) {
        // Returns false while the id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
