/*
 * Maps Conv objects to rows of the SQLite table CONV and back through greenDAO. createTable and
 * dropTable manage the table, and the two bindValues overloads write an entity into an insert or
 * update statement. readKey and the readEntity methods rebuild keys or entities from a cursor.
 * Column positions are shared by all of them: Properties ordinal n is SQL column n in createTable,
 * statement parameter n+1 in bindValues and cursor index offset+n when reading, so a column added
 * or moved must change everywhere together. Every method except the constructors and
 * isEntityUpdateable first offers the call to PatchProxy and returns early when the result reports
 * isSupported.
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
 * DAO for table "CONV".
 */
public class ConvDao extends AbstractDao<Conv, Long> {

    /**
     * Table name for this DAO; the SQL in createTable and dropTable spells "CONV" out as a literal
     * rather than reading this constant, so both must agree.
     */
    public static final String TABLENAME = "CONV";
    /**
     * Static hook shared by all instances and passed to every PatchProxy.proxy call below; it
     * stays null unless assigned elsewhere, and a non-null value can take over those methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Properties of entity Conv.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; ConvId
         * is the only key and maps to "_id", which SQLite treats as the row id because createTable
         * declares it INTEGER PRIMARY KEY.
         */
        public final static Property ConvId = new Property(0, long.class, "convId", true, "_id");
        public final static Property ConvType = new Property(1, int.class, "convType", false, "CONV_TYPE");
        public final static Property ConvTitle = new Property(2, String.class, "convTitle", false, "CONV_TITLE");
        public final static Property ConvSubTitle = new Property(3, String.class, "convSubTitle", false, "CONV_SUB_TITLE");
        public final static Property ConvAvatar = new Property(4, String.class, "convAvatar", false, "CONV_AVATAR");
        public final static Property ReadedMsgId = new Property(5, long.class, "readedMsgId", false, "READED_MSG_ID");
        public final static Property LatestMsgId = new Property(6, long.class, "latestMsgId", false, "LATEST_MSG_ID");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(8, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property MemberCount = new Property(9, int.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property Creator = new Property(10, String.class, "creator", false, "CREATOR");
        public final static Property Admin = new Property(11, String.class, "admin", false, "ADMIN");
        public final static Property Hidden = new Property(12, int.class, "hidden", false, "HIDDEN");
        public final static Property DisturbStatus = new Property(13, int.class, "disturbStatus", false, "DISTURB_STATUS");
        public final static Property UnreadMsgCount = new Property(14, int.class, "unreadMsgCount", false, "UNREAD_MSG_COUNT");
        public final static Property LatestMsg = new Property(15, String.class, "latestMsg", false, "LATEST_MSG");
        public final static Property AtStatus = new Property(16, int.class, "atStatus", false, "AT_STATUS");
        public final static Property StickyTopStatus = new Property(17, int.class, "stickyTopStatus", false, "STICKY_TOP_STATUS");
    }


    /**
     * Builds a DAO without a session; DaoSession uses the second constructor, passing itself so
     * the DAO belongs to that session.
     */
    public ConvDao(DaoConfig config) {
        super(config);
    }
    
    public ConvDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The boolean is passed to the proxy boxed as a Byte, 1 for true and 0 for false; when the
        // proxy reports isSupported the table is not created here.
        if (PatchProxy.proxy(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15073, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "CONV", so running
        // it against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for Java primitives are NOT NULL because the entity cannot hold null in them,
        // while TEXT columns allow NULL, which is what bindValues leaves for null strings; the
        // order here must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"CONV\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: convId
                "\"CONV_TYPE\" INTEGER NOT NULL ," + // 1: convType
                "\"CONV_TITLE\" TEXT," + // 2: convTitle
                "\"CONV_SUB_TITLE\" TEXT," + // 3: convSubTitle
                "\"CONV_AVATAR\" TEXT," + // 4: convAvatar
                "\"READED_MSG_ID\" INTEGER NOT NULL ," + // 5: readedMsgId
                "\"LATEST_MSG_ID\" INTEGER NOT NULL ," + // 6: latestMsgId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 8: modifyTime
                "\"MEMBER_COUNT\" INTEGER NOT NULL ," + // 9: memberCount
                "\"CREATOR\" TEXT," + // 10: creator
                "\"ADMIN\" TEXT," + // 11: admin
                "\"HIDDEN\" INTEGER NOT NULL ," + // 12: hidden
                "\"DISTURB_STATUS\" INTEGER NOT NULL ," + // 13: disturbStatus
                "\"UNREAD_MSG_COUNT\" INTEGER NOT NULL ," + // 14: unreadMsgCount
                "\"LATEST_MSG\" TEXT," + // 15: latestMsg
                "\"AT_STATUS\" INTEGER NOT NULL ," + // 16: atStatus
                "\"STICKY_TOP_STATUS\" INTEGER NOT NULL );"); // 17: stickyTopStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Same Byte boxing of the flag as in createTable.
        if (PatchProxy.proxy(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15074, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true
        // the SQL becomes DROP TABLE IF EXISTS "CONV".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONV\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity into a greenDAO DatabaseStatement; the parameter index is the Properties
     * ordinal plus one, so convId is parameter 1 and stickyTopStatus parameter 18.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Conv entity) {
        if (PatchProxy.proxy(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 15075, new Class[]{DatabaseStatement.class, Conv.class}, Void.TYPE).isSupported) {
            return;
        }
        // Statements are reused across entities, so clearing first resets every parameter to NULL;
        // without it a string skipped below would keep the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getConvId());
        // int fields such as convType are widened to long for bindLong and read back with getInt.
        stmt.bindLong(2, entity.getConvType());
 
        String convTitle = entity.getConvTitle();
        // A null title is not bound at all, so parameter 3 stays NULL after clearBindings; the
        // other string fields follow the same rule.
        if (convTitle != null) {
            stmt.bindString(3, convTitle);
        }
 
        String convSubTitle = entity.getConvSubTitle();
        if (convSubTitle != null) {
            stmt.bindString(4, convSubTitle);
        }
 
        String convAvatar = entity.getConvAvatar();
        if (convAvatar != null) {
            stmt.bindString(5, convAvatar);
        }
        stmt.bindLong(6, entity.getReadedMsgId());
        stmt.bindLong(7, entity.getLatestMsgId());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getModifyTime());
        stmt.bindLong(10, entity.getMemberCount());
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(11, creator);
        }
 
        String admin = entity.getAdmin();
        if (admin != null) {
            stmt.bindString(12, admin);
        }
        stmt.bindLong(13, entity.getHidden());
        stmt.bindLong(14, entity.getDisturbStatus());
        stmt.bindLong(15, entity.getUnreadMsgCount());
 
        String latestMsg = entity.getLatestMsg();
        if (latestMsg != null) {
            stmt.bindString(16, latestMsg);
        }
        stmt.bindLong(17, entity.getAtStatus());
        stmt.bindLong(18, entity.getStickyTopStatus());
    }

    /**
     * Same binding as the overload above but for the Android SQLiteStatement; the two bodies must
     * keep the same indexes and null handling.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Conv entity) {
        if (PatchProxy.proxy(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 15076, new Class[]{SQLiteStatement.class, Conv.class}, Void.TYPE).isSupported) {
            return;
        }
        // As in the other overload, this clearing is what turns each skipped null string into
        // NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getConvId());
        stmt.bindLong(2, entity.getConvType());
 
        String convTitle = entity.getConvTitle();
        if (convTitle != null) {
            stmt.bindString(3, convTitle);
        }
 
        String convSubTitle = entity.getConvSubTitle();
        if (convSubTitle != null) {
            stmt.bindString(4, convSubTitle);
        }
 
        String convAvatar = entity.getConvAvatar();
        if (convAvatar != null) {
            stmt.bindString(5, convAvatar);
        }
        stmt.bindLong(6, entity.getReadedMsgId());
        stmt.bindLong(7, entity.getLatestMsgId());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getModifyTime());
        stmt.bindLong(10, entity.getMemberCount());
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(11, creator);
        }
 
        String admin = entity.getAdmin();
        if (admin != null) {
            stmt.bindString(12, admin);
        }
        stmt.bindLong(13, entity.getHidden());
        stmt.bindLong(14, entity.getDisturbStatus());
        stmt.bindLong(15, entity.getUnreadMsgCount());
 
        String latestMsg = entity.getLatestMsg();
        if (latestMsg != null) {
            stmt.bindString(16, latestMsg);
        }
        stmt.bindLong(17, entity.getAtStatus());
        stmt.bindLong(18, entity.getStickyTopStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 15077, new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // The key is the first of the entity's columns, so with offset 0 this reads cursor column
        // 0, the _id value.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Conv readEntity(Cursor cursor, int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 15078, new Class[]{Cursor.class, Integer.TYPE}, Conv.class);
        if (result.isSupported) {
            return (Conv) result.result;
        }
        // Each value comes from cursor index offset+n for Properties ordinal n: with offset 3,
        // when three other columns precede the entity in a joined row, convId is read from column
        // 3 and stickyTopStatus from column 20. Text columns are checked with isNull so NULL
        // becomes a Java null; numeric columns are read directly since the schema makes them NOT
        // NULL.
        Conv entity = new Conv( //
            cursor.getLong(offset + 0), // convId
            cursor.getInt(offset + 1), // convType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // convTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // convSubTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // convAvatar
            cursor.getLong(offset + 5), // readedMsgId
            cursor.getLong(offset + 6), // latestMsgId
            cursor.getLong(offset + 7), // createTime
            cursor.getLong(offset + 8), // modifyTime
            cursor.getInt(offset + 9), // memberCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // creator
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // admin
            cursor.getInt(offset + 12), // hidden
            cursor.getInt(offset + 13), // disturbStatus
            cursor.getInt(offset + 14), // unreadMsgCount
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // latestMsg
            cursor.getInt(offset + 16), // atStatus
            cursor.getInt(offset + 17) // stickyTopStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Conv entity, int offset) {
        if (PatchProxy.proxy(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 15079, new Class[]{Cursor.class, Conv.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Fills an existing entity instead of creating one; every field is overwritten from the
        // cursor, convId included, with the same offset rule as the method above.
        entity.setConvId(cursor.getLong(offset + 0));
        entity.setConvType(cursor.getInt(offset + 1));
        entity.setConvTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConvSubTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConvAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReadedMsgId(cursor.getLong(offset + 5));
        entity.setLatestMsgId(cursor.getLong(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setModifyTime(cursor.getLong(offset + 8));
        entity.setMemberCount(cursor.getInt(offset + 9));
        entity.setCreator(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAdmin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHidden(cursor.getInt(offset + 12));
        entity.setDisturbStatus(cursor.getInt(offset + 13));
        entity.setUnreadMsgCount(cursor.getInt(offset + 14));
        entity.setLatestMsg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAtStatus(cursor.getInt(offset + 16));
        entity.setStickyTopStatus(cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Conv entity, long rowId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 15080, new Class[]{Conv.class, Long.TYPE}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // The row id SQLite returns is the _id value because _id is INTEGER PRIMARY KEY, so
        // storing it in convId keeps the entity in step with its row; the same value is returned
        // boxed as the key.
        entity.setConvId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Conv entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15081, new Class[]{Conv.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // A null entity yields a null key rather than an exception; otherwise the primitive convId
        // is boxed into a Long.
        if(entity != null) {
            return entity.getConvId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Conv entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15082, new Class[]{Conv.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Unless the proxy handles the call, hasKey always throws, so callers cannot use it to
        // tell saved Conv objects from unsaved ones.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
