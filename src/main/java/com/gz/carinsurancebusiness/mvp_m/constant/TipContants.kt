/*
 * Declares negative error codes from -111 to -116 and Chinese message strings. They are const
 * vals, so the values are inlined at compile time wherever they are used.
 */
package com.gz.carinsurancebusiness.mvp_m.constant

/**
 * Describe ----  错误提示常量,code message
 *
 */
object TipContants {
    //数据为空
    const val ERROR_CODE_NULL = -111
     const val ERROR_CODE_UNKNOWN = -112
    const val ERROR_CODE_SERVER_TIME_OUT = -113//与服务器请求超时
    const val ERROR_CODE_SERVER = -114
      const val ERROR_CODE_HTTP = -115
      const val ERROR_CODE_JSON = -116
    const val ERROR_MESSAGE_UNKNOWN = "未知错误"

    const val ERROR_MESSAGE_NULL = "数据为空"
    const val ERROR_MESSAGE_SERVICE = "服务器连接失败"
    const val ERROR_MESSAGE_HTTP = "数据加载失败"
    const val ERROR_MESSAGE_JSON = "数据解析失败"
    const val ERROR_MESSAGE_SERVER_TIME_OUT = "服务器响应超时"
}
