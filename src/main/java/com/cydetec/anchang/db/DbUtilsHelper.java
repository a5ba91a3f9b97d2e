/*
 * Opens the app's xUtils database under the app files directory and makes sure its entity tables
 * exist. The static updateTable adds columns for fields that an existing table lacks. The
 * constructor passes database version 1 and an upgrade listener. It then creates seven tables if
 * they are missing, in one try block, so a DbException is printed rather than thrown, and any
 * tables after the failing one are not created.
 */
package com.cydetec.anchang.db;

import android.content.Context;
import android.database.Cursor;

import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 升级数据库时，在 onUpgrade 里调用 updateTable(db, 表类)，把新增字段补到对应的表中。
 */
public class DbUtilsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the public handle that callers use for all queries on this database.
     */
    public DbUtils dbUtils;// 数据库

    public DbUtilsHelper(final Context mContext, String dbname) {
        // Logs the full directory path, for example the files directory followed by "/" and
        // dbname.
        LogUtils.e("__" + mContext.getFilesDir().getAbsolutePath() + "/" + dbname);
        // The path built from dbname goes in as the database directory, and the database file name
        // is fixed as "anchang".
        dbUtils = DbUtils.create(mContext, mContext.getFilesDir().getAbsolutePath() + "/" + dbname,
                "anchang", 1, new DbUtils.DbUpgradeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Called by DbUtils with the stored and requested versions. Only the exact
                    // pair 1 and 2 does anything. Any other pair leaves the tables as they are.
                    public void onUpgrade(DbUtils utils, int oldVersion, int newVersion) {
                        if (PatchProxy.proxy(new Object[]{utils, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)},
                                this, changeQuickRedirect, false, 5402,
                                new Class[]{DbUtils.class, int.class, int.class}, void.class).isSupported) {
                            return;
                        }
                        List<Readlist> list = null;
                        if (oldVersion == 1 && newVersion == 2) {
                            try {
                                // Reads the row with id "1" into memory first, then drops and
                                // recreates the Readlist table so that it matches the current
                                // class. After that, only that one row is saved back. Any other
                                // rows are lost.
                                list = utils.findAll(Selector.from(Readlist.class).where("id", "=", "1"));
                                Readlist readlist = list.get(0);
                                utils.dropTable(Readlist.class);
                                utils.createTableIfNotExist(Readlist.class);
                                // Sets the id back to 1 so the saved row keeps the key it had
                                // before the drop.
                                readlist.setId(1);
                                utils.save(readlist);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        try {
            // Creation runs in this order. A DbException from one call skips all of the calls
            // after it.
            dbUtils.createTableIfNotExist(Common.class);
            dbUtils.createTableIfNotExist(AgentShare.class);
            dbUtils.createTableIfNotExist(BatchAgentShare.class);
            dbUtils.createTableIfNotExist(Preferential.class);

            dbUtils.createTableIfNotExist(ProjectMarketingControl.class);
            dbUtils.createTableIfNotExist(ProjectOtherInformation.class);
            dbUtils.createTableIfNotExist(ProjectKeyInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 为表中缺少的字段补加列。
     */
    public static void updateTable(DbUtils db, Class<?> entityClass) {
        // Static method, so the patch check passes a null receiver and true.
        if (PatchProxy.proxy(new Object[]{db, entityClass}, null, changeQuickRedirect, true, 5401,
                new Class[]{DbUtils.class, Class.class}, void.class).isSupported) {
            return;
        }
        try {
            // If the table is missing, the method does nothing.
            if (db.tableIsExist(entityClass)) {
                // The table name comes from the table annotation (Common's is "common"), or else
                // from the class name with '_' for '.', as DbUtils names the table.
                Table table = entityClass.getAnnotation(Table.class);
                String name = table != null && !table.name().isEmpty() ? table.name() : entityClass.getName().replace(".", "_");
                // The query is used only to read column names from the cursor. No row data is
                // read.
                String sql = "select * from " + name;
                Map<String, String> map = new HashMap<>();
                Cursor cursor = db.execQuery(sql);
                int length = cursor.getColumnCount();
                for (int i = 0; i < length; i++) {
                    // Column names are stored as both key and value. Only the keys are checked
                    // below.
                    map.put(cursor.getColumnName(i), cursor.getColumnName(i));
                }
                // The cursor is closed before any ALTER statement runs on the same table.
                cursor.close();
                // getDeclaredFields includes private and static fields. They are matched by Java
                // field name, not by the column name in the annotation.
                Field[] fields = entityClass.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    if (!map.containsKey(fields[i].getName())) {
                        map.put(fields[i].getName(), fields[i].getName());
                        // Class.toString gives "class java.lang.String" for String and bare names
                        // such as "int" for primitives. So String becomes TEXT, and int, long and
                        // boolean become INTEGER. Fields of other types, such as Boolean, float or
                        // the static patch slot, get no column.
                        if (fields[i].getType().toString().equals("class java.lang.String")) {
                            sql = "alter table " + name + " add " + fields[i].getName() + " TEXT ";
                            db.execNonQuery(sql);
                        } else if (fields[i].getType().toString().equals("int") ||
                                fields[i].getType().toString().equals("long") ||
                                fields[i].getType().toString().equals("boolean")) {
                            sql = "alter table " + name + " add " + fields[i].getName() + " INTEGER ";
                            db.execNonQuery(sql);
                        }
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
