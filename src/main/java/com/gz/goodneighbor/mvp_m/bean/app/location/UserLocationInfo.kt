package com.gz.goodneighbor.mvp_m.bean.app.location

import com.gz.carinsurancebusiness.mvp_m.bean.app.location.LocationBean

/**
 * 用户定位信息
 */
class UserLocationInfo(
        var lastLocationBean: LocationBean? = null,//最后一次定位的定位信息
        var lastUseCityId: String? = null,//上一次定位使用的城市ID
        var lastRealLocationBean: LocationBean? = null,//实际定位的最后一次定位信息
        var lastSelectedDate: Long = 0//最后一次选中的地址，默认为0L
)
