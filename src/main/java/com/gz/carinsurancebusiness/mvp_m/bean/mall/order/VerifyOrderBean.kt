/*
 * Holds an order's details together with the top-level user fields, with the order itself nested
 * as OrderInfo. Both classes are Parcelable through @Parcelize, which generates the parcel code,
 * so the whole bean can travel in a Bundle or Intent. Every field is nullable and defaults to
 * null.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.mall.order

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 *
 * 核销订单详情实体
 */
@Parcelize
class VerifyOrderBean(
    var CUPIC:String?=null,
    var MOBILE:String?=null,
    var NAME:String?=null,
    var USERID:String?=null,
    var orderinfo:OrderInfo?=null
): Parcelable{
    @Parcelize
    class OrderInfo(
        var CID:String?=null,
        var CONVERT:String?=null,
        var COUPON_COUNT:String?=null,
        var GOODS_ID:String?=null,
        var GOODS_TYPE:Int?=null,
        var ID:String?=null,
        var KYCOUNT:String?=null,
        var ORDERCODE:String?=null,
        var ORDERINFO:String?=null,
        var USERID:String?=null,
        var USE_NUM:String?=null,
        var REMARK:String?=null,
        var STATUS:Int?=null,
        var ATTR:String?=null,
        var GOODS_PIC:String?=null,
        var EXPECT_USE_DATE:String?=null,
        var ORIGINAL_PRICE:Double?=null,
        var CREATE_DATE:String?=null,
        var REDUCED_PRICE:Double?=null,
        var APPOINTMENT:String?=null
    ): Parcelable
}
