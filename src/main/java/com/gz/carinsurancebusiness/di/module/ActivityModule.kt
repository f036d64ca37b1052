/*
 * Dagger module that offers the Activity passed to its constructor; @ActivityScope keeps one
 * instance per scoped component.
 */
package com.gz.carinsurancebusiness.di.module

import android.app.Activity
import com.gz.carinsurancebusiness.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

/**
 *  描述 ActivityModule
 */
@Module
class ActivityModule(private val activity: Activity) {

    @ActivityScope
    @Provides
    fun provideActivity(): Activity = activity
}
