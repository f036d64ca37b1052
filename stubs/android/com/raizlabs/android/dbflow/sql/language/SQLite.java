// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

/** Entry point of the query language: SQLite.select().from(Table.class)... */
public final class SQLite {
    private SQLite() {
    }

    /** SELECT * */
    public static Select select() {
        return new Select(false);
    }

    /** SELECT COUNT(*) */
    public static Select selectCountOf() {
        return new Select(true);
    }
}
