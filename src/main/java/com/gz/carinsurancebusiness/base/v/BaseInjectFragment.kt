/*
 * Fragment base whose presenter comes from Dagger through a FragmentComponent. The component is
 * built from the application's component and a FragmentModule wrapping this fragment. onDestroy
 * detaches the presenter before the superclass teardown.
 */
package com.gz.carinsurancebusiness.base.v

import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.di.component.DaggerFragmentComponent
import com.gz.carinsurancebusiness.di.component.FragmentComponent
import com.gz.carinsurancebusiness.di.module.FragmentModule
import javax.inject.Inject

//fragment基类,用于通过dagger注入presenter

abstract class BaseInjectFragment<T: BaseContract.BasePresenter<*>> : BaseFragment() {
    /**
     * Injection must happen before onDestroy reads this lateinit property.
     */
    @Inject
    lateinit var mPresenter: T


    //获取组建实例
    val mFragmentComponent: FragmentComponent get() {
        // A fresh component is built on every access, so keep one instance for injection.
        return DaggerFragmentComponent.builder()
                .appComponent(MyApplication.app.mAppComponent)
                .fragmentModule(getFragmentModule())
                .build()
    }

    override fun onDestroy() {
        mPresenter.detachView()  //视图销毁的时候解绑
        super.onDestroy()
    }

    /**
     * 返回FragmentModule
     */
    fun getFragmentModule(): FragmentModule {
        return FragmentModule(this)
    }



}
