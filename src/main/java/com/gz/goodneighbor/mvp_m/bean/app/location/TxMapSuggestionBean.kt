/*
 * Holds a parsed place-suggestion response: status, message, count and request id, plus a list of
 * places, each with a nested coordinate pair. Every field is nullable and defaults to null.
 */
package com.gz.goodneighbor.mvp_m.bean.app.location

/**
 * 腾讯建议接口返回
 */
data class TxMapSuggestionBean(var status: Int? = null, var message: String? = null, var count: Int? = null, var data: MutableList<LocationSearchBean>? = null, var request_id: String? = null) {
    /**
     * One suggested place, whose region is given by adcode, province, city and district.
     */
    data class LocationSearchBean(
            var id: String? = null,
            var title: String? = null,
            var address: String? = null,
            var category: String? = null,
            var type: Int? = null,
            var location: Location? = null,
            var adcode: Int? = null,
            var province: String? = null,
            var city: String? = null,
            var district: String? = null)

    /**
     * Both coordinates default to null, so an absent value is distinguishable from zero.
     */
    data class Location(var lat: Double? = null, var lng: Double? = null)

}
