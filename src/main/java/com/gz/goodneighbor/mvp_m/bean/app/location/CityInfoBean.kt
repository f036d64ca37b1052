/*
 * Holds a city's ID and name as nullable strings, both defaulting to null.
 */
package com.gz.goodneighbor.mvp_m.bean.app.location

data class CityInfoBean(
    /**
     * 城市ID
     */
    var CITYID: String? = null,
    /**
     * 城市NAME
     */
    var CITYNAME: String? = null
)
