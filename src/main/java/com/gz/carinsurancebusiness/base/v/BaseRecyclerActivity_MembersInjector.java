/*
 * Dagger members injector for BaseRecyclerActivity. injectMembers takes one presenter from the
 * stored Provider and passes it to BaseInjectActivity_MembersInjector's static setter instead of
 * assigning a field itself.
 */
package com.gz.carinsurancebusiness.base.v;

import com.gz.carinsurancebusiness.base.p.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * K plays no part in injection; only T, the presenter type, is provided.
 */
public final class BaseRecyclerActivity_MembersInjector<T extends BaseContract.BasePresenter<?>, K> implements MembersInjector<BaseRecyclerActivity<T, K>> {
    private final Provider<T> mPresenterProvider;

    public BaseRecyclerActivity_MembersInjector(Provider<T> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <T extends BaseContract.BasePresenter<?>, K> MembersInjector<BaseRecyclerActivity<T, K>> create(Provider<T> mPresenterProvider) {
        return new BaseRecyclerActivity_MembersInjector<>(mPresenterProvider);
    }

    @Override
    public void injectMembers(BaseRecyclerActivity<T, K> instance) {
        BaseInjectActivity_MembersInjector.injectMPresenter(instance, this.mPresenterProvider.get());
    }
}
