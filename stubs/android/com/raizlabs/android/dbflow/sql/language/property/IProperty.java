// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql.language.property;

/** A column usable in a query. */
public interface IProperty {
    /** The quoted column name, e.g. `date`. */
    String getQuery();
}
