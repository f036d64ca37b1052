/*
 * Dagger members injector that sets the presenter on a BaseInjectDialogFragment. It stores a
 * Provider; injectMembers takes one presenter from it and hands it to the static injectMPresenter,
 * which assigns mPresenter directly.
 */
package com.gz.carinsurancebusiness.base.v;

import com.gz.carinsurancebusiness.base.p.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectDialogFragment_MembersInjector<T extends BaseContract.BasePresenter<?>> implements MembersInjector<BaseInjectDialogFragment<T>> {
    private final Provider<T> mPresenterProvider;

    public BaseInjectDialogFragment_MembersInjector(Provider<T> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectDialogFragment<T>> create(Provider<T> mPresenterProvider) {
        return new BaseInjectDialogFragment_MembersInjector<>(mPresenterProvider);
    }

    @Override
    public void injectMembers(BaseInjectDialogFragment<T> instance) {
        // get() runs on every injection, so whether instances share a presenter depends on the
        // provider's scope.
        injectMPresenter(instance, this.mPresenterProvider.get());
    }

    public static <T extends BaseContract.BasePresenter<?>> void injectMPresenter(BaseInjectDialogFragment<T> instance, T mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
