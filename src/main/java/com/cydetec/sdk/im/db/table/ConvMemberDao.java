/*
 * Maps ConvMember objects to rows of CONV_MEMBER and back for greenDAO's AbstractDao, which calls
 * these hooks on insert, update and load. Properties gives each column's ordinal, Java type, key
 * flag and column name for building queries. The ordinals match the column order in createTable
 * and the cursor offsets read here. The key is the caller's string id, so nothing is generated on
 * insert.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONV_MEMBER".
 */
public class ConvMemberDao extends AbstractDao<ConvMember, String> {

    public static final String TABLENAME = "CONV_MEMBER";

    /**
     * Properties of entity ConvMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ConvId = new Property(1, long.class, "convId", false, "CONV_ID");
        public final static Property UcId = new Property(2, String.class, "ucId", false, "UC_ID");
    }

    public ConvMemberDao(DaoConfig config) {
        super(config);
    }

    public ConvMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONV_MEMBER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONV_ID\" INTEGER NOT NULL ," + // 1: convId
                "\"UC_ID\" TEXT);"); // 2: ucId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONV_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConvMember entity) {
        // Clears earlier bindings because the statement is reused across rows. A null id or ucId
        // is then left unbound, which SQLite stores as NULL, so a null id fails the NOT NULL key
        // constraint.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Binding positions are 1-based, one above the Properties ordinals.
        stmt.bindLong(2, entity.getConvId());
 
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(3, ucId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConvMember entity) {
        // Same binding as the DatabaseStatement version, but for the plain Android statement type;
        // both must change together when columns change.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getConvId());
 
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(3, ucId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so column n is read at offset
        // + n.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ConvMember readEntity(Cursor cursor, int offset) {
        ConvMember entity = new ConvMember( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // convId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // ucId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConvMember entity, int offset) {
        // Refills an object that already exists in place, rather than building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConvId(cursor.getLong(offset + 1));
        entity.setUcId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(ConvMember entity, long rowId) {
        // The key is the caller's string id, not SQLite's rowid, so rowId is ignored and the
        // entity is left as it was.
        return entity.getId();
    }

    @Override
    public String getKey(ConvMember entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConvMember entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
