/*
 * Supplies a LoginPresenter to a UserLoginActivity for Dagger by taking one from the stored
 * provider and passing both to BaseInjectActivity_MembersInjector.injectMPresenter.
 */
package com.gz.carinsurancebusiness.mvp_v.app.login;

import com.gz.carinsurancebusiness.base.v.BaseInjectActivity_MembersInjector;
import com.gz.carinsurancebusiness.mvp_p.presenter.app.login.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLoginActivity_MembersInjector implements MembersInjector<UserLoginActivity> {
  private final Provider<LoginPresenter> mPresenterProvider;

  public UserLoginActivity_MembersInjector(Provider<LoginPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static counterpart of the constructor, typed as the MembersInjector interface so callers need
   * not name this class.
   */
  public static MembersInjector<UserLoginActivity> create(
      Provider<LoginPresenter> mPresenterProvider) {
    return new UserLoginActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(UserLoginActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
