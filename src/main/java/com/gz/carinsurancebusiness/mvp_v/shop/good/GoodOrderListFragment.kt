/*
 * Shows one paged list of shop goods orders, filtered by an id and a state taken from the fragment
 * arguments. newInstance packs the id and state, initVariables reads them back, and
 * loadRefreshAndLoadmoreData sends them with the current page number to the injected presenter.
 * The presenter answers through showOrderList, which hands the page to the base list via
 * showDataList. Row taps and the adapter's button callbacks both look up the OrderBean at the
 * given position. They then either open the order detail screen or show a receiver-info dialog
 * that can be copied or shared to WeChat as plain text.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.good

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.friends.Wechat

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseRecyclerFragment
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.good.RvGoodOrderListAdapter
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.order.RvOrderAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.good.GoodOrderListContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.good.GoodOrderListPresenter
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderDetailActivity
import com.gz.carinsurancebusiness.utils.copyText
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import com.gz.carinsurancebusiness.utils.share.ShareBean
import com.gz.carinsurancebusiness.utils.share.wechat.friends.WechatShare

/**
 * 商品订单列表
 */
class GoodOrderListFragment : BaseRecyclerFragment<GoodOrderListPresenter, OrderBean>(), GoodOrderListContract.View {

    override fun getMLayoutId(): Int = R.layout.fragment_good_order

    override fun initInject() {
        super.initInject()
        // Fills the injected fields, including the presenter that initPresenter then attaches to
        // this view.
        mFragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    companion object {
        /**
         * The keys "id" and "state" must match the ones read back in initVariables.
         */
        fun newInstance(id: String, state: Int): GoodOrderListFragment {
            val fragment = GoodOrderListFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putInt("state", state)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Marks that the list should reload the next time the fragment becomes visible or the order
     * detail screen returns.
     */
    var mNeedRefresh: Boolean = false

    var mId: String? = null
    var mState: Int? = null
    override var mEmptyMsg: String = "暂无订单数据"

    override fun initVariables() {
        super.initVariables()
        mId = arguments?.getString("id")
        // Bundle.getInt gives 0 for a missing key, so mState is null only when the fragment has no
        // arguments at all.
        mState = arguments?.getInt("state")
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // The first load refreshes anyway, so any pending flag is cleared to avoid a second
        // refresh on the next lazyLoad.
        mNeedRefresh = false
        autoRefresh()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        if (mNeedRefresh) {
            mNeedRefresh = false
            autoRefresh()
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        // The adapter is built on mData itself, so the positions passed to the click callbacks
        // index straight into mData.
        mAdapter = RvGoodOrderListAdapter(R.layout.item_good_order_list, mData)
        mRecyclerView?.adapter = mAdapter
        // 点击条目
        (mAdapter as RvGoodOrderListAdapter).setOnItemClickListener { adapter, view, position ->
            val orderBean = mData[position]
            // Row clicks and the adapter's detail button share the same navigation.
            toOrderDetail(orderBean)
        }

        (mAdapter as RvGoodOrderListAdapter).mOnButtonClickListener = object : RvOrderAdapter.OnButtonClickListener {
            override fun toOrderDetail(position: Int) {
                val orderBean = mData[position]
                this@GoodOrderListFragment.toOrderDetail(orderBean)
            }

            override fun toCopyInfo(position: Int) {
                val orderBean = mData[position]
                this@GoodOrderListFragment.showAddressInfoDialog(orderBean)
            }
        }
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        // The state goes out as text, so 3 is sent as "3". A missing id falls back to an empty
        // string.
        mPresenter.getOrderList(mId ?: "", mState.toString(), mPageNumber)
    }

    override fun showOrderList(list: MutableList<OrderBean>) {
        showDataList(list)
    }

    /**
     * 弹出收货信息，可复制/转发
     */
    fun showAddressInfoDialog(bean: OrderBean) {
        // Each missing field shows as "暂无". This one string is what the dialog shows, what gets
        // copied and what gets shared.
        val message = "收货人：${bean.NAME ?: "暂无"}\n" +
                "联系方式：${bean.MOBILE ?: "暂无"}\n" +
                "收货地址：${bean.ADDRESS ?: "暂无"}"
        // mContext is force-unwrapped, so this throws if the fragment is no longer attached.
        MyDialog(mContext!!)
                .setTitle("收货信息")
                .setMessage(message)
                .setPositiveButton("转发到微信", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        shareAddressInfo(message)
                    }
                })
                .setNegativeButton("复制", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        copyText(mContext!!, message)
                        showToast("已复制")
                    }
                })
                .setNeutralButton("取消", null)
                .show()
    }

    /**
     * 转发收货信息到微信
     */
    fun shareAddressInfo(text: String) {
        // The share carries only the text, with an empty title.
        val shareBean = ShareBean(ShareBean.ShareTextBean("", text))
        val platform = WechatShare(shareBean, Wechat.NAME, null)
        platform.share(Platform.SHARE_TEXT)
    }

    /**
     * 跳转到订单详情
     */
    private fun toOrderDetail(orderBean: OrderBean) {
        // The result callback ignores resultCode and data; it reloads the list only when
        // mNeedRefresh was set in the meantime.
        openActivity(Intent(mContext, OrderDetailActivity::class.java).apply {
            putExtra("order_bean", orderBean)
        }) { resultCode, data ->
            if (mNeedRefresh) {
                mNeedRefresh = false
                autoRefresh()
            }
        }
    }

}
