// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one table: conditions (joined with AND) and an ORDER BY, run on the table's
 * database. Values of the conditions are bound as parameters.
 */
public class Where<T> implements ModelQueriable<T> {
    private final Select select;
    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final StringBuilder orderBy = new StringBuilder();

    Where(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.and(operator);
        }
        return this;
    }

    /** Adds an ORDER BY term; later calls order ties of earlier ones. */
    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ")
                .append(property.getQuery())
                .append(ascending ? " ASC" : " DESC");
        return this;
    }

    /** Every matching row as a model, on the table's database. */
    @Override
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> result = new ArrayList<>();
        FlowCursor cursor = query(adapter, FlowManager.getWritableDatabaseForTable(table));
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** For a COUNT query, whether the count is above 0; otherwise whether any row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(FlowManager.getModelAdapter(table), wrapper);
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            return !select.count || cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private FlowCursor query(ModelAdapter<T> adapter, DatabaseWrapper wrapper) {
        StringBuilder sql = new StringBuilder(select.count ? "SELECT COUNT(*)" : "SELECT *")
                .append(" FROM ").append(adapter.getTableName());
        List<Object> args = new ArrayList<>();
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        sql.append(orderBy);
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            Object arg = args.get(i);
            selectionArgs[i] = arg instanceof Boolean ? (((Boolean) arg) ? "1" : "0") : String.valueOf(arg);
        }
        return wrapper.rawQuery(sql.toString(), selectionArgs);
    }
}
