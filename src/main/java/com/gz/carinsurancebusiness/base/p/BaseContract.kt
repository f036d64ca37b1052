/*
 * Defines the presenter and view contracts for the MVP base classes. A presenter is bound through
 * attachView and released through detachView. A view offers loading, error, progress-dialog and
 * empty-page operations, and tags default to TagContants values.
 */
package com.gz.carinsurancebusiness.base.p

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.constant.TagContants

/**
 * Presenter、View的约束父类统一放在这里.
 */
interface BaseContract{

    /**
     * T is contravariant, so a presenter for a general view type fits where a more specific view
     * is expected.
     */
    interface BasePresenter<in T> {
        fun attachView(view: T)

        fun detachView()

        fun isViewAttached():Boolean

    }

    interface BaseView{



        /**
         * 展示加载进度条
         */
        fun showLoading(tag:Int = TagContants.TAG_LOADING_DEFAULT)

        /**
         * 隐藏进度条
         */
        fun hideLoading(tag:Int =TagContants.TAG_LOADING_DEFAULT,isConstraint:Boolean = false)


        fun isProgressShowing():Boolean


        /**
         * 完成请求
         */
        fun complete(tag:Int = TagContants.TAG_DEFAULT)
        /**
         * 请求出错
         * @param msg String
         */
        fun error(msg:String,tag:Int = TagContants.TAG_DEFAULT)


        fun hideError(tag:Int = TagContants.TAG_LOADING_DEFAULT)

        fun showProgressDialog(msg:String,ic:Int=R.mipmap.ic_launcher,canCancel:Boolean = true )
        fun hideProgressDialog(isConstraint:Boolean = false)

        fun showError(msg: String,tag:Int = TagContants.TAG_LOADING_DEFAULT)

        /**
         * 显示空页面
         */
        fun showPageEmpty(msg:String = "暂无数据",imgRes:Int =R.drawable.img_empty)

        fun hidePageEmpty()


    }

}
