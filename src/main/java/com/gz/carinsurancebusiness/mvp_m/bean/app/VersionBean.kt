/*
 * Holds five nullable version properties that default to null; as a data class, instances compare
 * and hash by value.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.app

data class VersionBean(
    var VERCODE: Int?= null,
    var VERMEMO: String?= null,
    var VERMUST: String?= null,
    var VERNAME: String?= null,
    var VERNUMBER: String?= null
)
