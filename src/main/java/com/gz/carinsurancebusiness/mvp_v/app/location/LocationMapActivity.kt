/*
 * Lets the user pick a point on a map and hands it back to the calling screen as a LocationBean. A
 * starting bean can arrive in the intent; if none does, the first successful device fix in
 * onLocationChanged seeds one through initCurrentLocationBean. A map tap or a picked search result
 * moves the single selection marker and records mSelectLatitude/mSelectLongitude. It then asks the
 * presenter for an address, which comes back through showAddressInfo and is kept only if it still
 * matches the current selection. The select button returns mLocationBean with RESULT_OK, and the
 * activity forwards its pause, resume, stop and destroy calls to the map view.
 */
package com.gz.carinsurancebusiness.mvp_v.app.location

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.bean.app.location.LocationBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_p.contract.app.location.LocationMapSelectContract
import com.gz.carinsurancebusiness.mvp_p.presenter.app.location.LocationMapSelectPresenter
import com.gz.carinsurancebusiness.utils.JavaUtil
import com.gz.carinsurancebusiness.utils.helper.PermissionHelper
import com.gz.goodneighbor.mvp_m.adapter.my.community.RvLocationSearchAdapter
import com.jakewharton.rxbinding2.widget.RxTextView
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.Circle
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_location_map_select.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Acts as the presenter's view and as the listener for device location updates.
 */
