// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/** A typed column of a table. */
public class Property<T> implements IProperty {
    private final String columnName;

    /** table is the model class the column belongs to; queries name the table themselves. */
    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    /** column = value; a null value gives column IS NULL. */
    public Operator<T> eq(T value) {
        return new Operator<T>(getQuery(), value);
    }
}
