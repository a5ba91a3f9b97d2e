/*
 * Maps FollowMember objects to rows of FOLLOW_MEMBER and back for greenDAO's AbstractDao. The
 * layout matches ConvMemberDao, except that the middle column is an int tag id. The Properties
 * ordinals, createTable's column order, the 1-based binding positions and the cursor offsets all
 * follow id, tagId, ucId. The string id set by the caller is the key, and no key is generated on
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
 * DAO for table "FOLLOW_MEMBER".
 */
public class FollowMemberDao extends AbstractDao<FollowMember, String> {

    public static final String TABLENAME = "FOLLOW_MEMBER";

    /**
     * Properties of entity FollowMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * tagId is a Java int, stored as INTEGER and read back with getInt.
         */
        public final static Property TagId = new Property(1, int.class, "tagId", false, "TAG_ID");
        public final static Property UcId = new Property(2, String.class, "ucId", false, "UC_ID");
    }

    public FollowMemberDao(DaoConfig config) {
        super(config);
    }

    public FollowMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_MEMBER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TAG_ID\" INTEGER NOT NULL ," + // 1: tagId
                "\"UC_ID\" TEXT);"); // 2: ucId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FollowMember entity) {
        // Clears bindings left from the previous row on the reused statement. A null id or ucId
        // stays unbound and is stored as NULL, so a null id fails the NOT NULL key constraint.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Position 2, one above tagId's ordinal 1; every position is its ordinal plus one.
        stmt.bindLong(2, entity.getTagId());
 
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(3, ucId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowMember entity) {
        // Same binding as the DatabaseStatement version, for the plain Android statement type;
        // both must change together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getTagId());
 
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(3, ucId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the id sits at offset,
        // tagId at offset + 1 and ucId at offset + 2.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FollowMember readEntity(Cursor cursor, int offset) {
        FollowMember entity = new FollowMember( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // tagId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // ucId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FollowMember entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTagId(cursor.getInt(offset + 1));
        entity.setUcId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(FollowMember entity, long rowId) {
        // The key is the caller's string id rather than SQLite's rowid, so rowId is ignored and
        // the entity is left as it was.
        return entity.getId();
    }

    @Override
    public String getKey(FollowMember entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FollowMember entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
