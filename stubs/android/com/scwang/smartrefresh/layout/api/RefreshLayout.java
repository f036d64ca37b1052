// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh:SmartRefreshLayout 1.x), which the
// registry does not serve: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * What the refresh and load-more listeners receive: the layout that called them.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Starts a refresh and calls the refresh listener; false if refresh is off or a refresh/load is running. */
    boolean autoRefresh();

    /** Starts a load-more and calls the load-more listener; false if it is off, running, or no more data is set. */
    boolean autoLoadMore();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout resetNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);
}
