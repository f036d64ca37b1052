/*
 * Gives fragments the same paging control over a SmartRefreshLayout with id refresh as the
 * matching activity class. The layout is looked up inside mRootView. If mRootView is null, the
 * layout stays null and every layout call becomes a no-op. onRefresh and onLoadMore set
 * mPageNumber and then call loadRefreshAndLoadmoreData. The result methods close the layout's
 * state and correct the page number, using mIsRefreshing to tell a refresh from a load-more.
 * Unlike the activity, autoRefresh here always goes through the layout's own refresh animation.
 */
package com.gz.carinsurancebusiness.base.v

import android.view.View

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.base.p.BaseRefreshLoadContract
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 刷新，加载控制保持器
 */
abstract class BaseRefreshLoadFragment<T: BaseContract.BasePresenter<*>> : BaseInjectFragment<T>(),
    OnRefreshListener, OnLoadMoreListener, BaseRefreshLoadContract.BaseView {

    /**
     * Null when mRootView is null, or when it has no SmartRefreshLayout with id refresh.
     */
    var mRefreshLayout: SmartRefreshLayout? = null

    var mIsRefreshing: Boolean = false

    var mPageSize = Constants.PAGE_SIZE
    /**
     * One-based page being requested. It returns to 1 on refresh and rises by one on each
     * load-more.
     */
    var mPageNumber = 1
    /** The page reached before a refresh; a failed refresh goes back to it, as the list still shows those pages. */
    private var mPageNumberBeforeRefresh = 1

    override fun initWidget() {
        super.initWidget()

        // The property is copied to a local so that Kotlin can smart-cast it to non-null.
        val rootView = mRootView
        if (rootView != null) {
            mIsRefreshing = false
            mRefreshLayout = rootView.findViewById<View>(R.id.refresh) as? SmartRefreshLayout
        }

        // Runs even when mRootView was null; it then registers nothing.
        initRefresh()
    }

    override fun initRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.setOnRefreshListener(this)
            mRefreshLayout!!.setOnLoadMoreListener(this)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Saved so that errorListRequest can restore it if this refresh fails.
        mPageNumberBeforeRefresh = mPageNumber
        mPageNumber = 1
        mIsRefreshing = true

        loadRefreshAndLoadmoreData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // loadMoreFailure undoes this increment if the request fails.
        mPageNumber++

        loadRefreshAndLoadmoreData()
    }

    /**
     * The refresh is closed before checkEnd, so mIsRefreshing is already false when the footer is
     * updated.
     */
    override fun compleListRequest(list: List<*>) {
        if (mIsRefreshing) {
            finishRefresh()
        }

        //判断加载完成或加载结束
        checkEnd(list)

        checkEmpty()
    }

    open fun checkEnd(list: List<*>) {
        // With mPageSize 10, a result of 4 items marks the end of the data, and a result of 10
        // leaves load-more open.
        if (list.size < mPageSize) {
            //数据已全部加载
            loadMoreEnd()
        } else {
            //成功获取更多数据
            loadMoreComplete()
        }
    }

    override fun errorListRequest(message: String) {
        // A failure while refreshing shows a toast and stops the refresh; the list keeps its pages,
        // so the page number goes back to the last one loaded.
        if (mIsRefreshing) {
            mPageNumber = mPageNumberBeforeRefresh
            errorForRefresh(message)
        } else {
            loadMoreFailure()
        }
    }

    fun errorForRefresh(msg: String) {
        showToast(msg)

        finishRefresh()
    }

    override fun finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishRefresh()
        }
        // Clearing the flag makes the next result count as a load-more.
        mIsRefreshing = false
    }

    override fun loadMoreFailure() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishLoadMore(false)
        }
        // Steps back to the last page that loaded, so that retrying asks for the same page.
        --mPageNumber
    }

    override fun loadMoreComplete() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishLoadMore()
        }
        if (mRefreshLayout != null) {
            // This undoes any no-more-data state left by loadMoreEnd.
            mRefreshLayout!!.resetNoMoreData()
        }
    }

    override fun loadMoreEnd() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishLoadMoreWithNoMoreData()
        }
    }

    open fun autoRefresh() {
        // The layout plays its refresh animation and then calls onRefresh through the listener
        // registered in initRefresh.
        if (mRefreshLayout != null) {
            mRefreshLayout!!.autoRefresh()
        }
    }

    /**
     * 检查列表是否空
     */
    open fun checkEmpty() {

    }

    /**
     * 在一次性刷新数据或基于原始数据使用时，不会在重新集合情况下，可能要同步去处理数据源
     */
    open fun clearDataIfRefresh() {

    }

    /**
     * Subclasses override this to fetch page mPageNumber of size mPageSize. The empty default
     * fetches nothing.
     */
    open fun loadRefreshAndLoadmoreData() {

    }

}
