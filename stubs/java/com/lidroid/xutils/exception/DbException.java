/*
 * Stand-in for xUtils 2's DbException (com.lidroid.xutils), which no registry serves: thrown by DbUtils when a
 * statement or the mapping of a row fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
