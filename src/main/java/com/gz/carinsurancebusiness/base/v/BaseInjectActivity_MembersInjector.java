/*
 * Dagger members injector that fills a BaseInjectActivity's mPresenter field. injectMembers asks
 * the provider for a presenter on every call and passes it to the static injectMPresenter, which
 * writes the field directly and can also be called on its own with any presenter.
 */
package com.gz.carinsurancebusiness.base.v;

import com.gz.carinsurancebusiness.base.p.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectActivity_MembersInjector<T extends BaseContract.BasePresenter<?>> implements MembersInjector<BaseInjectActivity<T>> {
    private final Provider<T> mPresenterProvider;

    public BaseInjectActivity_MembersInjector(Provider<T> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectActivity<T>> create(Provider<T> mPresenterProvider) {
        return new BaseInjectActivity_MembersInjector<>(mPresenterProvider);
    }

    @Override
    public void injectMembers(BaseInjectActivity<T> instance) {
        // Whether this is a new or a shared presenter depends on the provider's scope.
        injectMPresenter(instance, this.mPresenterProvider.get());
    }

    public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(BaseInjectActivity<T> instance, T mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
