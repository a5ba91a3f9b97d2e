/*
 * Stand-in for xUtils 2's WhereBuilder (com.lidroid.xutils), which no registry serves. Written from the callers:
 * b(column, op, value).and(column, op, value)... builds a WHERE clause whose values are bound as parameters.
 * A null value compared with "=" or "!="/"<>" becomes IS NULL / IS NOT NULL; true and false are stored as 1/0.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    private WhereBuilder append(String join, String column, String op, Object value) {
        if (join != null && sql.length() > 0) {
            sql.append(' ').append(join).append(' ');
        }
        sql.append('"').append(column).append('"');
        if (value == null && ("=".equals(op) || "==".equals(op))) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            sql.append(" IS NOT NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
