/*
 * Adapts ApiModule.provideRetrofitHelper to Dagger's Factory interface, combining three Retrofit
 * service interfaces into one RetrofitHelper. On each get() the factory resolves the AppService,
 * ApiService and OtherService providers and passes the results to the module. A null helper throws
 * a NullPointerException. The factory keeps no instance, so any sharing of the helper depends on
 * how the caller wraps this factory.
 */
package com.gz.carinsurancebusiness.di.module;

import com.gz.carinsurancebusiness.network.api.ApiService;
import com.gz.carinsurancebusiness.network.api.AppService;
import com.gz.carinsurancebusiness.network.api.OtherService;
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {
  private final ApiModule module;

  private final Provider<AppService> appServiceProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<OtherService> otherServiceProvider;

  public ApiModule_ProvideRetrofitHelperFactory(ApiModule module,
      Provider<AppService> appServiceProvider, Provider<ApiService> apiServiceProvider,
      Provider<OtherService> otherServiceProvider) {
    this.module = module;
    this.appServiceProvider = appServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.otherServiceProvider = otherServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    // The arguments are evaluated left to right, so AppService is resolved first and OtherService
    // last; a failure in an earlier provider stops the later ones from being called.
    return Preconditions.checkNotNull(
        module.provideRetrofitHelper(
            appServiceProvider.get(), apiServiceProvider.get(), otherServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideRetrofitHelperFactory create(ApiModule module,
      Provider<AppService> appServiceProvider, Provider<ApiService> apiServiceProvider,
      Provider<OtherService> otherServiceProvider) {
    return new ApiModule_ProvideRetrofitHelperFactory(module, appServiceProvider, apiServiceProvider, otherServiceProvider);
  }

  /**
   * Used when the three services are already built: it skips the providers but still rejects a
   * null helper.
   */
  public static RetrofitHelper proxyProvideRetrofitHelper(ApiModule instance, AppService appService,
      ApiService apiService, OtherService otherService) {
    return Preconditions.checkNotNull(
        instance.provideRetrofitHelper(appService, apiService, otherService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
