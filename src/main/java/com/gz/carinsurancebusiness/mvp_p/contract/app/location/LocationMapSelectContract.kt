/*
 * Declares a map-location screen's view and presenter, pairing getAddressInfo with showAddressInfo
 * and serachList with showSearchList.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.app.location

import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.mvp_m.bean.app.location.LocationBean

class LocationMapSelectContract {
    interface View : BaseContract.BaseView {
        fun showAddressInfo(locationBean: LocationBean, lng: Double, lat: Double)
        fun showSearchList(list: MutableList<LocationBean>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * Longitude comes first, the same order showAddressInfo uses for lng and lat.
         */
        fun getAddressInfo(lon: Double, lat: Double)
        /**
         * Unlike getAddressInfo, location here is one string rather than two doubles.
         */
        fun serachList(keyword: String, region: String, policy: String, location: String)
    }
}
