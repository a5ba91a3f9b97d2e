/*
 * Maps Msg entities to the SQLite table MSG for greenDAO. The static createTable and dropTable
 * methods manage the schema, bindValues writes an entity's sixteen fields into a prepared
 * statement, and readKey and readEntity rebuild keys and entities from cursor rows. Four things
 * share one column order and must change together: the Properties ordinals, the CREATE TABLE text,
 * the bind indices (ordinal + 1) and the cursor offsets (offset + ordinal). The primary key is the
 * entity's text id, which the database never generates. Each method other than the constructors
 * and isEntityUpdateable first asks PatchProxy whether a replacement is supported, and if so
 * returns that result instead of running its own body.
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
 * DAO for table "MSG".
 */
public class MsgDao extends AbstractDao<Msg, String> {
    /**
     * Every PatchProxy.proxy call in this class passes this static field, and each guard consults
     * it to decide whether a replacement is supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the same table name that appears quoted in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity Msg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, because the fourth argument is true. Each ordinal equals
         * the column's position in createTable and its cursor offset in readEntity. For example,
         * MsgType has ordinal 7, so it is read at offset + 7 and bound at index 8.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property LocalMsgId = new Property(2, long.class, "localMsgId", false, "LOCAL_MSG_ID");
        public final static Property ConvId = new Property(3, long.class, "convId", false, "CONV_ID");
        public final static Property SendTime = new Property(4, long.class, "sendTime", false, "SEND_TIME");
        public final static Property MsgContent = new Property(5, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property MsgFrom = new Property(6, String.class, "msgFrom", false, "MSG_FROM");
        public final static Property MsgType = new Property(7, int.class, "msgType", false, "MSG_TYPE");
        public final static Property ReceiptTime = new Property(8, long.class, "receiptTime", false, "RECEIPT_TIME");
        public final static Property FilePath = new Property(9, String.class, "filePath", false, "FILE_PATH");
        public final static Property MarkReadedTime = new Property(10, long.class, "markReadedTime", false, "MARK_READED_TIME");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Hidden = new Property(12, int.class, "hidden", false, "HIDDEN");
        public final static Property MsgAttr = new Property(13, String.class, "msgAttr", false, "MSG_ATTR");
        public final static Property MsgSummary = new Property(14, String.class, "msgSummary", false, "MSG_SUMMARY");
        public final static Property ErrorPrompt = new Property(15, String.class, "errorPrompt", false, "ERROR_PROMPT");
    }


    public MsgDao(DaoConfig config) {
        super(config);
    }

    public MsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The boolean flag travels to PatchProxy inside the Object array as a Byte, 1 for true and
        // 0 for false. When a replacement is supported, the table is not created here.
        if (PatchProxy.proxy(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15165, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "MSG" (...).
        // Running it against an existing table then does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID and all integer columns carry NOT NULL. The six TEXT columns besides ID accept NULL,
        // which is why bindValues and readEntity null-check exactly those six.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL ," + // 1: msgId
                "\"LOCAL_MSG_ID\" INTEGER NOT NULL ," + // 2: localMsgId
                "\"CONV_ID\" INTEGER NOT NULL ," + // 3: convId
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 4: sendTime
                "\"MSG_CONTENT\" TEXT," + // 5: msgContent
                "\"MSG_FROM\" TEXT," + // 6: msgFrom
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 7: msgType
                "\"RECEIPT_TIME\" INTEGER NOT NULL ," + // 8: receiptTime
                "\"FILE_PATH\" TEXT," + // 9: filePath
                "\"MARK_READED_TIME\" INTEGER NOT NULL ," + // 10: markReadedTime
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"HIDDEN\" INTEGER NOT NULL ," + // 12: hidden
                "\"MSG_ATTR\" TEXT," + // 13: msgAttr
                "\"MSG_SUMMARY\" TEXT," + // 14: msgSummary
                "\"ERROR_PROMPT\" TEXT);"); // 15: errorPrompt
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        if (PatchProxy.proxy(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15166, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With ifExists false, dropping a missing table raises an SQL error from execSQL. With
        // ifExists true, the statement reads DROP TABLE IF EXISTS "MSG".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Msg entity) {
        if (PatchProxy.proxy(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 15167, new Class[]{DatabaseStatement.class, Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first means any null String field skipped below is bound as SQL NULL. Without
        // it, that index could keep a value from an earlier use of the same statement.
        stmt.clearBindings();

        // Bind indices are 1-based, one more than the Properties ordinal. A null id leaves index 1
        // as NULL, which the NOT NULL primary key rejects, so the id must be set before inserting.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Primitive fields cannot be null, so they are bound without checks.
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getLocalMsgId());
        stmt.bindLong(4, entity.getConvId());
        stmt.bindLong(5, entity.getSendTime());

        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(6, msgContent);
        }

        String msgFrom = entity.getMsgFrom();
        if (msgFrom != null) {
            stmt.bindString(7, msgFrom);
        }
        // msgType, status and hidden are ints that bindLong widens to long. readEntity narrows
        // them back with getInt.
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getReceiptTime());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(10, filePath);
        }
        stmt.bindLong(11, entity.getMarkReadedTime());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getHidden());

        String msgAttr = entity.getMsgAttr();
        if (msgAttr != null) {
            stmt.bindString(14, msgAttr);
        }

        String msgSummary = entity.getMsgSummary();
        if (msgSummary != null) {
            stmt.bindString(15, msgSummary);
        }

        String errorPrompt = entity.getErrorPrompt();
        if (errorPrompt != null) {
            stmt.bindString(16, errorPrompt);
        }
    }

    /**
     * This overload makes the same bindings for the platform SQLiteStatement. Both overloads must
     * stay in step whenever a column is added or reordered.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Msg entity) {
        if (PatchProxy.proxy(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 15168, new Class[]{SQLiteStatement.class, Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getLocalMsgId());
        stmt.bindLong(4, entity.getConvId());
        stmt.bindLong(5, entity.getSendTime());

        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(6, msgContent);
        }

        String msgFrom = entity.getMsgFrom();
        if (msgFrom != null) {
            stmt.bindString(7, msgFrom);
        }
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getReceiptTime());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(10, filePath);
        }
        stmt.bindLong(11, entity.getMarkReadedTime());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getHidden());

        String msgAttr = entity.getMsgAttr();
        if (msgAttr != null) {
            stmt.bindString(14, msgAttr);
        }

        String msgSummary = entity.getMsgSummary();
        if (msgSummary != null) {
            stmt.bindString(15, msgSummary);
        }

        String errorPrompt = entity.getErrorPrompt();
        if (errorPrompt != null) {
            stmt.bindString(16, errorPrompt);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 15169, new Class[]{Cursor.class, Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // offset is the cursor index of this entity's first column, so the key sits at offset + 0.
        // A NULL ID yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Msg readEntity(Cursor cursor, int offset) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 15170, new Class[]{Cursor.class, Integer.TYPE}, Msg.class);
        if (patchProxyResult.isSupported) {
            return (Msg) patchProxyResult.result;
        }
        // Arguments follow the Properties ordinals. Only the nullable TEXT columns are checked
        // with isNull; the NOT NULL integer columns are read directly. With offset 3, for example,
        // convId comes from cursor column 6.
        Msg entity = new Msg(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.getLong(offset + 1), // msgId
                cursor.getLong(offset + 2), // localMsgId
                cursor.getLong(offset + 3), // convId
                cursor.getLong(offset + 4), // sendTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msgContent
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgFrom
                cursor.getInt(offset + 7), // msgType
                cursor.getLong(offset + 8), // receiptTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // filePath
                cursor.getLong(offset + 10), // markReadedTime
                cursor.getInt(offset + 11), // status
                cursor.getInt(offset + 12), // hidden
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // msgAttr
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // msgSummary
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // errorPrompt
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Msg entity, int offset) {
        if (PatchProxy.proxy(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 15171, new Class[]{Cursor.class, Msg.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This overwrites every field of an existing instance, including its id, using the same
        // column-to-field mapping as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setLocalMsgId(cursor.getLong(offset + 2));
        entity.setConvId(cursor.getLong(offset + 3));
        entity.setSendTime(cursor.getLong(offset + 4));
        entity.setMsgContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgFrom(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgType(cursor.getInt(offset + 7));
        entity.setReceiptTime(cursor.getLong(offset + 8));
        entity.setFilePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMarkReadedTime(cursor.getLong(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setHidden(cursor.getInt(offset + 12));
        entity.setMsgAttr(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMsgSummary(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setErrorPrompt(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    public final String updateKeyAfterInsert(Msg entity, long rowId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 15172, new Class[]{Msg.class, Long.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The key is the caller-supplied text id, so the rowId reported by SQLite is ignored and
        // the entity is left unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(Msg entity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15173, new Class[]{Msg.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Msg entity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15174, new Class[]{Msg.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Returns true whenever the id is non-null, whatever its content.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true marks Msg entities as updatable through this DAO.
        return true;
    }

}
