package com.gz.carinsurancebusiness.di.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 *
 *  描述 限定名:服务器appUrl
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class AppUrl
