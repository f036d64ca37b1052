/*
 * Base presenter that holds its view and the disposables of its requests. addSubscribe collects
 * them, and detachView clears the view and disposes all of them at once.
 */
package com.gz.carinsurancebusiness.base.p

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 基类Presenter，实现操作行为
 */
open class RxPresenter<T: BaseContract.BaseView> : BaseContract.BasePresenter<T> {


    var mCompositeDisposable : CompositeDisposable? = null

    var mView:T? = null

    fun unScbcribe(){

        mCompositeDisposable?.let { mCompositeDisposable?.apply {
            dispose()
        } }

    }

    fun addSubscribe(disposable: Disposable){
        // The let/apply chain yields the existing composite, so the run branch runs only when none
        // exists and creates it lazily.
        mCompositeDisposable?.let { mCompositeDisposable?.apply {
            add(disposable)
        } }?:kotlin.run {
            mCompositeDisposable = CompositeDisposable()
            mCompositeDisposable?.add(disposable)
        }

    }


    fun removeSubscribe(disposable: Disposable){
        mCompositeDisposable?.let { mCompositeDisposable?.apply {
            // CompositeDisposable.remove also disposes the item it removes.
            remove (disposable)
        } }
    }

    override fun attachView(view: T) {
        this.mView = view
    }

    override fun detachView() {
        mView = null
        // Once disposed, the composite disposes anything added to it afterwards.
        unScbcribe()
    }



    override fun isViewAttached() :Boolean{
        return mView != null
    }



}
