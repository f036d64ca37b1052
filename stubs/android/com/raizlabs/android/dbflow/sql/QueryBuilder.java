// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql;

/** SQL text helpers. */
public final class QueryBuilder {
    private QueryBuilder() {
    }

    /** Wraps a name in backticks unless it already is: "id" and "`id`" both give "`id`". */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
