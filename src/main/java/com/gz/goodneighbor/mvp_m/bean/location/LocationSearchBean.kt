package com.gz.goodneighbor.mvp_m.bean.location

/**
 * adcode is an Int here but a String in AdInfo, so copying between the two needs conversion.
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
        var district: String? = null
)

/**
 * id	String	地点唯一标识
 * title	String	地点名称
 * address	String	详细的地址列表
 * category	String	地点所属类型
 * type	Int	地点类型
 * adcode	int	行政区划代码
 * province	String	省
 * city	String	市
 * district	String	区
 */
