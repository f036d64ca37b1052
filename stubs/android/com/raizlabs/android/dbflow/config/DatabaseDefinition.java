// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One SQLite database: its name, version and tables. A subclass registers each table's
 * {@link ModelAdapter} with {@link #addModelAdapter} in its constructor. The file
 * getDatabaseName() + ".db" is opened on first use with FlowManager's context; creating or
 * upgrading it runs every registered adapter's getCreationQuery().
 */
public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private OpenHelper helper;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    /** The class that names this database, the key of FlowManager.getDatabase(Class). */
    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    /**
     * Opens (and creates or upgrades) the database. A new FlowManager context, as each
     * Robolectric test brings, opens it afresh with that context.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        Context context = FlowManager.getContext();
        if (helper == null || helper.context != context) {
            if (helper != null) {
                try {
                    helper.close();
                } catch (RuntimeException alreadyClosed) {
                    // the old context's database may be gone already
                }
            }
            helper = new OpenHelper(context, this);
        }
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        final Context context;
        private final DatabaseDefinition definition;

        OpenHelper(Context context, DatabaseDefinition definition) {
            super(context, definition.getDatabaseName() + ".db", null, definition.getDatabaseVersion());
            this.context = context;
            this.definition = definition;
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(definition.isForeignKeysSupported());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        /** No migrations: tables added since the old version are created, existing ones kept. */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            for (ModelAdapter<?> adapter : definition.modelAdapters.values()) {
                db.execSQL(adapter.getCreationQuery());
            }
        }
    }
}
