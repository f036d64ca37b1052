/*
 * Runs a one-shot background location fix with the Tencent location SDK and publishes the result
 * through the shared Constants fields. onCreate registers for updates at a one-second interval.
 * The first successful callback unregisters and builds a LocationBean from the SDK's first nearby
 * POI. When the SDK returns no POIs, it asks the Tencent geocoder web service for POIs at the
 * fixed coordinates instead. Failures are counted in mLocationTime, and once the count reaches the
 * limit a coarse bean is built from the last SDK fix, if there is one. locationFinish then posts
 * through RxBusManager for the main and city-selection types and stops the service.
 */
package com.gz.carinsurancebusiness.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.android.volley.VolleyError
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.mvp_m.bean.app.location.LocationBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.service.network.OnDataListener
import com.gz.carinsurancebusiness.service.network.VolleyManager
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.goodneighbor.mvp_m.bean.app.location.TxMapGeocoderBean
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import org.json.JSONObject
import java.util.HashMap

class LocationService : Service(), TencentLocationListener {

    /**
     * Holds the SDK fix while the geocoder request runs, so locationError can fall back to it once
     * the retry limit is reached.
     */
    private var mTencentLocation: TencentLocation? = null
    /**
     * 定位失败的最大次数
     */
    private val mLocationMaxTryTime = 6
    /**
     * 当前定位失败的次数
     */
    private var mLocationTime = 0
    private var mLocationManager: TencentLocationManager? = null
    private var mLocationRequest: TencentLocationRequest? = null
    private var mChangedListener: LocationSource.OnLocationChangedListener? = null
    /**
     * 定位行为 1 主页定位 2 定位选择城市 3 欢迎页定位
     */
    private var mType = TYPE_MAIN

    companion object {
        val TYPE_MAIN = 1
        val TYPE_LOCATION_SELECT = 2
        val TYPE_LOCATION_WELCOME = 3
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        mLocationTime = 0
        mLocationManager = TencentLocationManager.getInstance(MyApplication.app)
        mLocationRequest = TencentLocationRequest.create()
        mLocationRequest?.interval = 1000
        // 设置定位level
        mLocationRequest?.requestLevel = TencentLocationRequest.REQUEST_LEVEL_POI
        val code = mLocationManager?.requestLocationUpdates(mLocationRequest, this)
        LogUtils.d("location code:" + code)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The "type" extra picks the branch that locationFinish takes. With no intent, as on a
        // service restart, or with no extra, the previous value is kept.
        mType = if (intent == null) mType else intent.getIntExtra("type", mType)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        LogUtils.d("onDestory")
        recycleLocation()
        super.onDestroy()
    }

    override fun onLocationChanged(location: TencentLocation?, errorCode: Int, reason: String?) {
        if (errorCode == TencentLocation.ERROR_OK) {
            LogUtils.d("TencentLocation.ERROR_OK")
            // Removing updates here means only one successful fix is handled, even though the
            // request repeats every second.
            recycleLocation()
            if (location?.poiList != null && location.poiList!!.size > 0) {
                LogUtils.d("定位到的周边poi列表不为空")
                val poi = location.poiList!![0]
                Constants.mIsLocationSuccess = true
                val locationBean = LocationBean(
                    poi?.name,
                    poi?.address, location.district, location.latitude, location.longitude, location.city,
                    null, location!!.province, null, null, null, poi?.distance, poi?.catalog,
                    poi?.uid, poi?.direction, null
                )
                Constants.mRealLocationBean = locationBean
                locationFinish()
            } else {
                mTencentLocation = location
                // Sends the coordinates as "lat,lng". For example, latitude 23.1 and longitude
                // 113.3 give "23.1,113.3".
                getPoi("" + location?.latitude + "," + location?.longitude)
            }
        } else {
            LogUtils.d("onLocationChanged error")
            // Updates stay registered on errors, so each later SDK callback is another attempt.
            // With a limit of 6, the sixth error ends the attempt.
            locationError(errorCode, reason)
        }
    }

    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {

    }

