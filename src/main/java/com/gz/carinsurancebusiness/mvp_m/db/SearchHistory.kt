/*
 * Mutable data class whose three fields are nullable and default to null.
 */
package com.gz.carinsurancebusiness.mvp_m.db

data class SearchHistory(
    var id: Long? = null,
    var content: String? = null,
    var date: Long? = null
)
