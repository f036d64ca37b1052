/*
 * Dagger factory for the app Retrofit: each get takes a builder and a client from their providers,
 * passes them to ApiModule.provideAppRetrofit with its fixed app base URL, and throws a
 * NullPointerException if the result is null.
 */
package com.gz.carinsurancebusiness.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAppRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideAppRetrofitFactory(ApiModule module, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Unlike the API Retrofit provider, this one leaves the module's recorded API address
    // untouched.
    return Preconditions.checkNotNull(
        module.provideAppRetrofit(builderProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideAppRetrofitFactory create(ApiModule module, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideAppRetrofitFactory(module, builderProvider, clientProvider);
  }
}
