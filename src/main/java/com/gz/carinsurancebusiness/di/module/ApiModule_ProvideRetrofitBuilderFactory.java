/*
 * Dagger factory whose get returns a fresh Retrofit.Builder from ApiModule.provideRetrofitBuilder
 * each time, raising a NullPointerException with the given message if it is null; create wraps the
 * module.
 */
package com.gz.carinsurancebusiness.di.module;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final ApiModule module;

  public ApiModule_ProvideRetrofitBuilderFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    return Preconditions.checkNotNull(
        module.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideRetrofitBuilderFactory create(ApiModule module) {
    return new ApiModule_ProvideRetrofitBuilderFactory(module);
  }
}
