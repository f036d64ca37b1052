// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/** An open SQLite database of the platform. */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    /** Runs a query; selectionArgs are bound to its ? placeholders. */
    public FlowCursor rawQuery(String sql, String[] selectionArgs) {
        return new FlowCursor(database.rawQuery(sql, selectionArgs));
    }
}
