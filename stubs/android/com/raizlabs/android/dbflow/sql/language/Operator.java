// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** column = value, or column IS NULL for a null value. The value is bound, never inlined. */
public class Operator<T> implements SQLOperator {
    private final String column;
    private final T value;

    /** column is the quoted column name. */
    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column);
        if (value == null) {
            query.append(" IS NULL");
        } else {
            query.append("=?");
            args.add(value);
        }
    }
}