    fun getPoi(location: String) {
        val params = HashMap<String, String>()
        params["location"] = location
        params["get_poi"] = "1"
        params["key"] = Constants.TX_MAP_KEY
        VolleyManager.sendVolleyGet("Location", object : OnDataListener {
            override fun onStart(requestTag: Int) {

            }

            override fun requestSuccess(requestTag: Int) {

            }

            override fun onSuccess(requestTag: Int, response: JSONObject?) {
                try {
                    val result = response?.getJSONObject("result")
                    // A missing "result", a missing "pois" array or an empty list (at list[0])
                    // throws here, which lands in the catch block.
                    val jsonArr = result!!.getJSONArray("pois")
                    val list =
                        Gson().fromJson<List<TxMapGeocoderBean.Poi>>(
                            jsonArr.toString(),
                            object : TypeToken<List<TxMapGeocoderBean.Poi>>() {}.type
                        )
                    val poi = list[0]
                    val locationBean = LocationBean(
                        poi?.title,
                        poi?.address,
                        poi!!.ad_info?.district,
                        poi?.location?.lat,
                        poi?.location?.lng,
                        poi?.ad_info?.city,
                        poi?.id,
                        poi.ad_info?.province,
                        distance = poi?._distance
                    )
                    Constants.mIsLocationSuccess = true
                    Constants.mRealLocationBean = locationBean
                    LogUtils.d("腾讯地图接口获取到了poi")
                    locationFinish()
                } catch (e: Exception) {
                    // The update listener is already removed at this point, so no retry could
                    // come. Setting the count to the limit makes the increment in locationError
                    // exceed it and finish at once.
                    mLocationTime = mLocationMaxTryTime
                    LogUtils.e("腾讯地图接口没有获取到了poi")
                    locationError(0, "获取周边POI失败")
                }

            }

            override fun requestSuccess(requestTag: Int, response: JSONObject?) {

            }

            override fun onFailure(requestTag: Int, volleyError: VolleyError?) {
                // Same as the parse failure: a network error ends the attempt immediately instead
                // of counting as one try.
                mLocationTime = mLocationMaxTryTime
                locationError(0, "获取周边POI失败")
            }

        }, -1, "https://apis.map.qq.com/ws/geocoder/v1/", params)
    }

    private fun locationError(errorCode: Int, reason: String?) {
        LogUtils.e("定位失败：" + errorCode + "  " + reason)
        // 累计失败次数，达到上限后结束定位
        mLocationTime += 1
        // For example, after five earlier errors the count becomes 6, which meets the limit of 6
        // and ends the attempt.
        if (mLocationTime >= mLocationMaxTryTime) {
            // Without a stored SDK fix, neither mIsLocationSuccess nor mRealLocationBean is
            // updated, but locationFinish still runs so the service stops.
            if (mTencentLocation != null) {
                Constants.mIsLocationSuccess = true
                // The place name falls back from district to city to province to nation, and to
                // "未知" if all are null.
                val placeName = mTencentLocation?.district ?: (mTencentLocation?.city
                    ?: mTencentLocation?.province ?: mTencentLocation?.nation)
                val locationBean = LocationBean(
                    placeName ?: "未知", mTencentLocation?.address,
                    mTencentLocation?.district,
                    mTencentLocation?.latitude,
                    mTencentLocation?.longitude,
                    mTencentLocation?.city,
                    null, mTencentLocation?.province, null, null, null, null, null,
                    null, null, null
                )
                Constants.mRealLocationBean = locationBean
            }
            locationFinish()
        }
    }

    /**
     * 定位结束后的一系列调用
     */
    private fun locationFinish() {
        // The welcome type stops without posting. An mType value outside 1 to 3 matches no branch,
        // so the service keeps running.
        when (mType) {
            TYPE_MAIN -> {
                RxBusManager.postInfoChangedToLocation(mType)
                stopSelf()
            }
            TYPE_LOCATION_SELECT -> {
                RxBusManager.postInfoChangedToLocation(mType)
                stopSelf()
            }
            TYPE_LOCATION_WELCOME -> {
                stopSelf()
            }
        }
    }

    /**
     * 释放定位相关的对象
     */
    private fun recycleLocation() {
        // Listener removal comes before the manager is cleared. A second call, as onDestroy makes
        // after a success, does nothing because the manager is already null.
        mLocationManager?.removeUpdates(this)
        mLocationManager = null
        mLocationRequest = null
        mChangedListener = null
    }
}
