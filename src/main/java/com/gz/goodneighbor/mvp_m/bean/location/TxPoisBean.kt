/*
 * Describes one point of interest, nesting its coordinates in Location and its administrative area
 * in AdInfo.
 */
package com.gz.goodneighbor.mvp_m.bean.location

data class TxPoisBean(
        var id: String? = null,
        var title: String? = null,
        var address: String? = null,
        var category: String? = null,
        var location: Location? = null,
        var ad_info: AdInfo? = null,
        var _distance: Double? = null,//距离当前中心点的直线距离
        var _dir_desc: String? = null //与中心点位置关系的文字描述
)
