/*
 * Backs a map-based location picker with two map web requests sent through RetrofitHelper: a
 * keyword suggestion search and a reverse geocode of a coordinate. In both request chains,
 * rxSchedulerHelper is applied, and then map converts the raw response into LocationBean objects
 * before the view sees it. Each chain then subscribes with BaseSubsciber, logs the result and
 * passes it to the view. Failures only show a toast and leave the view untouched. Every
 * subscription is registered with addSubscribe.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.app.location

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseSubsciber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.app.location.LocationBean
import com.gz.carinsurancebusiness.mvp_p.contract.app.location.LocationMapSelectContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class LocationMapSelectPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<LocationMapSelectContract.View>(),
    LocationMapSelectContract.Presenter<LocationMapSelectContract.View> {

    /**
     * 搜索
     * @param keyword
     * @param region 区域
     * @param policy
     * @param location 经纬度
     */
    override fun serachList(
        keyword: String,
        region: String,
        policy: String,
        location: String
    ) {
        val subscribe = retrofitHelper.getTxMapSuggestion(
            keyword, region, policy, location
        )
            .compose(rxSchedulerHelper())
            .map { result ->
                val list: ArrayList<LocationBean> = arrayListOf()
                // A response whose data is null produces an empty list rather than an error, so
                // the view still receives showSearchList with no entries.
                if (result.data != null) {
                    result.data!!.forEach {
                        // Each suggestion becomes one LocationBean in the same order. Fields the
                        // suggestion lacks are passed as null, type is turned into a String, and
                        // the last argument is always false.
                        list.add(
                            LocationBean(
                                it.title,
                                it?.address,
                                it.district,
                                it?.location?.lat,
                                it?.location?.lng,
                                it?.city,
                                it?.id,
                                it?.province,
                                null,
                                it?.type?.toString(),
                                null,
                                null,
                                it?.category,
                                null,
                                null,
                                null,
                                false
                            )
                        )
                    }
                }
                list
            }
            .subscribeWith(object : BaseSubsciber<List<LocationBean>>() {
                override fun onSuccess(t: List<LocationBean>) {
                    LogUtils.d(t.toString())
                    // toMutableList builds a new list, so the view can change it without touching
                    // the mapped result.
                    mView?.showSearchList(t.toMutableList())
                }

                override fun onFailure(code: String, message: String) {
                    ToastUtils.showMessage(code, message)
                }

            })
        addSubscribe(subscribe)
    }

    /**
     * 获取地址信息
     * @param lng 经度
     * @param lat 纬度
     */
    override fun getAddressInfo(lng: Double, lat: Double) {
        // The coordinate string puts latitude first, so lng 113.3 and lat 23.1 become
        // "23.1,113.3".
        val location = "$lat,$lng"
        // Every text field falls back to "" when the response or any nested part is null, while
        // lat and lng stay nullable. The title is taken from the second-level landmark of the
        // address reference, and nation is passed as the sixteenth argument.
        val subscribe =
            retrofitHelper.getTxMapGeocoder(location = location)
                .compose(rxSchedulerHelper())
                .map { result ->
                    return@map LocationBean(
                        result?.result?.address_reference?.landmark_l2?.title ?: "",
                        result?.result?.address ?: "",
                        result?.result?.address_component?.district ?: "",
                        result?.result?.location?.lat,
                        result?.result?.location?.lng,
                        result?.result?.address_component?.city ?: "",
                        null,
                        result?.result?.address_component?.province ?: "",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        result?.result?.address_component?.nation ?: "",
                        false
                    )
                }
                .subscribeWith(object : BaseSubsciber<LocationBean>() {
                    override fun onSuccess(t: LocationBean) {
                        LogUtils.d(t.toString())
                        // The caller's own lng and lat are passed along with the bean, so the view
                        // keeps the requested coordinates even when the geocoder's location is
                        // null or differs.
                        mView?.showAddressInfo(
                            t, lng, lat
                        )
                    }

                    override fun onFailure(code: String, message: String) {
                        // On failure the view receives nothing, so it keeps whatever address it
                        // was already showing.
                        ToastUtils.showMessage(code, message)
                    }

                })
        addSubscribe(subscribe)
    }
}
