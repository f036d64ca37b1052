/*
 * Shows one paged order list, filtered by a state and a type that come in through the fragment
 * arguments. It loads pages through OrderListPresenter and the base recycler fragment's refresh
 * and load-more cycle. Tapping a row or its detail button opens OrderDetailActivity. The copy
 * button opens a dialog with the receiver's details, which can be shared to WeChat or copied. A
 * pending-refresh flag, mNeedRefresh, is checked when the page becomes visible and when the user
 * returns from the detail screen. Each check clears the flag before calling autoRefresh.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.friends.Wechat

import com.blankj.utilcode.util.SizeUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseRecyclerFragment
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.order.RvOrderAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.OrderListContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.OrderListPresenter
import com.gz.carinsurancebusiness.utils.copyText
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import com.gz.carinsurancebusiness.utils.share.ShareBean
import com.gz.carinsurancebusiness.utils.share.wechat.friends.WechatShare

class OrderListFragment : BaseRecyclerFragment<OrderListPresenter, OrderBean>(), OrderListContract.View {

    companion object {
        /**
         * Puts state and type into the arguments. initVariables reads them back, so the values
         * survive the fragment being recreated.
         */
        fun newInstance(state: Int, type: String): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putInt("state", state)
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    var mState = OrderTypeFragment.STATE_NOT_CONSUMPTION
    var mType = OrderActivity.TYPE_ALL
    /**
     * Set when an order change is pending. Each check clears it before reloading, so one change
     * causes at most one reload.
     */
    var mNeedRefresh = false

    override fun getMLayoutId(): Int {
        return R.layout.fragment_order
    }

    override fun initInject() {
        super.initInject()
        mFragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initVariables() {
        super.initVariables()
        // The default argument covers a missing key, and the elvis covers null arguments. Either
        // way the field initializers above stay in effect.
        mState = arguments?.getInt("state", mState) ?: mState
        mType = arguments?.getString("type", mType) ?: mType
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mRecyclerView?.setPadding(0, SizeUtils.dp2px(10f), 0, 0)
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        // Row and button positions index straight into the base fragment's mData.
        mAdapter = RvOrderAdapter(R.layout.item_order, mData)
        (mAdapter as RvOrderAdapter).setOnItemClickListener { adapter, view, i ->
            val bean = mData[i]
            toOrderDetail(bean)
        }
        (mAdapter as RvOrderAdapter).mOnButtonClickListener = object : RvOrderAdapter.OnButtonClickListener {

            override fun toOrderDetail(position: Int) {
                val bean = mData[position]
                toOrderDetail(bean)
            }

            override fun toCopyInfo(position: Int) {
                val bean = mData[position]
                showAddressInfoDialog(bean)
            }
        }
        mRecyclerView?.adapter = mAdapter
    }

    private fun toOrderDetail(bean: OrderBean) {
        val intent = Intent(mContext,OrderDetailActivity::class.java)
        intent.putExtra("order_bean",bean)
        // Refresh on return if an order change was reported in the meantime
        openActivity(intent) { _, _ ->
            if (mNeedRefresh){
                mNeedRefresh = false
                autoRefresh()
            }
        }
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        // Sends the current page number, which the base fragment keeps, together with this page's
        // filter.
        mPresenter?.getOrderList(mState, mType, mPageNumber)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // The first lazy load always refreshes, and it drops any pending flag because that load
        // already fetches fresh data.
        mNeedRefresh = false
        autoRefresh()
    }

    /**
     * On later visits the list reloads only if a change was flagged in the meantime.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        if(mNeedRefresh){
            mNeedRefresh = false
            autoRefresh()
        }
    }

    override fun showOrderList(list: MutableList<OrderBean>) {
        showDataList(list)
    }

    fun showAddressInfoDialog(bean: OrderBean){
        // Any null field is shown as "暂无". For example, a missing MOBILE gives the line "联系方式：暂无".
        // The same text is displayed, shared and copied.
        val message = "收货人：${bean.NAME ?: "暂无"}\n联系方式：${bean.MOBILE ?: "暂无"}\n收货地址：${bean.ADDRESS ?: "暂无"}"
        // The !! throws if the fragment is no longer attached to a context.
        MyDialog(mContext!!)
                .setTitle("收货信息")
                .setMessage(message)
                .setPositiveButton("转发到微信",object : MyDialog.OnDialogListener{
                    override fun onTrigger(myDialog: MyDialog) {
                        shareAddressInfo(message)
                    }
                })
                .setNegativeButton("复制",object : MyDialog.OnDialogListener{
                    override fun onTrigger(myDialog: MyDialog) {
                        copyText(mContext!!,message)
                        showToast("已复制")
                    }
                })
                .setNeutralButton("取消",null)
                .show()
    }

    /**
     * Wraps the text in a text-only share bean and sends it to the WeChat friends platform as
     * plain text.
     */
    fun shareAddressInfo(text: String) {
        val bean = ShareBean.ShareTextBean("", text)
        val shareBean = ShareBean(bean)
        WechatShare(shareBean, Wechat.NAME, null).share(Platform.SHARE_TEXT)
    }

}
