/*
 * Shows one shop order type as three tabs (all orders, consumed or shipped, and not consumed or
 * not shipped), each an OrderListFragment built with a state code and the type. The type arrives
 * as the "type" bundle argument and is read in initVariables. On lazy load the presenter is asked
 * for per-status counts while the pager and tab strip are wired. The presenter's showOrderStatus
 * callback then appends each count to its tab title.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.order

import android.os.Bundle
import com.blankj.utilcode.util.SpanUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectFragment
import com.gz.carinsurancebusiness.mvp_m.adapter.MyVpAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderStatusBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.OrderContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.OrderPresenter
import kotlinx.android.synthetic.main.fragment_order_type.*

//商城订单 各类型展示
class OrderTypeFragment : BaseInjectFragment<OrderPresenter>(), OrderContract.View {

    // The index order must match the fragments added in lazyLoadData and the title indices used in
    // showOrderStatus.
    var mTitles: ArrayList<CharSequence> = arrayListOf("全部", "已消费/已发货", "待消费/待发货")
    var mFragments: MutableList<OrderListFragment> = arrayListOf()

    companion object {
        val STATE_ALL = -1//全部状态
        val STATE_ALREADY_CONSUMPTION = 2//已消费状态
        val STATE_NOT_CONSUMPTION = 1//未消费/未发货状态
        fun newInstance(type: String): OrderTypeFragment {
            val fragment = OrderTypeFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    var mType = OrderActivity.TYPE_ALL//订单类型
    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mFragmentComponent.inject(this)
    }

    override fun initVariables() {
        super.initVariables()
        // Keeps the current default when there are no arguments or no "type" key.
        mType = arguments?.getString("type", mType) ?: mType
    }

    override fun initWidget() {
        super.initWidget()
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        mPresenter.getOrderStatus(mType)//获取各类型订单的数量
        // The adding order fixes the tab order: 0 is all, 1 is state 2, and 2 is state 1.
        mFragments.add(OrderListFragment.newInstance(STATE_ALL, mType))
        mFragments.add(OrderListFragment.newInstance(STATE_ALREADY_CONSUMPTION, mType))
        mFragments.add(OrderListFragment.newInstance(STATE_NOT_CONSUMPTION, mType))
        vp_order_type.adapter = MyVpAdapter(childFragmentManager, mFragments, mTitles)
        stl_order_type.setViewPager(vp_order_type)
        // With three pages, a limit of 3 keeps every list alive, so switching tabs does not
        // recreate them.
        vp_order_type.offscreenPageLimit = 3

    }

    //获取各类型订单的数量 回调
    override fun showOrderStatus(bean: OrderStatusBean) {
        stl_order_type.getTitleView(0).let { textView ->
            textView.text = SpanUtils().append(mTitles[0].toString()).append("(${bean.ALLSTATUS ?: 0})")
                    .setFontSize(13, true)
                    .create()
        }
        // Tab 1 uses STATUS2 and tab 2 uses STATUS1, matching state codes 2 and 1 of their
        // fragments. A null count shows as "(0)".
        stl_order_type.getTitleView(1).let { textView ->
            textView.text = SpanUtils().append(mTitles[1].toString()).append("(${bean.STATUS2 ?: 0})")
                    .setFontSize(13, true)
                    .create()
        }
        stl_order_type.getTitleView(2).let { textView ->
            textView.text = SpanUtils().append(mTitles[2].toString()).append("(${bean.STATUS1 ?: 0})")
                    .setFontSize(13, true)
                    .create()
        }

    }

    override fun getMLayoutId(): Int {
        return R.layout.fragment_order_type
    }

    // This only sets a flag on each list. Reloading is left to each list reading mNeedRefresh.
    fun informNeedRefresh() {
        for (fragment in mFragments) {
            fragment.mNeedRefresh = true
        }
    }

}
