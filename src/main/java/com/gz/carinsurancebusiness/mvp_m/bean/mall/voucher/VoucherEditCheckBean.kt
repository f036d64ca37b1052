/*
 * Holds one checkable option that can be passed in a Bundle; Gson fills LABEL from a LABEL or NAME
 * key and VALUE from VALUE or ID, while isChecked starts false.
 */
package com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class VoucherEditCheckBean( var isChecked:Boolean = false,
                            @SerializedName(value = "LABEL",alternate = arrayOf("NAME")) var LABEL:String?= null,
                            @SerializedName(value = "VALUE",alternate = arrayOf("ID")) var VALUE:String?= null
):Parcelable
