// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.rx2.language;

import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;

import java.util.List;

import io.reactivex.Single;

/**
 * Runs a query when subscribed to, on the subscribing thread unless a scheduler is given with
 * subscribeOn.
 */
public class RXModelQueriable<T> {
    private final ModelQueriable<T> queriable;

    public RXModelQueriable(ModelQueriable<T> queriable) {
        this.queriable = queriable;
    }

    public Single<List<T>> queryList() {
        return Single.fromCallable(queriable::queryList);
    }
}
