// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition of a WHERE clause. */
public interface SQLOperator {
    /** Appends the condition's SQL, with ? for each value, and adds the values to args in order. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
