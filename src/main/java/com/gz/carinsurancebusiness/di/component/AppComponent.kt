/*
 * Application-wide singleton Dagger graph built from AppModule and ApiModule. Only Context and
 * RetrofitHelper are exposed to the components that depend on it.
 */
package com.gz.carinsurancebusiness.di.component

import android.content.Context

import com.gz.carinsurancebusiness.di.module.ApiModule
import com.gz.carinsurancebusiness.di.module.AppModule
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, ApiModule::class])
interface AppComponent {

    fun getContext(): Context

    fun getRetrofitHelper(): RetrofitHelper
}
