/*
 * Fills in the presenter of a LocationMapActivity for Dagger: injectMembers fetches a
 * LocationMapSelectPresenter from the held provider and hands it, together with the activity, to
 * the injectMPresenter helper of BaseInjectActivity_MembersInjector.
 */
package com.gz.carinsurancebusiness.mvp_v.app.location;

import com.gz.carinsurancebusiness.base.v.BaseInjectActivity_MembersInjector;
import com.gz.carinsurancebusiness.mvp_p.presenter.app.location.LocationMapSelectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationMapActivity_MembersInjector implements MembersInjector<LocationMapActivity> {
  private final Provider<LocationMapSelectPresenter> mPresenterProvider;

  public LocationMapActivity_MembersInjector(Provider<LocationMapSelectPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LocationMapActivity> create(
      Provider<LocationMapSelectPresenter> mPresenterProvider) {
    return new LocationMapActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LocationMapActivity instance) {
    // Works on an existing activity instead of creating one, and asks the provider again on every
    // call.
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
