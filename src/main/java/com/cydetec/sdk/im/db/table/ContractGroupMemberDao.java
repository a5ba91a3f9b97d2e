/*
 * Maps ContractGroupMember objects to and from the CONTRACT_GROUP_MEMBER table, which has three
 * TEXT columns with the string ID as primary key, on top of greenDAO's AbstractDao. The base DAO
 * calls bindValues when writing rows and readKey/readEntity when loading them. The "deep" methods
 * build one SELECT that LEFT JOINs USER on UC_ID, read the member columns first and the user
 * columns after them, and attach the resulting User to the member. Every patchable method first
 * asks PatchProxy; when it reports the call as supported, its result is returned and the body
 * below is skipped.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "CONTRACT_GROUP_MEMBER".
*/
public class ContractGroupMemberDao extends AbstractDao<ContractGroupMember, String> {

    /**
     * Static, so one redirect is shared by every instance; it is passed to each PatchProxy.proxy
     * call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "CONTRACT_GROUP_MEMBER";

    /**
     * Properties of entity ContractGroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..2 match the cursor offsets read in readEntity and, plus one, the 1-based
         * bind indexes in bindValues: GroupId is ordinal 1, cursor offset+1, bind index 2.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property UcId = new Property(2, String.class, "ucId", false, "UC_ID");
    }

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays
     * null, and attachEntity, getSelectDeep and loadCurrentDeep all use it.
     */
    private DaoSession daoSession;

    /**
     * Built lazily once under the DAO's lock in _queryContractGroup_Members and reused afterwards.
     */
    private Query<ContractGroupMember> contractGroup_MembersQuery;

    public ContractGroupMemberDao(DaoConfig config) {
        super(config);
    }
    
