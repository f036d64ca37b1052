/*
 * Latitude/longitude pair; either coordinate may be null, so check before use.
 */
package com.gz.goodneighbor.mvp_m.bean.location

data class Location(
    var lat: Double? = null,
    var lng: Double? = null
)
