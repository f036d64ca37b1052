// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/** A compiled statement whose ? placeholders are bound by 1-based index. */
public class DatabaseStatement {
    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindStringOrNull(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** Float and Double bind as REAL, other numbers as INTEGER. */
    public void bindNumberOrNull(int index, Number value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Double || value instanceof Float) {
            statement.bindDouble(index, value.doubleValue());
        } else {
            statement.bindLong(index, value.longValue());
        }
    }

    /** Returns the new row id, or -1 when nothing was inserted. */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /** Returns the number of rows changed. */
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