    public ContractGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The boolean is passed boxed as a Byte, 1 for true and 0 for false; a supported proxy
        // result means no SQL is executed.
        if (PatchProxy.proxy(new Object[]{db,new Byte(ifNotExists?(byte) 1:(byte) 0)}, null, changeQuickRedirect, true, 15055, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With true the statement becomes CREATE TABLE IF NOT EXISTS "CONTRACT_GROUP_MEMBER"
        // (...), so repeating it on an existing table does not raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTRACT_GROUP_MEMBER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"UC_ID\" TEXT);"); // 2: ucId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        if (PatchProxy.proxy(new Object[]{db,new Byte(ifExists?(byte) 1:(byte) 0)}, null, changeQuickRedirect, true, 15056, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For example, ifExists=true gives DROP TABLE IF EXISTS "CONTRACT_GROUP_MEMBER".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTRACT_GROUP_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ContractGroupMember entity) {
        if (PatchProxy.proxy(new Object[]{stmt,entity}, this, changeQuickRedirect, false, 15057, new Class[]{DatabaseStatement.class, ContractGroupMember.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null fields are skipped rather than bound, so clearing first makes each skipped slot
        // bind NULL instead of keeping a value left from the previous entity on this reused
        // statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Indexes 1, 2, 3 follow the column order ID, GROUP_ID, UC_ID used in createTable.
            stmt.bindString(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(3, ucId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ContractGroupMember entity) {
        if (PatchProxy.proxy(new Object[]{stmt,entity}, this, changeQuickRedirect, false, 15058, new Class[]{SQLiteStatement.class, ContractGroupMember.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same binding as the DatabaseStatement overload; the two must be kept identical when
        // columns change.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(3, ucId);
        }
    }

    @Override
    public final void attachEntity(ContractGroupMember entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15059, new Class[]{ContractGroupMember.class}, Void.TYPE).isSupported) {
            return;
        }
        // The session handed over here is null if the DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor,new Integer(offset)}, this, changeQuickRedirect, false, 15060, new Class[]{Cursor.class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads the key from column offset+0, so the same method works when member columns sit
        // after other columns; SQL NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContractGroupMember readEntity(Cursor cursor, int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor,new Integer(offset)}, this, changeQuickRedirect, false, 15061, new Class[]{Cursor.class, int.class}, ContractGroupMember.class);
        if (result.isSupported) {
            return (ContractGroupMember) result.result;
        }
        // Column order must match Properties and createTable; in the deep SELECT the member starts
        // at offset 0 and the joined User at offset 3.
        ContractGroupMember entity = new ContractGroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // ucId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContractGroupMember entity, int offset) {
        if (PatchProxy.proxy(new Object[]{cursor,entity,new Integer(offset)}, this, changeQuickRedirect, false, 15062, new Class[]{Cursor.class, ContractGroupMember.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Overwrites all three fields, including setting them to null where the cursor holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUcId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public final String updateKeyAfterInsert(ContractGroupMember entity, long rowId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity,new Long(rowId)}, this, changeQuickRedirect, false, 15063, new Class[]{ContractGroupMember.class, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The SQLite rowId is ignored because the key is the entity's own text ID, not an
        // autoincrement value.
        return entity.getId();
    }
    
    @Override
    public String getKey(ContractGroupMember entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15064, new Class[]{ContractGroupMember.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContractGroupMember entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15065, new Class[]{ContractGroupMember.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only a non-null ID counts as having a key; unlike getKey, the entity itself must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "members" to-many relationship of ContractGroup. */
    public List<ContractGroupMember> _queryContractGroup_Members(String groupId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 15066, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List<ContractGroupMember>) result.result;
        }
        // The lock ensures the shared Query is built only once; forCurrentThread then gives each
        // thread its own copy, so setParameter on one thread does not alter another's query.
        synchronized (this) {
            if (contractGroup_MembersQuery == null) {
                QueryBuilder<ContractGroupMember> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the actual group ID is set per call at the
                // setParameter step below.
                queryBuilder.where(Properties.GroupId.eq(null));
                contractGroup_MembersQuery = queryBuilder.build();
            }
        }
        Query<ContractGroupMember> query = contractGroup_MembersQuery.forCurrentThread();
        // For groupId "g1" the query lists rows whose GROUP_ID equals "g1".
        query.setParameter(0, groupId);
        return query.list();
    }

    private String selectDeep;

    public String getSelectDeep() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15067, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Alias T covers member columns and T0 covers USER columns; member columns come first,
            // so the user columns begin at index getAllColumns().length.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM CONTRACT_GROUP_MEMBER T");
            builder.append(" LEFT JOIN USER T0 ON T.\"UC_ID\"=T0.\"UC_ID\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    public ContractGroupMember loadCurrentDeep(Cursor cursor, boolean lock) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor,new Byte(lock?(byte) 1:(byte) 0)}, this, changeQuickRedirect, false, 15068, new Class[]{Cursor.class, Boolean.TYPE}, ContractGroupMember.class);
        if (result.isSupported) {
            return (ContractGroupMember) result.result;
        }
        // Offset 0 reads the member columns; lock=true makes loadCurrent handle identity-scope
        // locking itself.
        ContractGroupMember entity = loadCurrent(cursor, 0, lock);

        // With three member columns, the User is read from cursor index 3 onward.
        int offset = getAllColumns().length;

        // Because of the LEFT JOIN, a member with no matching USER row reads NULL values in these
        // user columns.
        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);

        return entity;    
    }

    public ContractGroupMember loadDeep(Long key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 15069, new Class[]{Long.class}, ContractGroupMember.class);
        if (result.isSupported) {
            return (ContractGroupMember) result.result;
        }
        // Throws unless the table has exactly one primary-key column, which the single-element key
        // array below relies on.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key's string form fills the single ? placeholder produced by appendColumnsEqValue
        // for T's primary-key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null, more than one row throws with the row count, and the finally
            // block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock=true because this single load runs outside any identity-scope lock taken here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new ContractGroupMember objects. */
    public List<ContractGroupMember> loadAllDeepFromCursor(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 15070, new Class[]{Cursor.class}, List.class);
        if (result.isSupported) {
            return (List<ContractGroupMember>) result.result;
        }
        // The list is presized to the row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<ContractGroupMember> list = new ArrayList<ContractGroupMember>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop with room reserved for count entries,
            // which is why each loadCurrentDeep call passes lock=false; the finally block unlocks
            // even if a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    public List<ContractGroupMember> loadDeepAllAndCloseCursor(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 15071, new Class[]{Cursor.class}, List.class);
        if (result.isSupported) {
            return (List<ContractGroupMember>) result.result;
        }
        try {
            // The cursor is closed whether loading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ContractGroupMember> queryDeep(String where, String... selectionArg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{where,selectionArg}, this, changeQuickRedirect, false, 15072, new Class[]{String.class, String[].class}, List.class);
        if (result.isSupported) {
            return (List<ContractGroupMember>) result.result;
        }
        // The where text is appended right after the SELECT's trailing space, so it must start
        // with its own keyword, e.g. "WHERE T.\"GROUP_ID\"=?" with "g1"; both tables have UC_ID,
        // so columns need the T or T0 prefix.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
