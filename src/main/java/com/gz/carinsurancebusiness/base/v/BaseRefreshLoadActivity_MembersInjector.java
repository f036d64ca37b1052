/*
 * Dagger members injector for BaseRefreshLoadActivity. It keeps a presenter Provider and, on
 * injectMembers, fetches one presenter and sets it through
 * BaseInjectActivity_MembersInjector.injectMPresenter.
 */
package com.gz.carinsurancebusiness.base.v;

import com.gz.carinsurancebusiness.base.p.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseRefreshLoadActivity_MembersInjector<T extends BaseContract.BasePresenter<?>> implements MembersInjector<BaseRefreshLoadActivity<T>> {
    private final Provider<T> mPresenterProvider;

    public BaseRefreshLoadActivity_MembersInjector(Provider<T> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseRefreshLoadActivity<T>> create(Provider<T> mPresenterProvider) {
        return new BaseRefreshLoadActivity_MembersInjector<T>(mPresenterProvider);
    }

    @Override
    public void injectMembers(BaseRefreshLoadActivity<T> instance) {
        // A new get() call runs per injected activity, so presenter sharing follows the provider's
        // scope.
        BaseInjectActivity_MembersInjector.injectMPresenter(instance, this.mPresenterProvider.get());
    }
}
