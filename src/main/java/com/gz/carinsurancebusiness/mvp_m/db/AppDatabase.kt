/*
 * Holds one compile-time constant, VERSION, set to 1, and nothing else.
 */
package com.gz.carinsurancebusiness.mvp_m.db

object AppDatabase {
    const val VERSION = 1
}
