// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Saver for tables with an auto-increment key: a model whose id is null or not positive is
 * inserted without the id, and the id SQLite assigns is written back to it.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = getModelAdapter();
        Number id = adapter.getAutoIncrementingId(model);
        if (id != null && id.longValue() > 0) {
            return super.insert(model, wrapper);
        }
        DatabaseStatement statement = wrapper.compileStatement(adapter.getInsertStatementQuery());
        try {
            adapter.bindToInsertStatement(statement, model, 0);
            return afterInsert(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }
}
