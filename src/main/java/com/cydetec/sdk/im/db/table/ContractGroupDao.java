/*
 * Maps ContractGroup objects to the CONTRACT_GROUP SQLite table for AbstractDao, keyed by the
 * String groupId. The Properties indexes 0 to 4 fix the column order. createTable, both bindValues
 * overloads (bind positions 1 to 5) and both readEntity overloads (cursor offset plus 0 to 4) must
 * all follow that order. attachEntity passes the DAO's session into entities so their entity-level
 * calls work. Booleans are stored as INTEGER 1 or 0, and null strings are left unbound so they
 * become SQL NULL.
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
 * DAO for table "CONTRACT_GROUP".
*/
public class ContractGroupDao extends AbstractDao<ContractGroup, String> {

    /**
     * Read by each PatchProxy.proxy call below; a supporting patch short-circuits the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Table name, also written literally into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "CONTRACT_GROUP";

    /**
     * Properties of entity ContractGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks groupId as the primary key; changing any index here requires
         * matching changes in createTable, bindValues and readEntity.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        /**
         * The int and boolean columns are NOT NULL in createTable, so they are bound and read
         * without null checks.
         */
        public final static Property MemberCount = new Property(2, int.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property GroupCategoryName = new Property(3, String.class, "groupCategoryName", false, "GROUP_CATEGORY_NAME");
        public final static Property IsSystemGroupCategory = new Property(4, boolean.class, "isSystemGroupCategory", false, "IS_SYSTEM_GROUP_CATEGORY");
    }

    /**
     * Session handed to entities in attachEntity; it stays null when the single-argument
     * constructor is used, so entities attached through that DAO cannot resolve members.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null; see attachEntity.
     */
    public ContractGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ContractGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        if (PatchProxy.proxy(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15038, new Class[]{Database.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTRACT_GROUP\" (" + //
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: groupId
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"MEMBER_COUNT\" INTEGER NOT NULL ," + // 2: memberCount
                "\"GROUP_CATEGORY_NAME\" TEXT," + // 3: groupCategoryName
                "\"IS_SYSTEM_GROUP_CATEGORY\" INTEGER NOT NULL );"); // 4: isSystemGroupCategory
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        if (PatchProxy.proxy(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15039, new Class[]{Database.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // For example, ifExists true gives DROP TABLE IF EXISTS "CONTRACT_GROUP".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTRACT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ContractGroup entity) {
        if (PatchProxy.proxy(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 15040, new Class[]{DatabaseStatement.class, ContractGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first matters because a statement is reused across entities: a null field skips
        // its bind, and without the clear the previous entity's value would stay at that position.
        stmt.clearBindings();
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        // Bound even when zero, since the column is NOT NULL.
        stmt.bindLong(3, entity.getMemberCount());
 
        String groupCategoryName = entity.getGroupCategoryName();
        if (groupCategoryName != null) {
            stmt.bindString(4, groupCategoryName);
        }
        // true is stored as 1 and false as 0; readEntity maps any non-zero value back to true.
        stmt.bindLong(5, entity.getIsSystemGroupCategory() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ContractGroup entity) {
        // Same bindings as the DatabaseStatement overload but for a raw SQLiteStatement, so the
        // two bodies must stay identical.
        if (PatchProxy.proxy(new Object[]{stmt, entity}, this, changeQuickRedirect, false, 15041, new Class[]{SQLiteStatement.class, ContractGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        stmt.clearBindings();
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        stmt.bindLong(3, entity.getMemberCount());
 
        String groupCategoryName = entity.getGroupCategoryName();
        if (groupCategoryName != null) {
            stmt.bindString(4, groupCategoryName);
        }
        stmt.bindLong(5, entity.getIsSystemGroupCategory() ? 1L: 0L);
    }

    @Override
    public final void attachEntity(ContractGroup entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15042, new Class[]{ContractGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base attach runs first, then the entity receives the session that its getMembers,
        // delete, refresh and update calls need.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 15043, new Class[]{Cursor.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // offset is where this entity's columns start in the cursor, so the key sits at offset +
        // 0; a NULL key returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ContractGroup readEntity(Cursor cursor, int offset) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 15044, new Class[]{Cursor.class, Integer.TYPE}, ContractGroup.class);
        if (proxyResult.isSupported) {
            return (ContractGroup) proxyResult.result;
        }
        // Reads offset + 0 to 4 in Properties order; nullable text is checked with isNull first,
        // while the NOT NULL count and flag are read directly, so a stored 1 at offset + 4 gives
        // true.
        ContractGroup entity = new ContractGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.getInt(offset + 2), // memberCount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupCategoryName
            cursor.getShort(offset + 4) != 0 // isSystemGroupCategory
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContractGroup entity, int offset) {
        if (PatchProxy.proxy(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 15045, new Class[]{Cursor.class, ContractGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Fills an existing instance in place, using the same column mapping as the constructor
        // path above.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberCount(cursor.getInt(offset + 2));
        entity.setGroupCategoryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsSystemGroupCategory(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    public final String updateKeyAfterInsert(ContractGroup entity, long rowId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 15046, new Class[]{ContractGroup.class, Long.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The key is the text groupId the caller supplied, so the SQLite rowId is ignored and the
        // existing id is returned.
        return entity.getGroupId();
    }
    
    @Override
    public String getKey(ContractGroup entity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15047, new Class[]{ContractGroup.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ContractGroup entity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15048, new Class[]{ContractGroup.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Expects a non-null entity; returns true only when a groupId is set.
        return entity.getGroupId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true marks entities of this type as updatable through update and refresh.
        return true;
    }
    
}
