/*
 * Holds the application-wide network graph: a Context from AppModule, one Retrofit.Builder and one
 * OkHttpClient shared by two Retrofit instances, AppService built on the first Retrofit,
 * ApiService and OtherService built on the second, and a RetrofitHelper that combines all three
 * services. initialize links these together as providers without creating any of the objects. Each
 * provider is wrapped in DoubleCheck, so every binding is built once, on first demand, and then
 * reused. The Builder requires only appModule and replaces a missing ApiModule with a new default
 * one.
 */
package com.gz.carinsurancebusiness.di.component;

import android.content.Context;

import com.gz.carinsurancebusiness.di.module.ApiModule;
import com.gz.carinsurancebusiness.di.module.ApiModule_ProvideApiRetrofitFactory;
import com.gz.carinsurancebusiness.di.module.ApiModule_ProvideApiServiceFactory;
import com.gz.carinsurancebusiness.di.module.ApiModule_ProvideAppRetrofitFactory;
import com.gz.carinsurancebusiness.di.module.ApiModule_ProvideAppServiceFactory;
import com.gz.carinsurancebusiness.di.module.ApiModule_ProvideOkHttpClientFactory;
import com.gz.carinsurancebusiness.di.module.ApiModule_ProvideOtherServiceFactory;
import com.gz.carinsurancebusiness.di.module.ApiModule_ProvideRetrofitBuilderFactory;
import com.gz.carinsurancebusiness.di.module.ApiModule_ProvideRetrofitHelperFactory;
import com.gz.carinsurancebusiness.di.module.AppModule;
import com.gz.carinsurancebusiness.di.module.AppModule_ProvideContextFactory;
import com.gz.carinsurancebusiness.network.api.ApiService;
import com.gz.carinsurancebusiness.network.api.AppService;
import com.gz.carinsurancebusiness.network.api.OtherService;
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideAppRetrofitProvider;

  private Provider<AppService> provideAppServiceProvider;

  private Provider<Retrofit> provideApiRetrofitProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private Provider<OtherService> provideOtherServiceProvider;

  private Provider<RetrofitHelper> provideRetrofitHelperProvider;

  private DaggerAppComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments follow dependency order: each factory receives the provider fields it depends on,
   * so a field must be set before any line that passes it on, or that factory would keep a null
   * provider and fail on first get. Example: getRetrofitHelper gets the three services; getting
   * AppService builds the app Retrofit, which gets the shared Retrofit.Builder and OkHttpClient;
   * ApiService then reuses those two memoized objects for the api Retrofit.
   */
  private void initialize(final Builder builder) {

    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    this.provideRetrofitBuilderProvider = DoubleCheck.provider(ApiModule_ProvideRetrofitBuilderFactory.create(builder.apiModule));

    this.provideOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvideOkHttpClientFactory.create(builder.apiModule));

    this.provideAppRetrofitProvider =
        DoubleCheck.provider(
            ApiModule_ProvideAppRetrofitFactory.create(
                builder.apiModule, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

    this.provideAppServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideAppServiceFactory.create(
                builder.apiModule, provideAppRetrofitProvider));

    // Uses the same memoized builder and client providers as the app Retrofit, so both Retrofit
    // instances share one OkHttpClient.
    this.provideApiRetrofitProvider =
        DoubleCheck.provider(
            ApiModule_ProvideApiRetrofitFactory.create(
                builder.apiModule, provideRetrofitBuilderProvider, provideOkHttpClientProvider));

    this.provideApiServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideApiServiceFactory.create(
                builder.apiModule, provideApiRetrofitProvider));

    // Built on the api Retrofit rather than a third Retrofit, so OtherService and ApiService share
    // that one instance.
    this.provideOtherServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideOtherServiceFactory.create(
                builder.apiModule, provideApiRetrofitProvider));

    this.provideRetrofitHelperProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitHelperFactory.create(
                builder.apiModule,
                provideAppServiceProvider,
                provideApiServiceProvider,
                provideOtherServiceProvider));
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public RetrofitHelper getRetrofitHelper() {
    return provideRetrofitHelperProvider.get();
  }

  public static final class Builder {
    private ApiModule apiModule;

    private AppModule appModule;

    private Builder() {}

    /**
     * appModule has no default and its absence throws IllegalStateException. apiModule is created
     * with its no-argument constructor when unset, so builder().appModule(m).build() is enough to
     * get a working component.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
