/*
 * Dagger members injector for BaseRefreshLoadFragment. It keeps a presenter Provider and, on
 * injectMembers, fetches one presenter and sets it through
 * BaseInjectFragment_MembersInjector.injectMPresenter.
 */
package com.gz.carinsurancebusiness.base.v;

import com.gz.carinsurancebusiness.base.p.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseRefreshLoadFragment_MembersInjector<T extends BaseContract.BasePresenter<?>> implements MembersInjector<BaseRefreshLoadFragment<T>> {
    private final Provider<T> mPresenterProvider;

    public BaseRefreshLoadFragment_MembersInjector(Provider<T> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseRefreshLoadFragment<T>> create(Provider<T> mPresenterProvider) {
        return new BaseRefreshLoadFragment_MembersInjector<T>(mPresenterProvider);
    }

    @Override
    public void injectMembers(BaseRefreshLoadFragment<T> instance) {
        // get() runs once per injected fragment; whether fragments share the presenter depends on
        // the provider's scope.
        BaseInjectFragment_MembersInjector.injectMPresenter(instance, this.mPresenterProvider.get());
    }
}
