/*
 * Produces OrderSearchPresenter objects for Dagger by handing the presenter's constructor a
 * RetrofitHelper fetched from the stored provider.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderSearchPresenter_Factory implements Factory<OrderSearchPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public OrderSearchPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public OrderSearchPresenter get() {
    return new OrderSearchPresenter(retrofitHelperProvider.get());
  }

  public static OrderSearchPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    // Equivalent to the public constructor, giving callers a static way to wrap the provider
    // without calling the factory's constructor directly.
    return new OrderSearchPresenter_Factory(retrofitHelperProvider);
  }
}
