package com.gz.carinsurancebusiness.mvp_m.bean.mall.order

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 快递公司
 */
@Parcelize
data class ExpressageCompanyBean(
    var EXPRESS_CODE: String? = null,
    var EXPRESS_NAME: String? = null,
    var ID: String? = null,
    var PIC: String? = null
) : Parcelable
