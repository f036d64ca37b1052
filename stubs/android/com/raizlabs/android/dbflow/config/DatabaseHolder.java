// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps table classes and database classes to their {@link DatabaseDefinition}. An app subclasses
 * it and creates its definitions in the constructor, passing this holder to each; the definitions
 * register their tables here through {@link DatabaseDefinition#addModelAdapter}.
 */
public class DatabaseHolder {
    final Map<Class<?>, DatabaseDefinition> databaseForTableMap = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTableMap.get(table);
    }

    /** The definition whose getAssociatedDatabaseClassFile() is databaseClass, or null. */
    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseDefinitionMap.get(databaseClass);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTableMap.put(table, databaseDefinition);
        databaseDefinitionMap.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }
}
