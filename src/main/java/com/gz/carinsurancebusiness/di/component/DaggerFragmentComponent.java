/*
 * Supplies fragment-level dependencies for the order and goods screens. The Builder gathers a
 * FragmentModule and an AppComponent, build() checks that both are set, and the constructor's
 * initialize() stores them for later use. Each public inject(...) hands the fragment to a private
 * helper. That helper makes a new presenter around the AppComponent's RetrofitHelper and writes it
 * into the fragment's mPresenter field. Presenters are never cached, so injecting the same
 * fragment twice gives it a second, separate presenter.
 */
package com.gz.carinsurancebusiness.di.component;

import android.app.Activity;

import com.gz.carinsurancebusiness.base.v.BaseInjectDialogFragment_MembersInjector;
import com.gz.carinsurancebusiness.base.v.BaseInjectFragment_MembersInjector;
import com.gz.carinsurancebusiness.di.module.FragmentModule;
import com.gz.carinsurancebusiness.di.module.FragmentModule_ProvideActivityFactory;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.good.GoodOrderListPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.OrderListPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.OrderPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.VerifyOrderPresenter;
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodOrderListFragment;
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderListFragment;
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderTypeFragment;
import com.gz.carinsurancebusiness.mvp_v.shop.order.VerifyOrderDoalogFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Wrapped in DoubleCheck, so the first get() calls the module factory and every later call on
   * this component returns that same Activity.
   */
  private Provider<Activity> provideActivityProvider;

  private AppComponent appComponent;

  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A new presenter is built on every call; if the AppComponent returns a null RetrofitHelper,
   * checkNotNull throws a NullPointerException instead of passing null into the presenter.
   */
  private OrderListPresenter getOrderListPresenter() {
    return new OrderListPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private GoodOrderListPresenter getGoodOrderListPresenter() {
    return new GoodOrderListPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private OrderPresenter getOrderPresenter() {
    return new OrderPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private VerifyOrderPresenter getVerifyOrderPresenter() {
    return new VerifyOrderPresenter(Preconditions.checkNotNull(appComponent.getRetrofitHelper(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {
    // Only the provider is created here; FragmentModule is not asked for the Activity until
    // getActivity() is first called.
    this.provideActivityProvider = DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
    // Non-null by this point, because Builder.build() refuses to construct the component without
    // it.
    this.appComponent = builder.appComponent;
  }

  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(OrderListFragment orderListFragment) {
    injectOrderListFragment(orderListFragment);
  }

  @Override
  public void inject(GoodOrderListFragment goodOrderListFragment) {
    injectGoodOrderListFragment(goodOrderListFragment);
  }

  @Override
  public void inject(OrderTypeFragment orderTypeFragment) {
    injectOrderTypeFragment(orderTypeFragment);
  }

  @Override
  public void inject(VerifyOrderDoalogFragment verifyOrderDoalogFragment) {
    injectVerifyOrderDoalogFragment(verifyOrderDoalogFragment);
  }

  private OrderListFragment injectOrderListFragment(OrderListFragment instance) {
    // The shared BaseInjectFragment injector sets mPresenter, so OrderListPresenter must be the
    // presenter type that fragment declares.
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getOrderListPresenter());
    return instance;
  }

  private GoodOrderListFragment injectGoodOrderListFragment(GoodOrderListFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getGoodOrderListPresenter());
    return instance;
  }

  private OrderTypeFragment injectOrderTypeFragment(OrderTypeFragment instance) {
    BaseInjectFragment_MembersInjector.injectMPresenter(instance, getOrderPresenter());
    return instance;
  }

  private VerifyOrderDoalogFragment injectVerifyOrderDoalogFragment(VerifyOrderDoalogFragment instance) {
    // Uses the dialog-fragment injector rather than the fragment one, because this screen is
    // injected through BaseInjectDialogFragment.
    BaseInjectDialogFragment_MembersInjector.injectMPresenter(instance, getVerifyOrderPresenter());
    return instance;
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both inputs are mandatory: a missing one throws IllegalStateException naming its class. The
     * setters reject null at once, and calling a setter twice keeps the last value.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
