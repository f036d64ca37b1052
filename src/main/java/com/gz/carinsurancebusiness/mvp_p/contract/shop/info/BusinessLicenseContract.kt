/*
 * Pairs a View, whose one callback takes a URL string, with a Presenter offering upload and
 * updateUserInfo.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.shop.info

import android.content.Context

import com.gz.carinsurancebusiness.base.p.BaseContract.BasePresenter
import com.gz.carinsurancebusiness.base.p.BaseContract.BaseView

import java.util.HashMap

class BusinessLicenseContract {

    interface View: BaseView{
        fun updateSuccess(newUrl:String)
    }

    interface Presenter<T>: BasePresenter<T>{
        fun upload(context: Context,imgFilePath:String, key:String)
        /**
         * The map is typed as HashMap, so callers must pass a HashMap instance rather than any
         * Map.
         */
        fun updateUserInfo(map:HashMap<String,Any>,newUrl:String)
    }

}
