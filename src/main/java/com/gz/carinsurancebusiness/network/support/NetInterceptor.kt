/*
 * Reads the whole response body as UTF-8 text and returns a copy of the response whose body
 * carries that text under a fixed JSON UTF-8 content type. If any step fails, it prints the stack
 * trace and returns the response as it came back.
 */
package com.gz.carinsurancebusiness.network.support

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * OkHttp拦截器
 */
class NetInterceptor : Interceptor {

    private val UTF8 = Charset.forName("UTF-8")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        try {
            // 返回内容类型
            val mediaType = MediaType.parse("application/json;charset=UTF-8")
            // 获得返回数据
            val source = response.body()?.source() ?: throw NullPointerException()
            // Buffer the entire body.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer()
            // Reading from a clone leaves the buffered bytes in the source unconsumed.
            val content = buffer.clone().readString(UTF8)
            // 改写返回信息
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build()

        } catch (e: Exception) {
            // A missing body lands here through the thrown NullPointerException.
            e.printStackTrace()
            return response
        }
    }
}
