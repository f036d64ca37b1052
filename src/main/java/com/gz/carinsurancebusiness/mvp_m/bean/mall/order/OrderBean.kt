/*
 * Holds one mall order's details as mutable, nullable properties that all default to null, so an
 * order can be built from any subset of values and passed between Android components as a
 * Parcelable.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.mall.order

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class OrderBean(
    var APPOINTMENT: String? = null,
    var CONVERT: Int? = null,
    var CREATE_DATE: String? = null,
    var GOODS_PIC: String? = null, //商品图片
    var GOODS_TYPE: Int? = null,
    var ID: String? = null,
    var MOBILE: String? = null,
    var NAME: String? = null,
    var ORDERCODE: String? = null,
    var ORDERINFO: String? = null,
    var ORDERID: String? = null,
    var ORIGINAL_PRICE: Double? = null,
    var REDUCED_PRICE: Double? = null,
    var RN: Int? = null,
    var STATUS: Int? = null,
    var RECEIVE_DATE: String? = null,
    var VERIFY_DATE: String? = null,
    var EXPECT_USE_DATE: String? = null,
    var ADDRESS: String? = null,
    var ATTR_NAME: String? = null,
    var REMARK: String? = null, //备注
    var COURIER_NUMBER:String?=null,
    var EXPRESS_CODE:String?=null,
    var EXPRESS_NAME:String?=null //快递名称
) : Parcelable
