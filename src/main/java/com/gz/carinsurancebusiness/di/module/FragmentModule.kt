package com.gz.carinsurancebusiness.di.module

import android.app.Activity
import android.support.v4.app.Fragment

import com.gz.carinsurancebusiness.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

/**
 *  描述 FragmentModule
 */
@Module
class FragmentModule(val fragment: Fragment) {

    @FragmentScope
    @Provides
    fun provideActivity(): Activity {
        // Throws if the fragment is not attached, because a null activity fails the cast.
        return fragment.activity as Activity
    }
}
