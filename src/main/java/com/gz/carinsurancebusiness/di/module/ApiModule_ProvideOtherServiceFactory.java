/*
 * Adapts ApiModule.provideOtherService to Dagger's Factory interface. Each get() pulls a Retrofit
 * from the provider, asks the module for an OtherService and rejects a null result with a
 * NullPointerException. create() wires a factory, while proxyProvideOtherService applies the same
 * null check when a Retrofit is already at hand.
 */
package com.gz.carinsurancebusiness.di.module;

import com.gz.carinsurancebusiness.network.api.OtherService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideOtherServiceFactory implements Factory<OtherService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideOtherServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OtherService get() {
    // Nothing is cached here; each get() resolves Retrofit and calls the module again unless the
    // surrounding provider is scoped.
    return Preconditions.checkNotNull(
        module.provideOtherService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideOtherServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideOtherServiceFactory(module, retrofitProvider);
  }

  public static OtherService proxyProvideOtherService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideOtherService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
