package com.gz.carinsurancebusiness.mvp_m.constant

/**
 * Describe ----  请求标签列表
 *
 */
object TagContants {
    /**
     * Negative, distinct values. They are declared var, so reassigning one changes it for every
     * caller.
     */
    var TAG_REFRESH = -1 //下拉刷新
    var TAG_LOADMORE = -2 //上拉加载更多
    var TAG_DEFAULT = -3 //默认刷新
    var TAG_LOADING_DEFAULT = -100 //loadingview中默认点击没有网络时的标签
}
