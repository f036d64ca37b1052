package com.gz.carinsurancebusiness.mvp_m.bean.app

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * @describe : 消息
 */
@Parcelize
class MessageBean(
        var CREATE_DATE: String? = null,
        var MESSAGE: String? = null,
        var MESSAGEID: String? = null,
        var NAME: String? = null,
        var RN: Int? = null,
        var STATUS: String? = null
) : Parcelable
