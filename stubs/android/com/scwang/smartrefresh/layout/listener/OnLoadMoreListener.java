// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh:SmartRefreshLayout 1.x), which the
// registry does not serve: only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called on the main thread when a load-more starts (content scrolled to its end, pull up at the end,
 * or autoLoadMore()).
 */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
