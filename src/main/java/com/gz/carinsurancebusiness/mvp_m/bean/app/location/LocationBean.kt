/*
 * Holds one place's location record (address, region, coordinates, contact, classification) as a
 * mutable data class that can be passed between Android components as a Parcelable.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.app.location

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties; every field except isSystem
 * is nullable with a null default, and isSystem defaults to true.
 */
@Parcelize
 data class LocationBean(//定位
    var TITLE: String? = null,
    var ADDRESS: String? = null,
    var DISTRICT: String? = null,
    var LATITUDE: Double? = null,
    var LONGITUDE: Double? = null,
    var CITY: String? = null,
    var ID: String? = null,
    var PROVINCE: String? = null,
    var TEL: String? = null,
    var TYPE: String? = null,
    var WXID: String? = null,
    var distance: Double? = null,

    var catalog: String? = null,              //分类
    var uid: String? = null,         //唯一标识
    var direction: String? = null,           //方向
    var NATION: String? = null,               //国家
    
    var isSystem:Boolean = true

):Parcelable
