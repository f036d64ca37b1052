package com.gz.carinsurancebusiness.di.scope

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

/**
 * 用于自定义Scope注解
 *  其生命周期与Activity相同,可在Activity销毁时,销毁其保存的对象
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
