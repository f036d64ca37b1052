/*
 * Provides the network stack as singletons: one Retrofit builder and one OkHttpClient feed two
 * Retrofit instances, one on the app base URL and one on the API base URL, from which the service
 * interfaces and the RetrofitHelper over them are made. The client's first interceptor sends
 * requests aimed at the API address recorded in mApiBaseUrl to whatever ApiConstants.API_BASE_URL
 * holds now, so a server switch applies without rebuilding Retrofit. provideApiRetrofit refreshes
 * that recorded address, so it matches the one the API Retrofit was built with.
 */
package com.gz.carinsurancebusiness.di.module

import com.gz.carinsurancebusiness.di.qualifier.ApiUrl
import com.gz.carinsurancebusiness.di.qualifier.AppUrl
import com.gz.carinsurancebusiness.network.api.ApiService
import com.gz.carinsurancebusiness.network.api.AppService
import com.gz.carinsurancebusiness.network.api.OtherService
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.support.ApiConstants
import com.gz.carinsurancebusiness.network.support.OkHttpLogInterceptorHelper
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

/**
 *  描述 网络请求Module
 */
@Module
class ApiModule {

    ///api Retrofit 创建时的服务器地址
    private var mApiBaseUrl = ApiConstants.API_BASE_URL

    @Singleton
    @Provides
    fun provideRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder()

    /**
     * Interceptors run in the order added, so the logging interceptor sees the already rewritten
     * request.
     */
    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // Retrofit只创建一次：切换服务器地址(ApiConstants.API_BASE_URL)后，请求改发到新地址
                val url = chain.request().url().toString()
                val current = ApiConstants.API_BASE_URL
                if (url.startsWith(mApiBaseUrl) && current != mApiBaseUrl) {
                    chain.proceed(chain.request().newBuilder().url(current + url.substring(mApiBaseUrl.length)).build())
                } else {
                    chain.proceed(chain.request())
                }
            }
            .addInterceptor(OkHttpLogInterceptorHelper())
            .build()

    @Singleton
    @Provides
    @AppUrl
    fun provideAppRetrofit(builder: Retrofit.Builder, client: OkHttpClient): Retrofit =
            createRetrofit(builder, client, ApiConstants.APP_BASE_URL)

    @Singleton
    @Provides
    fun provideAppService(@AppUrl retrofit: Retrofit): AppService = retrofit.create(AppService::class.java)

    @Singleton
    @Provides
    @ApiUrl
    fun provideApiRetrofit(builder: Retrofit.Builder, client: OkHttpClient): Retrofit {
        // Records the address this Retrofit is built on, which is the prefix the interceptor later
        // replaces.
        mApiBaseUrl = ApiConstants.API_BASE_URL
        return createRetrofit(builder, client, mApiBaseUrl)
    }

    @Singleton
    @Provides
    fun provideApiService(@ApiUrl retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    /**
     * OtherService shares the API Retrofit, so its calls follow a switched address too.
     */
    @Singleton
    @Provides
    fun provideOtherService(@ApiUrl retrofit: Retrofit): OtherService = retrofit.create(OtherService::class.java)

    @Singleton
    @Provides
    fun provideRetrofitHelper(appService: AppService, apiService: ApiService, otherService: OtherService): RetrofitHelper =
            RetrofitHelper(appService, apiService, otherService)

    /**
     * Adds the RxJava2 call adapter for Rx return types and Gson for converting bodies.
     */
    private fun createRetrofit(builder: Retrofit.Builder, client: OkHttpClient, url: String): Retrofit = builder
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}
