/*
 * Creates OrderDetailPresenter objects for Dagger, passing each one a RetrofitHelper obtained from
 * the held provider.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailPresenter_Factory implements Factory<OrderDetailPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public OrderDetailPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public OrderDetailPresenter get() {
    // The helper is resolved here rather than in the constructor, so nothing is requested from the
    // provider until a presenter is needed.
    return new OrderDetailPresenter(retrofitHelperProvider.get());
  }

  public static OrderDetailPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new OrderDetailPresenter_Factory(retrofitHelperProvider);
  }
}
