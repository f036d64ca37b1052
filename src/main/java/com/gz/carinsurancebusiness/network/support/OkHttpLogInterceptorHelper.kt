/*
 * Runs each request, then builds one log entry. It holds the request URL, method, body text,
 * content type and length, and the reply status, URL, elapsed time, content type, length and body
 * text. Reply bodies of 1600 characters or more are logged in a separate second entry, and the
 * response is returned as received.
 */
package com.gz.carinsurancebusiness.network.support

import com.gz.carinsurancebusiness.utils.LogUtils

import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response

class OkHttpLogInterceptorHelper : Interceptor {

    companion object {
        private val UTF8 = Charset.forName("UTF-8")
        /**
         * Writes the request body into a fresh buffer and decodes it as UTF-8; a null body gives
         * an empty string, and a write failure gives a fixed placeholder.
         */
        private fun bodyToString(request: RequestBody?): String {
            return try {
                val buffer = okio.Buffer()
                request?.writeTo(buffer)
                buffer.readUtf8()
            } catch (e: Exception) {
                "did not work"
            }
        }
    }


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val t1 = System.nanoTime()
        val response = chain.proceed(request)
        var content = ""
        try {
            val t2 = System.nanoTime()
            // The elapsed time covers the whole proceed call and truncates, e.g. 1,999,999 ns
            // becomes 1 ms.
            val time = TimeUnit.NANOSECONDS.toMillis(t2 - t1)
            content = "\n请求地址:"
            // 请求URL，METHOD
            content += "\n请求地址: ${request.url()} ${request.method()}"
            //请求内容
            content += "\n请求内容: ${bodyToString(request.body())}"
            //请求内容类型，长度
            content += "\n请求内容类型:" + " " + request.body()?.contentType()
            content += "\n请求内容长度:" + " " + request.body()?.contentLength() + "byte"
            //返回信息
            content += "\n\n返回状态: ${response.code()}"
            content += "\n返回地址: ${response.request().url()} (${time}ms)"
            content += "\n返回内容类型:" + " " + response.body()?.contentType()
            content += "\n返回内容长度:" + " " + response.body()?.contentLength() + "byte"
            //返回内容
            val buffer = response.body()?.source()
            buffer?.request(Long.MAX_VALUE)
            // Cloning the buffered bytes lets the log read them while the response body stays
            // unread for the caller.
            val bufferClone = buffer?.buffer()?.clone()
            val string = bufferClone?.readString(UTF8)
            if ((string?.length ?: 0) < 1600) {
                content += "\n返回内容: $string"
            } else {
                content += "\n返回内容:内容过长，已分开打印"
            }
            LogUtils.i("Retrofit日志：" + content)
            // 过长的返回内容单独打印
            if ((string?.length ?: 0) >= 1600) {
                LogUtils.i("返回内容：" + string)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Logs whatever text was built before the failure.
            LogUtils.i("Retrofit日志：" + content)
        }
        return response
    }
}
