// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Writes single models with the statements and bindings of their {@link ModelAdapter}. */
public class ModelSaver<T> {
    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    /** Updates the row when the model exists and the update changes a row; otherwise inserts. */
    public boolean save(T model, DatabaseWrapper wrapper) {
        if (modelAdapter.exists(model, wrapper) && update(model, wrapper)) {
            return true;
        }
        return insert(model, wrapper) > -1;
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    /** Inserts every column; returns the row id, or -1. */
    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getCompiledStatementQuery());
        try {
            modelAdapter.bindToStatement(statement, model);
            return afterInsert(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    long afterInsert(T model, long id) {
        if (id > -1) {
            modelAdapter.updateAutoIncrement(model, id);
        }
        return id;
    }
}
