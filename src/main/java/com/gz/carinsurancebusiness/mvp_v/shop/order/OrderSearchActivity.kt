/*
 * Order search screen that switches between a search-history panel and a paged order list inside
 * one activity. Focus on the search box shows the history panel, and losing focus shows the list.
 * A search, started from the keyboard action or a history tap, saves the text through the
 * presenter, stores it in mSearchText and calls autoRefresh, which loads pages through
 * loadRefreshAndLoadmoreData. The mNeedRefresh flag, set by informNeedRefresh, holds back a reload
 * until onResume or the return from order detail. Order items open the detail screen or a
 * delivery-info dialog that copies the text or shares it to WeChat.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.order

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo

import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.friends.Wechat

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseRecyclerActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.order.RvHistoryAdapter
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.order.RvOrderAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.mvp_m.db.SearchHistory
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.OrderSearchContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.OrderSearchPresenter
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.utils.copyText
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import com.gz.carinsurancebusiness.utils.share.ShareBean
import com.gz.carinsurancebusiness.utils.share.wechat.friends.WechatShare

import kotlinx.android.synthetic.main.activity_order_search.*

class OrderSearchActivity : BaseRecyclerActivity<OrderSearchPresenter, OrderBean>(),
    OrderSearchContract.View {
    /**
     * 是否需要刷新数据
     */
    var mNeedRefresh = false

    // The history adapter shows mHistoryData directly, and the same list is handed to the
    // presenter's saveToHistory and clearHistory.
    var mHistoryAdapter: RvHistoryAdapter? = null
    var mHistoryData: MutableList<SearchHistory> = mutableListOf()
    // The focus listener reads this flag so it only switches panels when the visible one differs
    // from the focus state.
    var mIsHistoryShowing = false

    /**
     * 是否按过搜索
     */
    var mIsSearched = false

    // Set only in doSearch, so loading more pages keeps the submitted text even if the box is
    // edited later; while it is null the presenter gets an empty string.
    var mSearchText: String? = null

    override fun getMLayoutId(): Int {
        return R.layout.activity_order_search
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        //订单变化接收
        RxBusManager.subscribeOrderChangeForOrderSearchActivity(this)

        met_order_search.editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        met_order_search.editText.maxLines = 1
        met_order_search.editText.isFocusable = true
        met_order_search.editText.isFocusableInTouchMode = true
        // The action id and event are ignored, so every editor action on this box runs a search
        // and is consumed by returning true.
        met_order_search.editText.setOnEditorActionListener { _, _, _ ->
            doSearch()
            true
        }
        met_order_search.editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !mIsHistoryShowing) {
                showHistoryView()
            } else if (!hasFocus && mIsHistoryShowing) {
                showListView()
            }
        }
        // Requesting focus at startup fires the focus listener, so the history panel is shown
        // first.
        met_order_search.editText.requestFocus()
    }

    private fun doSearch() {
        hideInput()

        if (met_order_search.getText().isNotEmpty()) {
            mPresenter?.saveToHistory(met_order_search.getText().toString(), mHistoryData)
        }

        // Clearing focus makes the focus listener switch to the list before autoRefresh reloads
        // it.
        met_order_search.editText.clearFocus()
        mSearchText = met_order_search.editText.text.toString()
        autoRefresh()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        mAdapter = RvOrderAdapter(R.layout.item_order, mData)
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter

        mHistoryAdapter =
                RvHistoryAdapter(mHistoryData, R.layout.item_search_history)
        // A null history entry becomes an empty string, which doSearch does not save but still
        // searches with.
        mHistoryAdapter?.setOnItemClickListener { _, _, position ->
            met_order_search.setText(mHistoryData[position].content ?: "")
            doSearch()
        }
        rv_order_search_history.adapter = mHistoryAdapter
        rv_order_search_history.layoutManager = LinearLayoutManager(mContext)
        val historyFooter = getHistoryFooter()
        mHistoryAdapter?.addFooterView(historyFooter)
        (mHistoryAdapter as RvHistoryAdapter).mFootView = historyFooter.findViewById(R.id.tv_search_content)
        (mAdapter as RvOrderAdapter)?.setOnItemClickListener { _, _, position ->
            toOrderDetail(mData[position])
        }
        (mAdapter as RvOrderAdapter)?.mOnButtonClickListener = object : RvOrderAdapter.OnButtonClickListener {
            override fun toOrderDetail(position: Int) {
                this@OrderSearchActivity.toOrderDetail(mData[position])
            }

            override fun toCopyInfo(position: Int) {
                this@OrderSearchActivity.showAddressInfoDialog(mData[position])
            }
        }

    }

    // The history is requested once here; showHistory appends to mHistoryData, so every extra call
    // would add the entries again.
    override fun loadData() {
        super.loadData()
        mPresenter?.getHistory()
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()

        // mPageNumber comes from the base class and selects the page for the current mSearchText.
        mPresenter.getOrderList(mSearchText ?: "", mPageNumber)
    }

    // 历史记录底部：点击清空历史
    fun getHistoryFooter(): View {
        // Inflated with no parent, and a click anywhere on the footer clears the history.
        var view = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_footer_search_history, null, false)
        view?.setOnClickListener {
            mPresenter?.clearHistory(mHistoryData)
        }
        return view
    }


    override fun showOrderList(list: MutableList<OrderBean>) {
        showDataList(list)
    }

    override fun showHistory(list: MutableList<SearchHistory>) {
        mHistoryData.addAll(list)
        // The title is based on the incoming list, not on the total held in mHistoryData.
        if (list.isEmpty()) {
            tv_order_search_history_title.text = "历史记录为空"
        } else {
            tv_order_search_history_title.text = "历史搜索记录"
        }
        refreshHistory()
    }

    override fun refreshHistory() {
        mHistoryAdapter?.notifyDataChanged()
    }

    fun showHistoryView() {
        mIsHistoryShowing = true
        mRefreshLayout?.setVisibility(View.INVISIBLE)
        cl_order_search_history?.setVisibility(View.VISIBLE)
    }

    fun showListView() {
        //设置是按过搜索
        mIsSearched = true

        mIsHistoryShowing = false
        mRefreshLayout?.setVisibility(View.VISIBLE)
        cl_order_search_history?.setVisibility(View.INVISIBLE)
    }

    override fun onBackPressed() {
        hideInput()

        // Before any search, back leaves the screen even while the history is shown. After a
        // search, back with history showing only clears focus, which brings the list back, and a
        // second back leaves.
        if (!mIsSearched) {
            super.onBackPressed()
        } else {
            if (mIsHistoryShowing) {
                met_order_search.editText.clearFocus()
            } else {
                super.onBackPressed()
            }
        }
    }

    private fun toOrderDetail(bean: OrderBean) {
        val intent = Intent(mContext, OrderDetailActivity::class.java)
        intent.putExtra("order_bean", bean)
        // The request code and result data are ignored. A reload happens only if a refresh was
        // flagged while the detail screen was open.
        openActivity(intent) { requestCode, data ->
            if (mNeedRefresh) {
                mNeedRefresh = false
                autoRefresh()
            }
        }
    }

    fun showAddressInfoDialog(bean: OrderBean) {
        // Each missing name, phone or address is shown as "暂无"; the same text is used for copying
        // and for sharing.
        val message =
                "收货人：${bean.NAME ?: "暂无"}\n联系方式：${bean.MOBILE ?: "暂无"}\n收货地址：${bean.ADDRESS ?: "暂无"}"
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

    fun shareAddressInfo(text: String) {
        val shareBean = ShareBean(ShareBean.ShareTextBean("", text))
        // Sends the message as plain text to WeChat friends, with no share callback.
        WechatShare(shareBean, Wechat.NAME, null).share(Platform.SHARE_TEXT)
    }

    fun informNeedRefresh() {
        mNeedRefresh = true
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the reload, so one notification causes one refresh.
        if (mNeedRefresh) {
            mNeedRefresh = false
            autoRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //订单变化取消接收
        RxBusManager.unSubscribeOrderChangeOrderSearchActivity(this)
    }
}
