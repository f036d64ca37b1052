/*
 * Dagger module that offers the Context given at construction as a singleton; MyApplication passes
 * itself.
 */
package com.gz.carinsurancebusiness.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 *  描述 AppModule：提供全局Context
 */
@Module
class AppModule(private val context: Context) {

    @Singleton
    @Provides
    fun provideContext(): Context = context
}
