/*
 * Builds ExpresessageCompanyPresenter objects for Dagger: the static create wraps a RetrofitHelper
 * provider, and each get call asks that provider for a helper and hands it to the presenter's
 * constructor.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order;

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpresessageCompanyPresenter_Factory implements Factory<ExpresessageCompanyPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ExpresessageCompanyPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ExpresessageCompanyPresenter get() {
    // Each call makes a new presenter, and whether the helper is shared between presenters is
    // decided by the provider.
    return new ExpresessageCompanyPresenter(retrofitHelperProvider.get());
  }

  public static ExpresessageCompanyPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ExpresessageCompanyPresenter_Factory(retrofitHelperProvider);
  }
}
