/*
 * Activity base for a RecyclerView list on top of the refresh and load-more base. Subclasses set
 * mAdapter over mData. showDataList merges each page into mData and then reports completion.
 * checkEmpty gives an empty BaseQuickAdapter an empty view.
 */
package com.gz.carinsurancebusiness.base.v

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.base.p.BaseRecyclerContract

/**
 * RecyclerView+Adapter Activity基类
 */
abstract class BaseRecyclerActivity<T : BaseContract.BasePresenter<*>,K> : BaseRefreshLoadActivity<T>(), BaseRecyclerContract.BaseView {

    var mRecyclerView: RecyclerView? = null

    var mAdapter: RecyclerView.Adapter<*>? = null

    var mData: MutableList<K> = ArrayList()


    override fun initWidget() {
        super.initWidget()
        initRecyclerView()
    }

    override fun initRecyclerView() {
        // The layout needs a view with id recycler, or this stays null.
        mRecyclerView = findViewById(R.id.recycler )
    }


    override fun checkEmpty() {
        mAdapter?.let {
            if(it is BaseQuickAdapter<*,*> && mData.size == 0){
                // The empty view is set only once, and later checks keep it.
                if(it.emptyView == null){
                    it.emptyView = getEmptyView(mEmptyMsg,mEmptyImgRes)
                }

            }
        }
    }

    override fun compleListRequest(list: List<*>) {
        super.compleListRequest(list)

        // The adapter is notified after the superclass handling, when mData already holds the
        // page.
        mAdapter?.notifyDataSetChanged()
    }


    override fun clearDataIfRefresh() {
        if(mIsRefreshing){
            mData.clear()
        }
    }

    open fun showDataList(list :List<K>){
        // With 10 items and a refresh returning 5, five remain; a load-more page of 5 gives 15.
        clearDataIfRefresh()
        mData.addAll(list)
        compleListRequest(list)
    }
}
