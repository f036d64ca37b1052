/*
 * Mirrors a district search response whose results come as nested lists of places, each with an
 * optional location.
 */
package com.gz.goodneighbor.mvp_m.bean.app.location

/**
 * 腾讯地图搜索
 */
data class TxMapDistrictSearchBean(
    var status: Int? = null,
    var message: String? = null,
    var data_version: String? = null,
    var result: List<List<Result>>? = null
) {
    /**
     * One place in an inner result list; every field may be null.
     */
    data class Result(
        var id: String? = null,
        var name: String? = null,
        var fullname: String? = null,
        var pinyin: List<String>? = null,
        var level: Int? = null,
        var location: Location? = null,
        var address: String? = null
    )

    data class Location(
        var lat: Double? = null,
        var lng: Double? = null
    )
}
