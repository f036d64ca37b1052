/*
 * Administrative-area fields for one place; every field may be null.
 */
package com.gz.goodneighbor.mvp_m.bean.location

data class AdInfo(
        var adcode: String? = null,//行政区划代码
        var province: String? = null,
        var city: String? = null,
        var district: String? = null
)
