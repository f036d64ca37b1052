/*
 * Groups voucher edit options into one list per category; every list defaults to null, so callers
 * must handle null as well as empty.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher

data class VoucherEditChecks(
        var goodsAppointment: List<VoucherEditCheckBean>? = null//商品约定
        , var shopUseRange: List<VoucherEditCheckBean>? = null//销售范围
        , var shopUseRule: List<VoucherEditCheckBean>? = null//使用规则
        , var unused: List<VoucherEditCheckBean>? = null     //使用次数
        , var list: List<VoucherEditCheckBean>? = null     //列表
)
