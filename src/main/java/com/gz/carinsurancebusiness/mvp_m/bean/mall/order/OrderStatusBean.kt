package com.gz.carinsurancebusiness.mvp_m.bean.mall.order

/**
 * 订单状态内容
 */
class OrderStatusBean(
    var STATUS1: Int? = null,
    var STATUS2: Int? = null,
    var ALLSTATUS: Int? = null
)
