/*
 * Maps FollowTag objects to rows of the FOLLOW_TAG table under greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, bindValues copies an entity into a prepared statement, and
 * readKey and readEntity rebuild the key or the entity from a cursor row. Properties, the CREATE
 * statement, the cursor offsets 0 to 2 and the bind indices 1 to 3 all share one column order, so
 * changing a column means changing all four.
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
 * DAO for table "FOLLOW_TAG".
 */
public class FollowTagDao extends AbstractDao<FollowTag, Long> {

    public static final String TABLENAME = "FOLLOW_TAG";

    /**
     * Properties of entity FollowTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the cursor offset; the true flag marks this as the primary key
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TagId = new Property(1, int.class, "tagId", false, "TAG_ID");
        public final static Property TagName = new Property(2, String.class, "tagName", false, "TAG_NAME");
    }

    public FollowTagDao(DaoConfig config) {
        super(config);
    }

    public FollowTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declared INTEGER PRIMARY KEY, _id aliases SQLite's rowid, so a row inserted with a NULL
        // id gets the next free rowid; TAG_ID is NOT NULL to match the primitive int field.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TAG_ID\" INTEGER NOT NULL ," + // 1: tagId
                "\"TAG_NAME\" TEXT);"); // 2: tagName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FollowTag entity) {
        // Clearing first matters because greenDAO reuses the statement: a parameter skipped below
        // then reads as NULL rather than the previous entity's value, so a null id lets SQLite
        // assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTagId());
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(3, tagName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowTag entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTagId());
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(3, tagName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the id is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FollowTag readEntity(Cursor cursor, int offset) {
        FollowTag entity = new FollowTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tagId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // tagName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FollowTag entity, int offset) {
        // Overwrites every field of an existing object instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagId(cursor.getInt(offset + 1));
        entity.setTagName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(FollowTag entity, long rowId) {
        // Since _id aliases the rowid, the insert's rowId is the key; writing it back lets later
        // update or delete calls on this object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FollowTag entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FollowTag entity) {
        // An entity whose id is still null counts as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
