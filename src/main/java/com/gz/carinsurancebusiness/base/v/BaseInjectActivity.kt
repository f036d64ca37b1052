/*
 * Activity base whose presenter comes from Dagger. Subclasses inject through mActivityComponent,
 * which is built from the application's component, and onDestroy detaches the presenter.
 */
package com.gz.carinsurancebusiness.base.v

import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.di.component.ActivityComponent
import com.gz.carinsurancebusiness.di.component.DaggerActivityComponent
import com.gz.carinsurancebusiness.di.module.ActivityModule
import javax.inject.Inject

/**
 *基类activity,为MVP框架服务
 */
abstract class BaseInjectActivity<T : BaseContract.BasePresenter<*>> : BaseActivity() {


    /**
     * This lateinit property must be injected before onDestroy reads it, or the read throws.
     */
    @Inject
    lateinit var mPresenter: T


    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }


    protected fun getMActivityModule(): ActivityModule {
        return ActivityModule(this)
    }


    protected val mActivityComponent: ActivityComponent get() {
        // A new component is built on every read of this property.
        return DaggerActivityComponent.builder().appComponent(MyApplication.app.mAppComponent).activityModule(getMActivityModule()).build();
    }






}
