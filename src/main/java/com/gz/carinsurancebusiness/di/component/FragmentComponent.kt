/*
 * Dagger component for one fragment's lifetime. It depends on AppComponent and uses
 * FragmentModule, and it injects four fragment types that are matched by their declared class.
 */
package com.gz.carinsurancebusiness.di.component

import android.app.Activity

import com.gz.carinsurancebusiness.di.module.FragmentModule
import com.gz.carinsurancebusiness.di.scope.FragmentScope
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodOrderListFragment
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderListFragment
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderTypeFragment
import com.gz.carinsurancebusiness.mvp_v.shop.order.VerifyOrderDoalogFragment

import dagger.Component

@FragmentScope
@Component(dependencies = arrayOf(com.gz.carinsurancebusiness.di.component.AppComponent::class), modules = [FragmentModule::class])
interface FragmentComponent {

    /**
     * AppComponent provides no Activity, so FragmentModule must supply this binding.
     */
    fun getActivity(): Activity

    fun inject(fragment: GoodOrderListFragment)

    fun inject(fragment: OrderListFragment)

    fun inject(orderTypeFragment: OrderTypeFragment)

    fun inject(verifyOrderDoalogFragment: VerifyOrderDoalogFragment)
}
