/*
 * Dagger factory that creates the AppService by passing the Retrofit from its provider to
 * ApiModule.provideAppService, throwing a NullPointerException if the result is null; create wraps
 * module and provider.
 */
package com.gz.carinsurancebusiness.di.module;

import com.gz.carinsurancebusiness.network.api.AppService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAppServiceFactory implements Factory<AppService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAppServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppService get() {
    // Each call goes through provideAppService, which calls retrofit.create again.
    return Preconditions.checkNotNull(
        module.provideAppService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideAppServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAppServiceFactory(module, retrofitProvider);
  }
}
