/*
 * Shows the withdrawal history as a paged list under a header that holds the total withdrawn
 * amount. The base recycler activity calls the hooks. initRecyclerView inflates the header first,
 * because addHeaderView receives mHeadView as soon as the adapter is created. loadData starts a
 * refresh and calls the no-argument getWithdrawInfo. Each refresh or load-more requests one page
 * using mPageNumber and mPageSize. Results come back through the two showWithdrawInfo overloads: a
 * list goes to showDataList, and a WithdrawInfoBean goes to the header label.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.withdraw

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseRecyclerActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.withdraw.RvWithdrawAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawInfoBean
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawRecordBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.withdraw.WithdrawRecordContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.withdraw.WithdrawRecordPresenter
import com.gz.carinsurancebusiness.utils.getPriceText

class WithdrawRecordActivity : BaseRecyclerActivity<WithdrawRecordPresenter, WithdrawRecordBean>(),
    WithdrawRecordContract.View {

    /**
     * Header view and its total-price label stay null until initHead runs, and the ?. calls skip
     * them until then.
     */
    private var mHeadView: View? = null
    private var mTvTotalPrice: TextView? = null

    override fun getMLayoutId() = R.layout.activity_withdraw_record

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("提现记录")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        initHead()
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mAdapter = RvWithdrawAdapter(R.layout.item_withdraw_record, mData).apply {
            setHeaderAndEmpty(true)
            addHeaderView(mHeadView)
        }
        mRecyclerView?.adapter = mAdapter
    }

    fun initHead() {
        mHeadView = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_head_withdraw_record, null, false)
        mTvTotalPrice = mHeadView?.findViewById(R.id.mTvTotalPrice)
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        mPresenter.getWithdrawInfo(mPageNumber, mPageSize)
    }

    override fun loadData() {
        super.loadData()
        autoRefresh()
        mPresenter.getWithdrawInfo()
    }


    override fun showWithdrawInfo(list: List<WithdrawRecordBean>) {
        showDataList(list)
    }

    override fun showWithdrawInfo(bean: WithdrawInfoBean) {
        mTvTotalPrice?.run { text = getPriceText(bean.WITHDREWMONEY, false, false) }
    }

}
