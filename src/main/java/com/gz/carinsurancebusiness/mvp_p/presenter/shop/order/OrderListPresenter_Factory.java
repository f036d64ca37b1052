/*
 * Yields OrderListPresenter objects for Dagger; the provider passed to create or the constructor
 * is stored and consulted on every get.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderListPresenter_Factory implements Factory<OrderListPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public OrderListPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public OrderListPresenter get() {
    // Nothing is cached here: two get calls give two distinct presenters, each built with whatever
    // helper the provider returns at that time.
    return new OrderListPresenter(retrofitHelperProvider.get());
  }

  public static OrderListPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new OrderListPresenter_Factory(retrofitHelperProvider);
  }
}
