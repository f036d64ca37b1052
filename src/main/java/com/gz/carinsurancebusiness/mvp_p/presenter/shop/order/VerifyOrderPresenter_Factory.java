/*
 * Makes VerifyOrderPresenter objects for Dagger: the constructor stores a RetrofitHelper provider,
 * and get passes the helper it returns into a new presenter.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyOrderPresenter_Factory implements Factory<VerifyOrderPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public VerifyOrderPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public VerifyOrderPresenter get() {
    // If the provider throws, the exception leaves get and no presenter is built.
    return new VerifyOrderPresenter(retrofitHelperProvider.get());
  }

  public static VerifyOrderPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
    return new VerifyOrderPresenter_Factory(retrofitHelperProvider);
  }
}
