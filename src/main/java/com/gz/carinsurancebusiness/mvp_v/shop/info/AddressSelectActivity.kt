/*
 * Lets the shop pick its store location on a map screen, type a detail address, and save both
 * through the injected presenter. Latitude, longitude and address start from the cached user info
 * in SpConstants, and loadData writes the address into the label and the edit field. Tapping the
 * location row hands any valid current position to LocationMapActivity. On RESULT_OK with a
 * LocationBean, it replaces all three fields and redraws. The titlebar button validates and sends
 * the update; updateSuccess then asks MainActivity to refetch user info, returns the typed address
 * under "content" and closes.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.info

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.bean.app.location.LocationBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.info.ShopInfoEditContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.ShopInfoEditPresenter
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.app.location.LocationMapActivity
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.widget.radius.RadiusEditText

/**
 * 店铺位置选择
 */
class AddressSelectActivity : BaseInjectActivity<ShopInfoEditPresenter>(), ShopInfoEditContract.View {

    override var mTitlebarStyle: Int = TITLEBAR_STYLE_DARK
    override fun getMLayoutId(): Int = R.layout.activity_address_select

    /**
     * A position counts as set only when both coordinates are non-null and non-zero and mAddress
     * is non-empty. The same rule decides what is passed to the map and whether submitting is
     * allowed.
     */
    var mLATITUDE: Double? = null
    var mLONGITUDE: Double? = null
    var mAddress: String? = null

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initVariables() {
        super.initVariables()
        mLATITUDE = SpConstants.userInfo?.LATITUDE
        mLONGITUDE = SpConstants.userInfo?.LONGITUDE
        mAddress = SpConstants.userInfo?.ADDRESS
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("门店地址")

        clickViewListener(findViewById<View>(R.id.view_address_select_location), View.OnClickListener {
            openActivity(Intent(mContext, LocationMapActivity::class.java).apply {
                // 传入已选位置
                putExtra("location_bean", (if (mLONGITUDE != null && mLONGITUDE != 0.0
                        && mLATITUDE != null && mLATITUDE != 0.0
                        && !mAddress.isNullOrEmpty()) {
                    // The ?: fallbacks are only there because these are mutable nullable
                    // properties. The check above has already excluded null.
                    LocationBean(LONGITUDE = mLONGITUDE ?: 0.0,
                            LATITUDE = mLATITUDE ?: 0.0,
                            ADDRESS = mAddress ?: "未知位置")
                } else {
                    // For example, a cached latitude of 0.0 sends a null extra, so the map opens
                    // without a preselected position. The cast to Parcelable? picks the matching
                    // putExtra overload.
                    null
                }) as Parcelable?)
            }) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled pick or a result without the extra leaves the previous position
                    // and address untouched.
                    val locationBean = data?.getParcelableExtra<LocationBean>("location_bean")
                    if (locationBean != null) {
                        mLATITUDE = locationBean.LATITUDE
                        mLONGITUDE = locationBean.LONGITUDE
                        mAddress = locationBean.ADDRESS
                        showAddress()
                    }
                }
            }
        })
        // 头部右键
        mTitleBarManager?.showRightMenu("完成", onClickListener = View.OnClickListener {
            clickSubmit()
        })
    }

    private fun clickSubmit() {
        if (mLONGITUDE != null
                && mLONGITUDE != 0.0
                && mLATITUDE != null
                && mLATITUDE != 0.0
                && !mAddress.isNullOrEmpty()) {
            // The saved address is the text typed here, not mAddress. The picked address only
            // pre-fills this field.
            val detailAddress = findViewById<RadiusEditText>(R.id.et_address_select_address).text.toString()
            if (detailAddress.isEmpty()) {
                showToast("请输入详细地址")
                return
            }
            // The request carries the typed detail address, the one also returned to the caller
            // in updateSuccess, and the picked coordinates as strings, so 23.1 becomes "23.1".
            val map = hashMapOf<String, Any>(
                    "shopId" to (SpConstants.userInfo?.SHOPID ?: ""),
                    "address" to detailAddress,
                    "longitude" to "${mLONGITUDE ?: ""}",
                    "latitude" to "${mLATITUDE ?: ""}"
            )
            mPresenter.updateInfo(map)
        } else {
            // For example, an address with longitude 0.0 still ends up here.
            showToast("请选择位置信息")
        }
    }

    override fun loadData() {
        super.loadData()

        // 赋值
        showAddress()
    }

    private fun showAddress() {
        findViewById<TextView>(R.id.tv_address_select_location).text = mAddress ?: ""
        // Each call overwrites whatever the user typed with the picked address. The cursor is then
        // moved to the end so further typing appends to it.
        findViewById<RadiusEditText>(R.id.et_address_select_address).setText(mAddress ?: "")
        // 光标至尾
        findViewById<RadiusEditText>(R.id.et_address_select_address).setSelection(findViewById<RadiusEditText>(R.id.et_address_select_address).text!!.length)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun updateSuccess() {
        // 修改成功
        // 更新缓存信息
        RxBusManager.postUserInfoChangeToMainActivity(MainActivity.USERINFO_CHANGE_LAZY_REGET)
        showToast("保存成功")
        setResult(Activity.RESULT_OK, Intent().apply {
            // The field is read again here, so the caller receives its text as it stands when the
            // save succeeds.
            putExtra("content", findViewById<RadiusEditText>(R.id.et_address_select_address).text.toString())
        })
        finish()
    }

}
