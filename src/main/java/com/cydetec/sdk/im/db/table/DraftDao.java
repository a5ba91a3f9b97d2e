/*
 * Maps Draft objects to rows of DRAFT and back for greenDAO's AbstractDao. The conversation id is
 * the table's INTEGER primary key column _id, so the table holds at most one draft per
 * conversation, and a draft is looked up by its conversation's id. The column order in
 * createTable, the Properties ordinals, the 1-based binding positions and the cursor offsets all
 * follow the same five-field order: convId, msgType, content, msgAttr, time.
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
 * DAO for table "DRAFT".
 */
public class DraftDao extends AbstractDao<Draft, Long> {

    public static final String TABLENAME = "DRAFT";

    /**
     * Properties of entity Draft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * convId is stored under _id, SQLite's rowid alias, rather than under a column of its own
         * name.
         */
        public final static Property ConvId = new Property(0, long.class, "convId", true, "_id");
        public final static Property MsgType = new Property(1, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property MsgAttr = new Property(3, String.class, "msgAttr", false, "MSG_ATTR");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public DraftDao(DaoConfig config) {
        super(config);
    }

    public DraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CONTENT and MSG_ATTR may be NULL; the three numeric columns are NOT NULL because
        // their Java fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: convId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 1: msgType
                "\"CONTENT\" TEXT," + // 2: content
                "\"MSG_ATTR\" TEXT," + // 3: msgAttr
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Draft entity) {
        // clearBindings resets the reused statement, so a null content or msgAttr is left unbound
        // and stored as NULL. Each position is its ordinal plus one; for example, time at ordinal
        // 4 binds to position 5.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getConvId());
        stmt.bindLong(2, entity.getMsgType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String msgAttr = entity.getMsgAttr();
        if (msgAttr != null) {
            stmt.bindString(4, msgAttr);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Draft entity) {
        // Must match the DatabaseStatement version above, field for field.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getConvId());
        stmt.bindLong(2, entity.getMsgType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String msgAttr = entity.getMsgAttr();
        if (msgAttr != null) {
            stmt.bindString(4, msgAttr);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column cannot hold NULL, so it is read with no isNull check and boxed into a
        // Long.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Draft readEntity(Cursor cursor, int offset) {
        // content and msgAttr come back as null where NULL was stored; the numeric columns are
        // read directly.
        Draft entity = new Draft( //
            cursor.getLong(offset + 0), // convId
            cursor.getInt(offset + 1), // msgType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgAttr
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Draft entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor call
        // above.
        entity.setConvId(cursor.getLong(offset + 0));
        entity.setMsgType(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgAttr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(Draft entity, long rowId) {
        // With an INTEGER PRIMARY KEY, SQLite's rowid is the _id value, so for an explicit convId
        // this writes back the same number; for example, inserting convId 42 gives rowId 42.
        entity.setConvId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Draft entity) {
        // Returns null for a null entity; otherwise it boxes the primitive convId.
        if(entity != null) {
            return entity.getConvId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Draft entity) {
        // The key is a primitive long that always holds a value, so there is no unset state to
        // test, and any call here throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
