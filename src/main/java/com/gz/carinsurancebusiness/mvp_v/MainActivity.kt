/*
 * Main shop dashboard screen. Each refresh asks the presenter for user info and dashboard figures,
 * and the presenter's callbacks showUserInfo and showInfo fill the greeting, the contact list and
 * the money and order numbers. Tiles open other screens. The scan tile first checks the camera
 * permission, then sends the scanned text to the presenter's verify, and verifySuccess shows the
 * result in a bottom dialog. User info can be refetched now, deferred to onResume or redrawn from
 * stored data through reGetUserInfo. Background services start from initWidget, picked by SDK
 * level.
 */
package com.gz.carinsurancebusiness.mvp_v

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.TimeUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseRefreshLoadActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.main.RvcontactAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.main.ContactBean
import com.gz.carinsurancebusiness.mvp_m.bean.main.MainInfoBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.VerifyOrderBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.MainContract
import com.gz.carinsurancebusiness.mvp_p.presenter.MainPresenter
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageHomeActivity
import com.gz.carinsurancebusiness.mvp_v.app.qr.QrCodeActivity
import com.gz.carinsurancebusiness.mvp_v.app.setting.SettingActivity
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodListActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.VerifyOrderDoalogFragment
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherListActivity
import com.gz.carinsurancebusiness.mvp_v.shop.withdraw.WithdrawActivity
import com.gz.carinsurancebusiness.service.live.course.JobHandlerService
import com.gz.carinsurancebusiness.service.live.course.LocalService
import com.gz.carinsurancebusiness.service.live.course.RemoteService
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.utils.checkUpdate
import com.gz.carinsurancebusiness.utils.getPriceText
import com.gz.carinsurancebusiness.utils.helper.PermissionHelper
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseRefreshLoadActivity<MainPresenter>(), MainContract.View {
    // Attaches this activity as the presenter's view, so the showInfo, showUserInfo and
    // verifySuccess callbacks reach it; the presenter is used only after this step.
    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    // The same list instance is handed to the adapter in initWidget, and showUserInfo refills it
    // in place before calling notifyDataSetChanged.
    var mData: MutableList<ContactBean> = ArrayList()
    var mAdapter: RvcontactAdapter? = null

    override fun getMLayoutId(): Int = R.layout.activity_main

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun loadData() {
        super.loadData()
        autoRefresh()
    }

    // Every refresh requests both user info and dashboard figures; showInfo is where the refresh
    // is ended through finishRefresh.
    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        mPresenter.getUserInfo()
        mPresenter.getInfo()
    }

    override fun initVariables() {
        super.initVariables()
        // This subscription is released in onDestroy, so the subscribe and unsubscribe calls must
        // stay paired.
        RxBusManager.subscribeUserInfoChangeForMainAcitivity(this)
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("商家管理")
        checkUpdate(this)

        mTitleBarManager?.showLeftMenu(null, R.drawable.menu_main_message, View.OnClickListener{
            openActivity(MessageHomeActivity::class.java)
        })

        mTitleBarManager?.showRightMenu(null, R.drawable.nav_set, View.OnClickListener{
            openActivity(SettingActivity::class.java)
        })

        // The adapter is built over the still empty mData; rows appear only once showUserInfo
        // fills the list.
        mAdapter = RvcontactAdapter(R.layout.item_contact_way_list, mData)

        rv_main_shop_contact_way.layoutManager = LinearLayoutManager(mContext)
        rv_main_shop_contact_way.adapter = mAdapter
        // With nested scrolling off, the contact list scrolls with the surrounding layout instead
        // of on its own.
        rv_main_shop_contact_way.isNestedScrollingEnabled = false

        clickViewListener(cl_main_shop_to_scan, this)
        clickViewListener(cl_main_shop_to_good_list, this)
        clickViewListener(cl_main_shop_to_order, this)

        clickViewListener(cv_main_shop_info, this)

        clickViewListener(cl_main_shop_to_voucher_list, this)

        clickViewListener(view_main_shop_to_withdraw, this)

        // Lollipop (API 21) and newer start JobHandlerService; older devices start the
        // LocalService and RemoteService pair instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            openJobService()
        }else {
            openTwoService()
        }
    }

    /**开启双进程Service*/
    fun openTwoService() {
        startService(Intent(this, LocalService::class.java))
        startService(Intent(this, RemoteService::class.java))
    }

    /**开启JobService*/
    fun openJobService(){
        var intent = Intent()
        intent.setClass(this, JobHandlerService::class.java)
        startService(intent)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.cl_main_shop_to_scan -> {
                // Reacts to the outcome of the camera permission check below: granted opens the
                // scanner, rejected shows a toast, and onDoutAsk does nothing.
                val listener = object : PermissionHelper.OnPermissionListener {
                    override fun onGranted() {
                        openActivity(Intent(mContext, QrCodeActivity::class.java).apply {
                            putExtra("title", "扫码核销")
                            // The scan result is read only when the scanner returns RESULT_OK; any
                            // other result code is ignored.
                            putExtra("type", 1)
                        }) { resultCode, data ->
                            if(resultCode == Activity.RESULT_OK) {
                                //扫码核销
                                val result = data?.getStringExtra("result")
                                LogUtils.d(result ?: "扫描内容为空")
                                // A missing or empty result leaves the lambda before verify, so
                                // result is non-null wherever result!! is reached.
                                if(result.isNullOrEmpty()) {
                                    return@openActivity
                                }
                                mPresenter?.verify(result!!)
                            }
                        }
                    }

                    override fun onReject() {
                        showToast("请授予相机权限才能正常使用")
                    }

                    override fun onDoutAsk() {

                    }
                }

                // Checks only CAMERA with the listener above; the message text is the prompt for a
                // permission that has already been denied.
                checkPermissions(arrayOf(Manifest.permission.CAMERA), listener, "您已拒绝App所需的相机权限，是否前往设置中授予？", true)
            }

            R.id.cl_main_shop_to_good_list -> {
                openActivity(GoodListActivity::class.java)
            }

            R.id.cl_main_shop_to_order -> {
                openActivity(OrderActivity::class.java)
            }

            R.id.cv_main_shop_info -> {
                // Shop info opens only once Constants.mIsUserInfoSuccess is true; before that the
                // tap is silently ignored.
                if(Constants.mIsUserInfoSuccess) {
                    openActivity(ShopInfoActivity::class.java)
                }
            }

            R.id.cl_main_shop_to_voucher_list -> {
                openActivity(VoucherListActivity::class.java)
            }

            R.id.view_main_shop_to_withdraw -> {
                openActivity(WithdrawActivity::class.java)
            }
        }
    }

    override fun showInfo(infoBean: MainInfoBean) {
        finishRefresh()

        mMainInfoBean = infoBean

        // The message menu is shown selected when there are unread messages; a null MESSAGES
        // counts as 0.
        mTitleBarManager?.leftMenu?.isSelected = (infoBean.MESSAGES ?: 0) > 0

        tv_main_shop_total_money.text = getPriceText(infoBean.ORDERTOTAL ?: 0.0, false)
        tv_main_shop_yesterday_add_order_count.text = "${infoBean.ORDERS ?: 0}"
        tv_main_shop_consume_count.text = getPriceText(infoBean.CANWITHDRAWTOTAL, false)
        // The "+N" badge appears only for a positive count, so TODAYORDERS 3 shows "+3", while
        // null or 0 hides the view.
        if((infoBean.TODAYORDERS ?: 0) > 0) {
            tv_main_shop_yesterday_add_order_message.visibility = View.VISIBLE
            tv_main_shop_yesterday_add_order_message.text = "+${infoBean.TODAYORDERS}"
        } else {
            tv_main_shop_yesterday_add_order_message.visibility = View.GONE
        }

        tv_main_shop_not_consume_count.text = getPriceText(infoBean.WITHDREWMONEY, false)
    }

    override fun onBackPressed() {
        // A second press within 3000 ms finishes the activity. Because mClickTime starts at 0, the
        // first press always only toasts. For example, presses at 10000 and 12000 ms are 2000 ms
        // apart, so the second one finishes.
        if((TimeUtils.getNowMills() - mClickTime) > 3000) {
            mClickTime = TimeUtils.getNowMills()
            showToast("再按一次退出程序")
        }else {
            finish()
        }
    }

    companion object {
        /**
         * Status codes for reGetUserInfo: 1 fetches user info now, 2 defers the fetch to onResume,
         * and 3 redraws from SpConstants without asking the presenter.
         */
        val USERINFO_CHANGE_REGET = 1
        val USERINFO_CHANGE_LAZY_REGET = 2
        val USERINFO_CHANGE_RELOAD = 3
    }

    var mClickTime: Long = 0
    private var mMainInfoBean: MainInfoBean? = null
    private var mIsNeedReGetUserInfo = false
    override fun showUserInfo() {
        // Any arrival of user info clears a pending lazy request, so onResume will not fetch
        // again.
        mIsNeedReGetUserInfo = false

        userInfoChange()

        mData.clear()
        // Both contact rows are rebuilt from the stored user info every time; a missing name or
        // mobile shows "暂无".
        mData.add(ContactBean("推荐代理人：${SpConstants.getUserInfo()?.USERNAME ?: "暂无"}", SpConstants.getUserInfo()?.USERMOBILE ?: "暂无", R.drawable.icon_ren1))
        mData.add(ContactBean("产品经理：${SpConstants.getUserInfo()?.EMPNAME ?: "暂无"}", SpConstants.getUserInfo()?.EMPMOBILE ?: "暂无", R.drawable.icon_ren2))

        mAdapter?.notifyDataSetChanged()
    }

    fun userInfoChange() {
        tv_main_shop_info_title.text = "你好，${SpConstants.getUserInfo()?.SHOPNAME}"
        // The hint shows only when FINISHED is exactly 0; any other value, or missing user info,
        // hides it.
        if(SpConstants.getUserInfo()?.FINISHED == 0) {
            tv_main_shop_info_message.visibility = View.VISIBLE
        } else {
            tv_main_shop_info_message.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        RxBusManager.unSubscribeUserInfoChangeForMainAcitivity(this)
    }

    override fun verifySuccess(bean: VerifyOrderBean) {
        var fragment = VerifyOrderDoalogFragment.newInstance(bean)
                .setOutCancel(false)
                .setMargin(0)
                .setShowBottom(true)
                .setOutCancel(true)
                .setAnimStyle(R.style.dialogAnimation)
        // Shown through supportFragmentManager as a bottom dialog with the dialogAnimation style.
        fragment.show(supportFragmentManager)
    }

    override fun onResume() {
        super.onResume()

        // Performs the fetch deferred by USERINFO_CHANGE_LAZY_REGET when the screen comes back to
        // the front.
        if(mIsNeedReGetUserInfo) {
            mPresenter.getUserInfo() //延迟到回到本页时再重新获取用户信息
        }
    }

    // Dispatches on the status codes from the companion object; any other value does nothing.
    fun reGetUserInfo(status: Int) {
        when(status) {
            USERINFO_CHANGE_REGET -> {
                mPresenter.getUserInfo()
            }

            USERINFO_CHANGE_LAZY_REGET -> {
                mIsNeedReGetUserInfo = true
            }

            USERINFO_CHANGE_RELOAD -> {
                showUserInfo()
            }
        }
    }
}
