/*
 * Keeps the paging state of a list screen whose layout holds a SmartRefreshLayout with id refresh,
 * and drives its pull-to-refresh and load-more. initWidget finds that layout, and initRefresh
 * registers this activity as both of its listeners. onRefresh resets the page to 1 and onLoadMore
 * moves it forward; both then call loadRefreshAndLoadmoreData, which subclasses override to fetch
 * the page. Results come back through compleListRequest or errorListRequest, which close the
 * layout's refresh or load-more state and correct mPageNumber. mIsRefreshing is set in onRefresh
 * and cleared in finishRefresh, and it tells those two methods which kind of request a result
 * answers.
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
abstract class BaseRefreshLoadActivity<T: BaseContract.BasePresenter<*>> : BaseInjectActivity<T>(),
    OnRefreshListener, OnLoadMoreListener, BaseRefreshLoadContract.BaseView {

    /**
     * Stays null when the layout has no view with id refresh, or when that view is not a
     * SmartRefreshLayout (the as? cast). In that case every layout call below is skipped.
     */
    var mRefreshLayout: SmartRefreshLayout? = null

    /**
     * True from onRefresh until finishRefresh runs.
     */
    var mIsRefreshing: Boolean = false

    /**
     * checkEnd treats a page shorter than this as the last page.
     */
    var mPageSize = Constants.PAGE_SIZE
    /**
     * One-based number of the page being requested. For example, it is 3 after one refresh and two
     * successful load-mores.
     */
    var mPageNumber = 1
    /** The page reached before a refresh; a failed refresh goes back to it, as the list still shows those pages. */
    private var mPageNumberBeforeRefresh = 1

    override fun initWidget() {
        super.initWidget()

        mIsRefreshing = false
        mRefreshLayout = findViewById<View>(R.id.refresh) as? SmartRefreshLayout

        initRefresh()
    }

    override fun initRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.setOnRefreshListener(this)
            mRefreshLayout!!.setOnLoadMoreListener(this)
        }
    }

    /**
     * With isShowRefresh, the layout plays its own refresh animation and reaches onRefresh through
     * the listener. Without it, onRefresh runs at once and shows no animation, but it still does
     * nothing when the layout is null.
     */
    open fun autoRefresh(isShowRefresh: Boolean = true) {
        if (isShowRefresh) {
            if (mRefreshLayout != null) {
                mRefreshLayout!!.autoRefresh()
            }
        } else {
            if (mRefreshLayout != null) {
                this.onRefresh(mRefreshLayout!!)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // This is saved before the reset so that errorListRequest can restore it.
        mPageNumberBeforeRefresh = mPageNumber
        mPageNumber = 1
        mIsRefreshing = true

        loadRefreshAndLoadmoreData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request so that loadRefreshAndLoadmoreData sees the new
        // number. loadMoreFailure lowers it again if the request fails.
        mPageNumber++

        loadRefreshAndLoadmoreData()
    }

    /**
     * The refresh is closed first, then the load-more footer is set, and then checkEmpty runs.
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
        // With mPageSize 10, a list of 7 items or an empty list ends loading, and a list of 10
        // allows another load.
        if (list.size < mPageSize) {
            //数据已全部加载
            loadMoreEnd()
        } else {
            //成功获取更多数据
            loadMoreComplete()
        }
    }

    override fun errorListRequest(message: String) {
        if (mIsRefreshing) {
            // mIsRefreshing tells which request failed; a failed refresh keeps the pages shown, so
            // load more goes on after them.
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

    /**
     * Once the flag is cleared, later results are handled as load-more results.
     */
    override fun finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishRefresh()
        }
        mIsRefreshing = false
    }

    override fun loadMoreFailure() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishLoadMore(false)
        }
        // This undoes the increment from onLoadMore, so a retry asks for the same page again.
        --mPageNumber
    }

    override fun loadMoreComplete() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishLoadMore()
        }
        if (mRefreshLayout != null) {
            // This clears a no-more-data state left by loadMoreEnd, so load-more works again once
            // a full page arrives.
            mRefreshLayout!!.resetNoMoreData()
        }
    }

    override fun loadMoreEnd() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * 检查列表是否空
     */
    open fun checkEmpty() {

    }

    /**
     * 基于原始数据使用，重新集合情况下，可能要同步去处理数据源
     */
    open fun clearDataIfRefresh() {

    }

    /**
     * Subclasses fetch page mPageNumber of mPageSize items here. With this empty default, nothing
     * loads and the layout stays in its refreshing or loading state.
     */
    open fun loadRefreshAndLoadmoreData() {

    }

}
