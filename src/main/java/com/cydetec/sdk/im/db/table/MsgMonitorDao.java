/*
 * Maps MsgMonitor entities, each a numeric id plus one text payload, to the SQLite table
 * MSG_MONITOR through greenDAO. It follows the same create, bind and read cycle as the message
 * DAO. Its key column "_id" is an INTEGER PRIMARY KEY, so SQLite assigns a key when an entity is
 * inserted without an id, and updateKeyAfterInsert copies that key back into the entity. Property
 * ordinals, CREATE TABLE column order, bind indices (ordinal + 1) and cursor offsets must stay
 * aligned. Each method besides the constructors and isEntityUpdateable first defers to PatchProxy
 * when a replacement is supported.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_MONITOR".
 */
public class MsgMonitorDao extends AbstractDao<MsgMonitor, Long> {
    /**
     * Every PatchProxy.proxy guard in this class passes this static field to decide whether a
     * replacement is supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "MSG_MONITOR";

    /**
     * Properties of entity MsgMonitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other columns, the key column is named "_id" and is a boxed Long, so it can
         * be null before insertion.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }


    public MsgMonitorDao(DaoConfig config) {
        super(config);
    }

    public MsgMonitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The flag reaches PatchProxy as a Byte, 1 for true and 0 for false. When a replacement is
        // supported, no table is created.
        if (PatchProxy.proxy(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15175, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY is an alias of SQLite's rowid, so an insert with no id
        // receives the next rowid. DATA has no NOT NULL constraint and may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_MONITOR\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATA\" TEXT);"); // 1: data
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        if (PatchProxy.proxy(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15176, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With ifExists true, dropping a table that does not exist is silently skipped. Otherwise
        // execSQL raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_MONITOR\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MsgMonitor entity) {
        if (PatchProxy.proxy(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 15177, new Class[]{DatabaseStatement.class, MsgMonitor.class}, Void.TYPE).isSupported) {
            return;
        }
        // This resets every index to NULL, so a skipped null field cannot keep a value from an
        // earlier use of the statement.
        stmt.clearBindings();

        // When the id is null, index 1 stays NULL and SQLite chooses the key. For example,
        // inserting into an empty table gives rowid 1.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null payload leaves index 2 as NULL, which the schema allows.
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    /**
     * This mirrors the DatabaseStatement overload for the platform SQLiteStatement. Keep the two
     * identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, MsgMonitor entity) {
        if (PatchProxy.proxy(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 15178, new Class[]{SQLiteStatement.class, MsgMonitor.class}, Void.TYPE).isSupported) {
            return;
        }
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 15179, new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        // The key is the first of this entity's columns, at offset + 0. A NULL cell yields null
        // instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MsgMonitor readEntity(Cursor cursor, int offset) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 15180, new Class[]{Cursor.class, Integer.TYPE}, MsgMonitor.class);
        if (patchProxyResult.isSupported) {
            return (MsgMonitor) patchProxyResult.result;
        }
        // Both columns are nullable, so each is checked with isNull before it is read. With offset
        // 0, id comes from column 0 and data from column 1.
        MsgMonitor entity = new MsgMonitor(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // data
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgMonitor entity, int offset) {
        if (PatchProxy.proxy(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 15181, new Class[]{Cursor.class, MsgMonitor.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This overwrites the id and data of an existing instance in place, using the same mapping
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public final Long updateKeyAfterInsert(MsgMonitor entity, long rowId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 15182, new Class[]{MsgMonitor.class, Long.TYPE}, Long.class);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        // Copies the generated rowid into the entity so that later calls using its key reach the
        // same row. With rowId 42, the entity's id becomes 42 and 42 is returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgMonitor entity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15183, new Class[]{MsgMonitor.class}, Long.class);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgMonitor entity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15184, new Class[]{MsgMonitor.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // A null id means the row has not yet been inserted, so no key exists.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true marks MsgMonitor entities as updatable through this DAO.
        return true;
    }

}
