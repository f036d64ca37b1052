/*
 * Models a paged server reply: beside resultCode and message, returnObject nests a Page that
 * carries the paging counters and the item list.
 */
package com.gz.carinsurancebusiness.network.response

import java.util.ArrayList

/**
 * 分页列表数据。
 */
class HttpReponsePageList<T> {
    /** 服务器返回状态  */
    var resultCode: String? = null
    /** 服务器返回错误提示信息  */
    var message: String? = null
    /** 服务器返回数据  */
    var returnObject: ReturnObject<T>? = null

    class ReturnObject<T> {
        var page: Page<T>? = null

        /**
         * Every paging number is a nullable string, so callers must parse it before doing any
         * arithmetic.
         */
        class Page<T> {
            //当前页
            var pageCurrent: String? = null
            //上一页
            var pagePrevious: String? = null
            //下一页
            var pageNext: String? = null
            //总记录数
            var count: String? = null
            //分页大小
            var pageSize: String? = null
            //总页数
            var pageCount: String? = null
            /** 服务器返回结果集  */
            var list: ArrayList<T>? = null
        }
    }
}
