/*
 * Validates mobile numbers against a fixed pattern; null never matches.
 */
package com.gz.carinsurancebusiness.utils

/**
 * 正则校验工具
 */
object PatternUtil {

    ///大陆手机号：1开头的11位数字
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    @JvmStatic
    fun isPhone(phone: String?): Boolean = phone != null && PHONE.matches(phone)
}
