/*
 * Dagger component for one activity's lifetime. It is built on top of AppComponent, so its graph
 * can use the Context and RetrofitHelper that AppComponent exposes, together with bindings from
 * ActivityModule. Dagger generates the implementation. Each inject method fills the @Inject
 * members of exactly the activity class it names. An activity missing from this list cannot be
 * injected through this component.
 */
package com.gz.carinsurancebusiness.di.component

import android.app.Activity

import com.gz.carinsurancebusiness.di.module.ActivityModule
import com.gz.carinsurancebusiness.di.scope.ActivityScope
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.app.location.LocationMapActivity
import com.gz.carinsurancebusiness.mvp_v.app.login.UserLoginActivity
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageDetailActivity
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageHomeActivity
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageListActivity
import com.gz.carinsurancebusiness.mvp_v.app.qr.VerifyInputActivity
import com.gz.carinsurancebusiness.mvp_v.app.welcome.WelcomeActivity
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodListActivity
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodOrderActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.AddressSelectActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.BusinessLicenseActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.OtherPicActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.SettleAccountsActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoEditActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.ExpressageCompanyActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderDetailActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderSearchActivity
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherEditActivity
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherEditCheckActivity
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherListActivity
import com.gz.carinsurancebusiness.mvp_v.shop.withdraw.WithdrawActivity
import com.gz.carinsurancebusiness.mvp_v.shop.withdraw.WithdrawRecordActivity

import dagger.Component

@ActivityScope
@Component(dependencies = arrayOf(com.gz.carinsurancebusiness.di.component.AppComponent::class), modules = [ActivityModule::class])
interface ActivityComponent {

    /**
     * AppComponent exposes no Activity and this component declares no builder, so this binding has
     * to come from ActivityModule.
     */
    fun getActivity(): Activity

    /**
     * Dagger picks the injector by the declared parameter type. A subclass passed here gets only
     * the members visible on MainActivity.
     */
    fun inject(activity:MainActivity)

    fun inject(locationMapActivity:LocationMapActivity)

    fun inject(activity:UserLoginActivity)

    fun inject(activity:MessageDetailActivity)

    fun inject(activity:MessageHomeActivity)

    fun inject(activity:MessageListActivity)

    fun inject(verifyInputActivity:VerifyInputActivity)

    fun inject(activity:WelcomeActivity)

    fun inject(activity:GoodListActivity)

    fun inject(activity:GoodOrderActivity)

    /**
     * Scoped dependencies requested here live as long as this component, not as long as the app.
     */
    fun inject(addressSelectActivity:AddressSelectActivity)

    fun inject(activity:BusinessLicenseActivity)

    fun inject(otherPicActivity:OtherPicActivity)

    fun inject(settleAccountsActivity:SettleAccountsActivity)

    fun inject(activity:ShopInfoActivity)

    fun inject(shopInfoEditActivity:ShopInfoEditActivity)

    fun inject(activity:ExpressageCompanyActivity)

    fun inject(activity:OrderDetailActivity)

    fun inject(activity:OrderSearchActivity)

    fun inject(voucherEditActivity:VoucherEditActivity)

    fun inject(voucherEditCheckActivity:VoucherEditCheckActivity)

    fun inject(voucherListActivity:VoucherListActivity)

    fun inject(withdrawActivity:WithdrawActivity)

    fun inject(withdrawRecordActivity:WithdrawRecordActivity)


}
