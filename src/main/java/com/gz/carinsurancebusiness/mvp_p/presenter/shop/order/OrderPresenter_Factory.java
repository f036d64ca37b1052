/*
 * Dagger factory for OrderPresenter: it keeps one RetrofitHelper provider and turns each get into
 * a constructor call with the helper that provider returns.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderPresenter_Factory implements Factory<OrderPresenter> {
  /**
   * Set once, so every presenter from this factory draws on the same provider.
   */
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public OrderPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public OrderPresenter get() {
    return new OrderPresenter(retrofitHelperProvider.get());
  }

  public static OrderPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new OrderPresenter_Factory(retrofitHelperProvider);
  }
}
