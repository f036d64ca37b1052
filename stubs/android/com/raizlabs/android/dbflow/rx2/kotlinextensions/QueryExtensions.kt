// Stand-in for the DBFlow 4.x library (com.raizlabs.android.dbflow), which the registry does not serve: only the members this app calls.
package com.raizlabs.android.dbflow.rx2.kotlinextensions

import com.raizlabs.android.dbflow.rx2.language.RXModelQueriable
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable

/** Wraps the query so that it runs when its Single is subscribed to. */
fun <T : Any> ModelQueriable<T>.rx(): RXModelQueriable<T> = RXModelQueriable(this)
