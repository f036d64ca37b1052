// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

/** The SELECT part of a query; from(...) names the table. */
public class Select {
    final boolean count;

    Select(boolean count) {
        this.count = count;
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<T>(this, table);
    }
}
