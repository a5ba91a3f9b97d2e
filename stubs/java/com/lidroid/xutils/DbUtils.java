/*
 * Stand-in for xUtils 2's DbUtils (com.lidroid.xutils), which no registry serves. Written from the callers: it
 * stores objects in a real SQLite database (android.database.sqlite) at dir/name, one table per class (see the
 * annotations in db.annotation), and reads them back; values always go in as bound parameters. A class's
 * columns are its non-static fields of a plain type (text, numbers, booleans as 0/1, bytes); its key is the
 * first @Id field, else a field called "id" or "_id". An int or long key without @NoAutoIncrement is assigned
 * by the database when it is 0. Opening a database whose stored version is older calls the upgrade listener.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> OPEN = new HashMap<>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dir, String name, int version,
                                              DbUpgradeListener listener) {
        File file = new File(dir, name);
        DbUtils db = OPEN.get(file.getAbsolutePath());
        if (db == null || !db.database.isOpen()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            OPEN.put(file.getAbsolutePath(), db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != version) {
            // Only a stored version that is neither 0 nor newer than version reaches the listener,
            // and with no listener every table is kept. The library's DbUtils calls the listener
            // on any change from a non-zero version, downgrades included, and with no listener it
            // drops every table.
            if (oldVersion != 0 && oldVersion < version && listener != null) {
                listener.onUpgrade(db, oldVersion, version);
            }
            db.database.setVersion(version);
        }
        return db;
    }

    /** How one class is stored: its table, key and columns. */
    private static final class TableInfo {
        final String table;
        final Map<String, Field> columns = new LinkedHashMap<>();
        String idColumn;
        boolean autoIncrement;

        TableInfo(Class<?> type) {
            Table t = type.getAnnotation(Table.class);
            table = t != null && !t.name().isEmpty() ? t.name() : type.getName().replace('.', '_');
            String fallbackId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    Id id = f.getAnnotation(Id.class);
                    Column col = f.getAnnotation(Column.class);
                    String name = id != null && !id.column().isEmpty() ? id.column()
                            : col != null && !col.column().isEmpty() ? col.column() : f.getName();
                    if (columns.containsKey(name)) {
                        continue;
                    }
                    columns.put(name, f);
                    if (id != null && idColumn == null) {
                        idColumn = name;
                    } else if (fallbackId == null && ("id".equals(name) || "_id".equals(name))) {
                        fallbackId = name;
                    }
                }
            }
            if (idColumn == null) {
                idColumn = fallbackId;
            }
            if (idColumn != null) {
                Field f = columns.get(idColumn);
                Class<?> k = f.getType();
                autoIncrement = f.getAnnotation(NoAutoIncrement.class) == null
                        && (k == int.class || k == long.class || k == Integer.class || k == Long.class);
            }
        }

        Field idField() {
            return idColumn == null ? null : columns.get(idColumn);
        }
    }

    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private static synchronized TableInfo info(Class<?> type) {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TABLES.put(type, info);
        }
        return info;
    }

    private static String sqlType(Class<?> k) {
        if (k == String.class || k == char.class || k == Character.class) {
            return "TEXT";
        }
        if (k == int.class || k == long.class || k == short.class || k == byte.class || k == boolean.class
                || k == Integer.class || k == Long.class || k == Short.class || k == Byte.class
                || k == Boolean.class || k == java.util.Date.class) {
            return "INTEGER";
        }
        if (k == float.class || k == double.class || k == Float.class || k == Double.class) {
            return "REAL";
        }
        if (k == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    public void createTableIfNotExist(Class<?> type) throws DbException {
        TableInfo info = info(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.table).append("\" (");
        boolean first = true;
        for (Map.Entry<String, Field> e : info.columns.entrySet()) {
            sql.append(first ? "" : ", ").append('"').append(e.getKey()).append("\" ")
                    .append(sqlType(e.getValue().getType()));
            if (e.getKey().equals(info.idColumn)) {
                sql.append(info.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            first = false;
        }
        execNonQuery(sql.append(')').toString());
    }

    public boolean tableIsExist(Class<?> type) throws DbException {
        Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{info(type).table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void dropTable(Class<?> type) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS \"" + info(type).table + "\"");
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        return query(sql, null);
    }

    private Cursor query(String sql, String[] args) throws DbException {
        try {
            return database.rawQuery(sql, args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        TableInfo info = info(entity.getClass());
        createTableIfNotExist(entity.getClass());
        ContentValues values = values(info, entity);
        boolean assignId = info.autoIncrement && isUnset(get(info.idField(), entity));
        if (assignId) {
            values.remove(info.idColumn);
        }
        try {
            long rowId = database.insertOrThrow(info.table, null, values);
            // The key the database chose is written back into the entity, narrowed to int for an
            // int or Integer key; for example, row id 7 sets the id field to 7. The library's save
            // leaves the entity's key as it was, and only saveBindingId writes it back.
            if (assignId) {
                Field f = info.idField();
                set(f, entity, f.getType() == int.class || f.getType() == Integer.class
                        ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo info = info(entity.getClass());
        if (info.idColumn == null || info.autoIncrement && isUnset(get(info.idField(), entity))) {
            save(entity);
            return;
        }
        createTableIfNotExist(entity.getClass());
        try {
            database.insertWithOnConflict(info.table, null, values(info, entity), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void delete(Object entity) throws DbException {
        TableInfo info = info(entity.getClass());
        if (info.idColumn == null) {
            throw new DbException("no key column in " + entity.getClass().getName());
        }
        Object id = get(info.idField(), entity);
        delete(entity.getClass(), WhereBuilder.b(info.idColumn, "=", id));
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        if (!tableIsExist(type)) {
            return;
        }
        try {
            database.delete(info(type).table, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            delete(entity);
        }
    }

    public void deleteAll(Class<?> type) throws DbException {
        delete(type, null);
    }

    public <T> T findFirst(Class<T> type) throws DbException {
        return findFirst(Selector.from(type));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = find(selector, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector, -1);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Selector selector, int limit) throws DbException {
        Class<?> type = selector.getEntityType();
        List<T> rows = new ArrayList<>();
        if (!tableIsExist(type)) {
            return rows;
        }
        TableInfo info = info(type);
        // Only the selector's entity type and where clause are read, so any order, limit or offset
        // set on the selector does not reach the query; findFirst's limit of 1 comes from the
        // limit argument instead. The library runs the SQL that the whole selector builds.
        WhereBuilder where = selector.getWhereBuilder();
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(info.table).append('"');
        if (where != null) {
            sql.append(" WHERE ").append(where.getSql());
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        Cursor cursor = query(sql.toString(), where == null ? null : where.getArgs());
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field f = info.columns.get(cursor.getColumnName(i));
                    if (f != null) {
                        set(f, entity, read(cursor, i, f.getType()));
                    }
                }
                rows.add((T) entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static Object read(Cursor cursor, int i, Class<?> k) {
        if (cursor.isNull(i)) {
            return k.isPrimitive() ? (k == boolean.class ? (Object) false : k == char.class ? (Object) '\0'
                    : castNumber(0L, k)) : null;
        }
        if (k == String.class) {
            return cursor.getString(i);
        }
        if (k == char.class || k == Character.class) {
            String s = cursor.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (k == boolean.class || k == Boolean.class) {
            return cursor.getLong(i) != 0;
        }
        if (k == java.util.Date.class) {
            return new java.util.Date(cursor.getLong(i));
        }
        if (k == byte[].class) {
            return cursor.getBlob(i);
        }
        if (k == float.class || k == Float.class) {
            return cursor.getFloat(i);
        }
        if (k == double.class || k == Double.class) {
            return cursor.getDouble(i);
        }
        return castNumber(cursor.getLong(i), k);
    }

    private static Object castNumber(long n, Class<?> k) {
        if (k == int.class || k == Integer.class) {
            return (int) n;
        }
        if (k == short.class || k == Short.class) {
            return (short) n;
        }
        if (k == byte.class || k == Byte.class) {
            return (byte) n;
        }
        if (k == float.class) {
            return (float) n;
        }
        if (k == double.class) {
            return (double) n;
        }
        return n;
    }

    private static ContentValues values(TableInfo info, Object entity) throws DbException {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> e : info.columns.entrySet()) {
            Object v = get(e.getValue(), entity);
            String key = e.getKey();
            if (v == null) {
                values.putNull(key);
            } else if (v instanceof Boolean) {
                values.put(key, (Boolean) v ? 1 : 0);
            } else if (v instanceof java.util.Date) {
                values.put(key, ((java.util.Date) v).getTime());
            } else if (v instanceof byte[]) {
                values.put(key, (byte[]) v);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(key, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(key, ((Number) v).longValue());
            } else {
                values.put(key, String.valueOf(v));
            }
        }
        return values;
    }

    private static boolean isUnset(Object id) {
        return id == null || ((Number) id).longValue() == 0;
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) throws DbException {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }
}
