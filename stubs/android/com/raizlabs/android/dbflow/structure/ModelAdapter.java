// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * The SQL and bindings of one table (a generated *_Table class), and the save/delete of its
 * models through that table's {@link ModelSaver}.
 */
public abstract class ModelAdapter<T> {
    private ModelSaver<T> modelSaver;

    /** The adapter is registered by the definition's addModelAdapter; it keeps nothing of it. */
    public ModelAdapter(DatabaseDefinition databaseDefinition) {
    }

    public abstract Class<T> getModelClass();

    /** The quoted table name, e.g. `SearchHistory`. */
    public abstract String getTableName();

    public abstract String getCreationQuery();

    /** INSERT without the auto-increment column. */
    public abstract String getInsertStatementQuery();

    /** INSERT of every column. */
    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract IProperty[] getAllColumnProperties();

    public abstract Property getProperty(String columnName);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    /** Binds the columns of getInsertStatementQuery() from index start + 1. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    /** Binds the columns of getCompiledStatementQuery(). */
    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    /** A new empty model, made with the model class's no-argument constructor. */
    public T newInstance() {
        try {
            return getModelClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + getModelClass().getName(), e);
        }
    }

    /** Called after an insert with the row id SQLite gave; tables without auto-increment ignore it. */
    public void updateAutoIncrement(T model, Number id) {
    }

    public Number getAutoIncrementingId(T model) {
        throw new UnsupportedOperationException(getTableName() + " has no auto-increment column");
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName() + " has no auto-increment column");
    }

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<T>();
    }

    /** Updates the model's row when it exists, else inserts it. Returns whether a row was written. */
    public boolean save(T model, DatabaseWrapper wrapper) {
        return getModelSaver().save(model, wrapper);
    }

    /** Deletes the model's row. Returns whether a row was deleted. */
    public boolean delete(T model, DatabaseWrapper wrapper) {
        return getModelSaver().delete(model, wrapper);
    }

    private synchronized ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }
}
