/*
 * Nested data classes that model one geocoder response: a status, a message and a request id wrap
 * a Result with coordinates, address text, address parts, area info and nearby points of interest.
 * Smaller types such as Location and AdInfo are reused at several levels, so one coordinate shape
 * serves the result, each Poi and each reference entry. The classes hold data only and have no
 * behaviour or call order.
 */
package com.gz.goodneighbor.mvp_m.bean.app.location

/**
 * Every property here is nullable with a null default, so an empty instance can be built and
 * missing values stay null.
 */
data class TxMapGeocoderBean(

    var status: Int? = null,
    var message: String? = null,
    var request_id: String? = null,
    var result: Result? = null

) {
    data class Result(

        var location: Location? = null,
        var address: String? = null,
        var formatted_addresses: FormattedAddresses? = null,
        var address_component: AddressComponent? = null,
        var address_reference: AddressReference? = null,
        var ad_info: AdInfo? = null,
        var poi_count: Int? = null,
        var pois: List<Poi>? = null

    )

    /**
     * Each Poi carries its own Location and AdInfo, separate from those of the enclosing Result.
     */
    data class Poi(

        var id: String? = null,
        var title: String? = null,
        var address: String? = null,
        var category: String? = null,
        var location: Location? = null,
        var ad_info: AdInfo? = null,
        var _distance: Double? = null,
        var _dir_desc: String? = null

    )

    /**
     * Both coordinates may be null, so callers must check each one before using it.
     */
    data class Location(
        var lat: Double? = null,
        var lng: Double? = null
    )

    data class AddressComponent(
        var nation: String? = null,
        var province: String? = null,
        var city: String? = null,
        var district: String? = null,
        var street: String? = null,
        var street_number: String? = null
    )

    data class AdInfo(

        var nation_code: String? = null,
        var adcode: String? = null,
        var city_code: String? = null,
        var name: String? = null,
        var location: Location? = null,
        var nation: String? = null,
        var province: String? = null,
        var city: String? = null,
        var district: String? = null

    )

    data class FormattedAddresses(
        var recommend: String? = null,
        var rough: String? = null
    )

    /**
     * Unlike the types above, this class and the four below have non-null properties with no
     * defaults, so every value must be supplied at construction.
     */
    data class AddressReference(
        var street_number: StreetNumber,
        var town: Town,
        var street: Street,
        var landmark_l2: LandmarkL2
    )

    data class LandmarkL2(
        var id: String,
        var title: String,
        var location: Location,
        var _distance: Double,
        var _dir_desc: String
    )

    /**
     * Town declares _distance as Int, while LandmarkL2, Street and StreetNumber use Double.
     */
    data class Town(
        var id: String,
        var title: String,
        var location: Location,
        var _distance: Int,
        var _dir_desc: String
    )

    data class Street(
        var id: String,
        var title: String,
        var location: Location,
        var _distance: Double,
        var _dir_desc: String
    )

    data class StreetNumber(
        var id: String,
        var title: String,
        var location: Location,
        var _distance: Double,
        var _dir_desc: String
    )
}
