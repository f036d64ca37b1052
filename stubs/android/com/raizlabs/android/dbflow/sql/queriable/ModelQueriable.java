// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.sql.queriable;

import java.util.List;

/** A query whose rows load as models. */
public interface ModelQueriable<T> {
    List<T> queryList();
}
