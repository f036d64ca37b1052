/*
 * Logs each request's URL, connection and headers, then times the call. It then logs the reply
 * headers and elapsed milliseconds, and returns a copy of the response rebuilt from the fully read
 * body.
 */
package com.gz.carinsurancebusiness.network.support

import com.gz.carinsurancebusiness.utils.LogUtils

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.ResponseBody

class LoggerInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        LogUtils.i(String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers()))
        val t1 = System.nanoTime()

        val response = chain.proceed(chain.request())

        val t2 = System.nanoTime()
        // Dividing nanoseconds by 1e6 gives milliseconds, e.g. 2,500,000 ns prints as 2.5ms.
        LogUtils.i(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6, response.headers()))

        val contentType = response.body()!!.contentType()
        // string() consumes the original body, so the response must be returned with a new body
        // made from the same text.
        val content = response.body()!!.string()
        // 改写返回信息
        return response.newBuilder()
                .body(ResponseBody.create(contentType, content))
                .build()
    }
}
