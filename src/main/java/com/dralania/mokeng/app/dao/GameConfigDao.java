/*
 * Maps GameConfig objects to rows of GAME_CONFIG, whose key is the numeric type column. bindValues
 * writes an entity into a prepared statement for insert or update. readEntity fills an entity back
 * from a cursor row, starting at a given column offset. Three things must stay in step: the
 * Properties ordinals, the column order in createTable, and the bind positions.
 */
package com.dralania.mokeng.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dralania.mokeng.app.data.entity.newversion.GameConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_CONFIG", written in the form greenDAO's generator gives (no generator runs in
 * this build).
 */
public class GameConfigDao extends AbstractDao<GameConfig, Long> {

    public static final String TABLENAME = "GAME_CONFIG";

    /**
     * Properties of entity GameConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is marked as the primary key. Each ordinal is also the cursor column that
         * readEntity reads, counted from the offset.
         */
        public final static Property Type = new Property(0, long.class, "type", true, "TYPE");
        public final static Property TrainConfig = new Property(1, String.class, "trainConfig", false, "TRAIN_CONFIG");
        public final static Property BuildConfig = new Property(2, String.class, "buildConfig", false, "BUILD_CONFIG");
    }

    public GameConfigDao(DaoConfig config) {
        super(config);
    }

    public GameConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing on an existing table instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_CONFIG\" (" + //
                "\"TYPE\" INTEGER PRIMARY KEY NOT NULL," + // 0: type
                "\"TRAIN_CONFIG\" TEXT," + // 1: trainConfig
                "\"BUILD_CONFIG\" TEXT);"); // 2: buildConfig
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameConfig entity) {
        stmt.clearBindings();
        // Bind positions start at 1, one past the Property ordinals: type has ordinal 0 and bind
        // position 1. It is always bound because getType returns a primitive long.
        stmt.bindLong(1, entity.getType());

        String trainConfig = entity.getTrainConfig();
        // A null string is left unbound. After clearBindings that parameter is NULL, so the column
        // stores NULL.
        if (trainConfig != null) {
            stmt.bindString(2, trainConfig);
        }

        String buildConfig = entity.getBuildConfig();
        if (buildConfig != null) {
            stmt.bindString(3, buildConfig);
        }
    }

    /**
     * Same bindings for the plain Android statement type. The two overloads must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GameConfig entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType());

        String trainConfig = entity.getTrainConfig();
        if (trainConfig != null) {
            stmt.bindString(2, trainConfig);
        }

        String buildConfig = entity.getBuildConfig();
        if (buildConfig != null) {
            stmt.bindString(3, buildConfig);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because the key column is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public GameConfig readEntity(Cursor cursor, int offset) {
        GameConfig entity = new GameConfig();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameConfig entity, int offset) {
        entity.setType(cursor.getLong(offset + 0));
        // The isNull check keeps a NULL column as null instead of passing it through getString.
        entity.setTrainConfig(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBuildConfig(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(GameConfig entity, long rowId) {
        // The key is an INTEGER PRIMARY KEY, which SQLite uses as the rowid. So the rowid that
        // insert returns is the type value, and it is written back. For example, inserting type 3
        // gives rowId 3 and sets type to 3.
        entity.setType(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameConfig entity) {
        if (entity != null) {
            return entity.getType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameConfig entity) {
        // type is a primitive long, so there is no "no key yet" state to report. Callers get this
        // exception instead of a boolean.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update, which writes the bound values to the row whose type matches the entity's.
        return true;
    }

}
