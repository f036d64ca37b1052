/*
 * Dagger members injector for BaseRecyclerFragment. Each injectMembers call draws a presenter from
 * the stored Provider and delegates the assignment to
 * BaseInjectFragment_MembersInjector.injectMPresenter.
 */
package com.gz.carinsurancebusiness.base.v;

import com.gz.carinsurancebusiness.base.p.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The list type K only matches the target's generic signature; injection touches the presenter
 * alone.
 */
public final class BaseRecyclerFragment_MembersInjector<T extends BaseContract.BasePresenter<?>, K> implements MembersInjector<BaseRecyclerFragment<T, K>> {
    private final Provider<T> mPresenterProvider;

    public BaseRecyclerFragment_MembersInjector(Provider<T> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <T extends BaseContract.BasePresenter<?>, K> MembersInjector<BaseRecyclerFragment<T, K>> create(Provider<T> mPresenterProvider) {
        return new BaseRecyclerFragment_MembersInjector<>(mPresenterProvider);
    }

    @Override
    public void injectMembers(BaseRecyclerFragment<T, K> instance) {
        BaseInjectFragment_MembersInjector.injectMPresenter(instance, this.mPresenterProvider.get());
    }
}
