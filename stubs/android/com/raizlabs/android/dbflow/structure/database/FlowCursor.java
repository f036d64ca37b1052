// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor that reads columns by name, giving a default when the column is absent or NULL. */
public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    /** The column's text, or null. */
    public String getStringOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getString(index) : null;
    }

    public Long getLongOrDefault(String columnName, Long defValue) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? Long.valueOf(getLong(index)) : defValue;
    }
}
