// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Map;

/**
 * Keeps the application context and every registered {@link DatabaseDefinition}, and finds the
 * definition and {@link ModelAdapter} of a table class. Register the app's holder with
 * {@link #initModule(Class)}; {@link #init(Context)} gives the context the databases open with.
 */
public final class FlowManager {
    private static final DatabaseHolder GLOBAL = new DatabaseHolder();
    private static volatile Context context;

    private FlowManager() {
    }

    /** Sets the context the databases are opened with. Databases open lazily, on first use. */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** Creates the holder through its no-argument constructor and registers its definitions. */
    public static synchronized void initModule(Class<? extends DatabaseHolder> holderClass) {
        DatabaseHolder holder;
        try {
            holder = holderClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create database holder " + holderClass.getName(), e);
        }
        for (Map.Entry<Class<?>, DatabaseDefinition> entry : holder.databaseForTableMap.entrySet()) {
            GLOBAL.putDatabaseForTable(entry.getKey(), entry.getValue());
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return context;
    }

    /** The definition whose getAssociatedDatabaseClassFile() is databaseClass. */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = GLOBAL.getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("Database: " + databaseClass.getName() + " is not registered");
        }
        return definition;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = GLOBAL.getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("Model object: " + table.getName()
                    + " is not registered with a Database. Did you forget FlowManager.initModule?");
        }
        return definition;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
