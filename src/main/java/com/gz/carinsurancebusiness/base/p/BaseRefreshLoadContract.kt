/*
 * Adds pull-to-refresh and load-more callbacks to the base view, plus list-request hooks that take
 * the received list or an error message.
 */
package com.gz.carinsurancebusiness.base.p

interface BaseRefreshLoadContract {
        interface BaseView: BaseContract.BaseView {
            /**
             * 上拉加载完成
             */
            fun loadMoreComplete()

            /**上拉加载失败
             */
            fun loadMoreFailure()


            fun loadMoreEnd()


            fun finishRefresh()

            fun initRefresh()


            fun compleListRequest(list: List<*>)

            fun errorListRequest(message:String)




        }

    }
