package com.gz.carinsurancebusiness.di.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

/**
 *
 *  描述 有其他域名使用这个名称
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class OtherUrl
