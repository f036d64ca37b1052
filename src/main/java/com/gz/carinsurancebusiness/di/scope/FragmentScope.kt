package com.gz.carinsurancebusiness.di.scope

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

/**
 * 用于自定义Scope注解
 *  其生命周期与Fragment相同,可在Fragment销毁时,销毁其保存的对象
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