class LocationMapActivity : BaseInjectActivity<LocationMapSelectPresenter>(),
    LocationMapSelectContract.View,
    TencentLocationListener {
    var mTencentMap: TencentMap? = null // tencent地图
    private var mChangedListener: LocationSource.OnLocationChangedListener? = null // 定位信息监听
    /**
     * The one selection marker: initMarker creates it lazily and then reuses it, and the
     * info-window adapter draws a custom window only for this instance.
     */
    private var mMaker: Marker? = null //标记
    /**
     * Set only by a map tap or initCurrentLocationBean; showAddressInfo compares incoming replies
     * against this pair to drop stale ones.
     */
    private var mSelectLatitude: Double? = null // 选中Maker的位置
    private var mSelectLongitude: Double? = null

    //---- 定位

    private var mSerachListDatas: MutableList<LocationBean>
    private var mSearchAdapter: RvLocationSearchAdapter? = null

    /**
     * Becomes true only in onGranted; onClick uses it to decide whether to request permission
     * again.
     */
    private var mHasLocationPermission: Boolean = false // 获取定位权限
    private var mLocationCircle: Circle? = null //蓝色圆点外侧边线
    private var mLocationMarker: Marker? = null //蓝色圆点
    /**
     * Stays 0.0 until a fix succeeds, so read it only when mLocationSuccess is true.
     */
    private var mLocationLatitude: Double? = 0.0 // 定位的位置
    private var mLocationLongitude: Double? = 0.0
    /**
     * Sent as the city argument of every search; it is null until the first fix, so search sends
     * an empty string.
     */
    var mCurrentCity: String? = null // 地图当前城市
    private var mLocationTitle: String = ""
    private var mLocationManager: TencentLocationManager? = null
    private var mLocationRequest: TencentLocationRequest? = null
    private var mLocationSuccess: Boolean = false // 定位是否成功
    /**
     * True while the search box has focus; onBackPressed then clears focus instead of leaving the
     * page.
     */
    var mIsSearching: Boolean = false

    /**
     * The bean that is returned on select; the intent, the first fix, a search-result tap or a
     * matching address reply can each replace it.
     */
    private var mLocationBean: LocationBean? = null // 上一个页面传进来的坐标信息

    override fun getMLayoutId(): Int = R.layout.activity_location_map_select

    /**
     * The list is built once, and the adapter wraps this same instance, so showSearchList and the
     * clear calls must change it in place rather than reassign it.
     */
    init {
        mSerachListDatas = ArrayList()
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initVariables() {
        super.initVariables()
        // Uses the same extra key that setResultLocation writes, so the page can reopen at the
        // point it returned earlier.
        mLocationBean = intent.getParcelableExtra("location_bean")
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter?.attachView(this)
    }

    override fun initStatusBar() {
        super.initStatusBar()
    }

    override fun onFirstWindowFocusChange(hasFocus: Boolean) {
        super.onFirstWindowFocusChange(hasFocus)
    }

    override fun initWidget() {
        super.initWidget()

        // Places the search overlay below the title bar: its top margin is 48dp plus the status
        // bar height.
        val params = cl_location_select_search_content.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, SizeUtils.dp2px(48f) + BarUtils.getStatusBarHeight(), 0, 0)
        cl_location_select_search_content.layoutParams = params

        // The map has to exist first, because initCurrentLocationBean moves the camera and adds a
        // marker to it.
        initMapView()
        if (mLocationBean != null) {
            initCurrentLocationBean()
        }

        clickViewListener(iv_map_location_location, this)
        clickViewListener(rtv_map_maker_select, this)

        mSearchAdapter = RvLocationSearchAdapter(R.layout.item_location_search, mSerachListDatas)
        // Clearing focus fires the focus listener, which runs setUnSearch and hides the overlay;
        // the chosen result then becomes the selection.
        mSearchAdapter?.setOnItemClickListener { adapter, view, position ->
            mLocationBean = mSerachListDatas.get(position)
            met_location_select_search.editText.clearFocus()
            initCurrentLocationBean()

        }
        rv_location_select_search_list.adapter = mSearchAdapter
        rv_location_select_search_list.layoutManager = LinearLayoutManager(mContext)

        // 输入框点击搜索listener
        met_location_select_search.editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The keyboard is hidden for any editor action, but only the search action is consumed and
        // starts a search.
        met_location_select_search.editText.setOnEditorActionListener { v, actionId, event ->
            hideInput()
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    search()
                    true
                }
                else -> false
            }
        }
        // 输入框焦点变化listener
        met_location_select_search.editText.setOnFocusChangeListener { view, b ->
            if (b) {
                setSearch()
            } else {
                setUnSearch()
            }
        }

        // 输入框内容改变listener
        RxTextView.textChangeEvents(met_location_select_search.editText)
            .debounce(400, TimeUnit.MILLISECONDS)// default Scheduler is Computation
            .observeOn(AndroidSchedulers.mainThread()) // 当前的Observable对象会在哪一个线程上执行(UI线程)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(Consumer {
                // Events arrive only after 400 ms without typing; an emptied box clears the result
                // list rather than searching.
                if (met_location_select_search.getText().length > 0) {
                    search()
                } else {
                    mSerachListDatas.clear()
                    mSearchAdapter?.notifyDataSetChanged()
                }
            })

        clickViewListener(cl_location_select_search_content, this)

    }

    private fun initCurrentLocationBean() {
        // Jumps the camera without animation, places the marker, records the selection and asks
        // for the address; a missing coordinate falls back to 0.0.
        mapMoveTo(mLocationBean?.LATITUDE ?: 0.0, mLocationBean?.LONGITUDE ?: 0.0, false)
        initMarker(LatLng(mLocationBean?.LATITUDE ?: 0.0, mLocationBean?.LONGITUDE ?: 0.0))
        mSelectLatitude = mLocationBean?.LATITUDE ?: 0.0
        mSelectLongitude = mLocationBean?.LONGITUDE ?: 0.0
        // The presenter takes longitude first and latitude second, the reverse of mapMoveTo.
        mPresenter.getAddressInfo(mLocationBean?.LONGITUDE ?: 0.0, mLocationBean?.LATITUDE ?: 0.0)
        // Shows the bean's current address right away; a matching address reply replaces it later.
        showSelectAddresInfo()
    }


    /**
     * 初始化腾讯地图
     */
    fun initMapView() {
        mTencentMap = mv_map_location.map
        mTencentMap?.uiSettings?.isZoomGesturesEnabled = true
        mTencentMap?.uiSettings?.isScrollGesturesEnabled = true
        mTencentMap?.uiSettings?.isTiltGesturesEnabled = true
        mTencentMap?.uiSettings?.isRotateGesturesEnabled = true
        mTencentMap?.uiSettings?.isZoomControlsEnabled = false
        mTencentMap?.uiSettings?.isCompassEnabled = false
        mTencentMap?.uiSettings?.isMyLocationButtonEnabled = false
        mTencentMap?.setInfoWindowAdapter(getInfoWindowAdapter())
        // Asks for permission here, so location tracking starts as soon as the map is set up.
        initLocation()

        // 地图点击触摸事件
        mTencentMap?.setOnMapClickListener {
            // A tap leaves the camera where it is; the progress view stays visible until the reply
            // for this exact point hides it.
            this.mSelectLongitude = it.longitude
            this.mSelectLatitude = it.latitude
            initMarker(it)
            showMapProgress()
            mPresenter.getAddressInfo(it.longitude, it.latitude)
        }

        // 地图点击POI事件
        mTencentMap?.setOnMapPoiClickListener { }
    }

    /**
     * Centres on the point at zoom 15 with no tilt or rotation, either animated or as an instant
     * jump.
     */
    private fun mapMoveTo(latitude: Double, longitude: Double, showAnimator: Boolean) {
        val update = CameraUpdateFactory
            .newCameraPosition(
                CameraPosition(
                    LatLng(latitude, longitude),
                    15f, 0f, 0f
                )
            )
        if (showAnimator)
            mTencentMap?.animateCamera(update)
        else
            mTencentMap?.moveCamera(update)
    }

    /**
     * The first call creates the marker titled from the bean's TITLE; later calls move it and
     * reset the title until showSelectAddresInfo puts in the address.
     */
    fun initMarker(it: LatLng) {
        if (mMaker != null) {
            mMaker?.position = it
            mMaker?.title = "当前位置"
            mMaker?.showInfoWindow()
        } else {
            mMaker = mTencentMap?.addMarker(
                MarkerOptions(
                    it
                )
                    .title(mLocationBean?.TITLE ?: "")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_select_location))
            )
            // A z-index of 100 draws the selection marker above map overlays with a lower z-index.
            mMaker?.setZIndex(100f)
            mMaker?.showInfoWindow()
        }
    }

    fun initLocation() {

        // 定位配置
        checkPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
            object : PermissionHelper.OnPermissionListener {
                override fun onDoutAsk() {
                }

                override fun onGranted() {
                    LogUtils.d("!initLocation")
                    mHasLocationPermission = true
                    mLocationManager =
                        TencentLocationManager.getInstance(MyApplication.app)
                    mLocationRequest = TencentLocationRequest.create()
                    // The activity itself is the listener, so fixes arrive in onLocationChanged.
                    mLocationManager?.requestLocationUpdates(mLocationRequest, this@LocationMapActivity)
                    LogUtils.d("?initLocation")
                }

                override fun onReject() {

                }

            })
    }

    /**
     * The map view's own lifecycle methods are called before the activity's.
     */
    override fun onPause() {
        mv_map_location.onPause()
        super.onPause()
    }

    override fun onResume() {
        mv_map_location.onResume()
        super.onResume()
    }

    override fun onStop() {
        mv_map_location.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // A page closed before its fix stops listening, and frees the map.
        mLocationManager?.removeUpdates(this)
        mv_map_location.onDestroy()
        super.onDestroy()
    }

    override fun onStatusUpdate(status: String?, code: Int, message: String?) {
    }


    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        // A failed fix (location off, no signal) is no position: updates go on until one succeeds.
        if (error != TencentLocation.ERROR_OK) return
        // Updates are removed on the first fix, so this runs once per request; pressing the
        // locate button without permission requests again.
        mLocationManager?.removeUpdates(this)
        val latLng = LatLng(location?.latitude ?: 0.0, location?.longitude ?: 0.0)

        mLocationSuccess = true
        mLocationLatitude = location?.latitude ?: 0.0
        mLocationLongitude = location?.longitude ?: 0.0
        val bean = LocationBean(
            TITLE = location?.name ?: "",
            ADDRESS = location?.address,
            DISTRICT = location?.district,
            LATITUDE = location?.latitude,
            LONGITUDE = location?.longitude,
            CITY = location?.city,
            PROVINCE = location?.province,
            NATION = location?.nation
        )

        // Seeds the selection only when nothing has set mLocationBean yet, so a bean passed in by
        // the caller is not replaced.
        if (mLocationBean == null) {
            mLocationBean = bean
            // 第一次定位到本地座标
            initCurrentLocationBean()
        }
        // This shared bean is overwritten on every fix and again when a result is returned.
        Constants.mRealLocationBean = bean

        mCurrentCity = location?.city ?: ""
        mLocationTitle = location?.name ?: ""
        // The blue dot and its circle are created once; on later fixes their options are replaced
        // rather than new overlays being added, and the circle radius comes from the fix's
        // accuracy.
        if (mLocationMarker == null) {
            mLocationCircle = mTencentMap?.addCircle(
                CircleOptions()
                    .center(latLng)
                    .radius(location?.accuracy?.toDouble() ?: 0.0)
                    .fillColor(JavaUtil.COLOR_MAP_BLUE)
                    .strokeColor(JavaUtil.COLOR_MAP_BLUE)
            )
            mLocationMarker = mTencentMap?.addMarker(
                MarkerOptions(latLng)
                    .title("我的位置")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location))
            )
        } else {
            mLocationCircle?.setOptions(
                CircleOptions()
                    .center(latLng)
                    .radius(location?.accuracy?.toDouble() ?: 0.0)
                    .fillColor(JavaUtil.COLOR_MAP_BLUE)
                    .strokeColor(JavaUtil.COLOR_MAP_BLUE)
            )
            mLocationMarker?.setMarkerOptions(
                MarkerOptions(latLng)
                    .title("我的位置")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location))
            )
        }

    }


    override fun onBackPressed() {
        if (mIsSearching) {
            met_location_select_search.editText.clearFocus()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Exact Double equality is used, so a reply counts only if it carries the same coordinates
     * that were requested. Example: tap A, then B; A's reply fails the check and is dropped, and
     * the progress stays until B's reply arrives.
     */
    override fun showAddressInfo(locationBean: LocationBean, lng: Double, lat: Double) {
        if (mSelectLongitude == lng && mSelectLatitude == lat) {
            hideMapProgress()

            mLocationBean = locationBean
            showSelectAddresInfo()
        }
    }

    private fun showMapProgress() {
        cl_map_location_progress.visibility = View.VISIBLE
    }

    private fun hideMapProgress() {
        cl_map_location_progress.visibility = View.GONE
    }

    /**
     * Replaces the contents in place so that the adapter, which holds this list, sees the new
     * results.
     */
    override fun showSearchList(list: MutableList<LocationBean>) {
        mSerachListDatas.clear()
        mSerachListDatas.addAll(list)
        mSearchAdapter?.notifyDataSetChanged()
    }


    /**
     * Updates the shared bean, puts the selection under the same key read in initVariables, and
     * closes the page with RESULT_OK.
     */
    private fun setResultLocation(bean: LocationBean?) {
        val intent: Intent = Intent()
        Constants.mRealLocationBean = bean
        intent.putExtra("location_bean", bean)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Runs when the search box loses focus: it restores the back icon, empties the results and
     * hides the overlay.
     */
    private fun setUnSearch() {
        hideInput()
        mTitleBarManager?.showLeftMenu(ic = R.drawable.bar_icon_back_black)
        mIsSearching = false
        mSerachListDatas.clear()
        mSearchAdapter?.notifyDataSetChanged()
        cl_location_select_search_content.visibility = View.GONE
    }

    /**
     * Runs when the search box gains focus; the left icon switches to a close icon while the
     * overlay is shown.
     */
    private fun setSearch() {
        mIsSearching = true
        mTitleBarManager?.showLeftMenu(ic = R.drawable.ic_close_black_24dp)
        cl_location_select_search_content.visibility = View.VISIBLE
    }

    /**
     * Sends the keyword, the city, a fixed "0" and the selection as "lat,lng". For example, a bean
     * at 23.1, 113.3 gives "23.1,113.3"; with no bean that argument is empty.
     */
    private fun search() {
        if (met_location_select_search.getText().length > 0)
            mPresenter.serachList(met_location_select_search.getText().toString(),
                mCurrentCity ?: "",
                "0",
                "${if (mLocationBean != null)
                    "${mLocationBean?.LATITUDE},${mLocationBean?.LONGITUDE}" else ""}")
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Without permission a press asks again; with a fix it animates to the device
            // position; otherwise a toast says locating is still in progress.
            R.id.iv_map_location_location -> run {
                // 移动地图位置到当前定位点
                if (!mHasLocationPermission) {
                    initLocation()
                } else {
                    if (mLocationSuccess) {
                        mapMoveTo(mLocationLatitude ?: 0.0, mLocationLongitude ?: 0.0, true)
                    } else {
                        showToast("定位中...")
                    }
                }
            }
            R.id.rtv_map_maker_select -> run {
                // 跳转到此位置
                setResultLocation(mLocationBean)
            }
            // A tap on the overlay background clears focus, which closes the search through
            // setUnSearch.
            R.id.cl_location_select_search_content -> run {
                met_location_select_search.editText.clearFocus()
            }
        }

    }

    /**
     * Builds a custom window only for the selection marker; for every other marker both methods
     * return null.
     */
    fun getInfoWindowAdapter(): TencentMap.InfoWindowAdapter {
        return object : TencentMap.InfoWindowAdapter {
            var tvTitle: TextView? = null

            override fun getInfoWindow(marker: Marker?): View? {
                if (marker == mMaker) {
                    val root = View.inflate(mContext, R.layout.layout_map_maker_pop, null)
                    tvTitle = root?.findViewById(R.id.tv_map_maker_title)
                    tvTitle?.movementMethod = LinkMovementMethod.getInstance()
                    // A marker with a null title shows the fallback text instead.
                    tvTitle?.text = marker?.title ?: "未知位置"
                    return root
                }
                return null
            }

            override fun getInfoContents(marker: Marker?): View? {
                return null
            }

        }
    }

    /**
     * Writes the selected address into both the marker title and the text at the bottom of the
     * page, with separate fallbacks when the address is null.
     */
    fun showSelectAddresInfo() {
        mMaker?.title = mLocationBean?.ADDRESS ?: "未知"
        tv_map_location_select_info.text = mLocationBean?.ADDRESS ?: "未知地址"
    }


}
