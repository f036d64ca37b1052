/*
 * Fragment base for a RecyclerView list on top of the refresh and load-more base. showDataList
 * clears mData on refresh, appends the page, notifies the adapter and then reports completion.
 * checkEmpty gives an empty BaseQuickAdapter a message-only empty view once.
 */
package com.gz.carinsurancebusiness.base.v

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.base.p.BaseRecyclerContract

/**
 * RecyclerView+Adapter fragment基类
 */
abstract class BaseRecyclerFragment<T : BaseContract.BasePresenter<*>,K> : BaseRefreshLoadFragment<T>(), BaseRecyclerContract.BaseView {

    var mRecyclerView: RecyclerView? = null

    var mAdapter: RecyclerView.Adapter<*>? = null

    var mData: MutableList<K> = ArrayList()

    override fun initWidget() {
        super.initWidget()
        initRecyclerView()
    }

    override fun initRecyclerView() {
        // The lookup goes through mRootView, so this stays null if the root view is unset or has
        // no recycler id.
        mRecyclerView = mRootView?.findViewById(R.id.recycler)
    }


    override fun checkEmpty() {
        mAdapter?.let {
            if(it is BaseQuickAdapter<*,*> && mData.size == 0){
                if(it.emptyView == null){
                    it.emptyView = getEmptyView(mEmptyMsg)
                }

            }
        }
    }


    override fun compleListRequest(list: List<*>) {
        super.compleListRequest(list)
    }

    override fun clearDataIfRefresh() {
        if(mIsRefreshing) mData.clear()
    }

    open fun showDataList(list :List<K>){
        // With 8 items and mIsRefreshing set, a page of 3 leaves 3; otherwise the list grows to
        // 11.
        clearDataIfRefresh()
        mData.addAll(list)
        mAdapter?.notifyDataSetChanged()
        compleListRequest(list)
    }
}
