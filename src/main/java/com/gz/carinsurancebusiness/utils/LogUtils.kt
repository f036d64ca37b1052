/*
 * Wraps EasyLog into five level methods (v, d, i, w, e) that print through one of two lazily built
 * loggers. It also adds a JSON printer whose formatter caps the output size. Each level method
 * splits a message longer than max_str_length into chunks. The chunks go out through the
 * borderless logger, framed by bordered start and end marker lines. The loggers are created on
 * first use and shared by every later call.
 */
package com.gz.carinsurancebusiness.utils

import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.haoge.easyandroid.easy.EasyFormatter
import com.haoge.easyandroid.easy.EasyLog

/**
 * 日志工具
 */
object LogUtils {
    /**
     * Bordered logger, built on first access; it prints short messages when showBorder is true and
     * the start and end markers of split messages.
     */
    private val log by lazy {
        EasyLog.newBuilder(LogUtils::class.java.canonicalName)
            .setDebug(false)
            .build()
    }

    /**
     * The "==> #M" style prints each message on one line without a frame, so the consecutive
     * chunks of a split message read as one block between the markers.
     */
    private val noBorderLog by lazy {
        EasyLog.newBuilder(LogUtils::class.java.canonicalName)
            .setDebug(false)
            .setFormatStyle("==> #M")
            .build()
    }

    /**
     * trimMargin(">") strips the indentation and the leading ">" of each template line, leaving a
     * four-line style that puts a rule above and below the message.
     */
    private val netLog by lazy {
        EasyLog.newBuilder(RetrofitHelper::class.java.canonicalName)
            .setDebug(false)
            .setFormatStyle(
                """
            >[EasyLog]#F
            >──────#T───────
            >#M
            >───────────────
            """.trimMargin(">")
            )
            .build()
    }

    /**
     * The formatter caps printed maps and arrays at 100 entries and the whole output at 100 lines,
     * so a large payload is cut short instead of filling the log.
     */
    private val jsonLog by lazy {
        val formatter = EasyFormatter.newBuilder()
            .setMaxMapSize(100)
            .setMaxArraySize(100)
            .setMaxLines(100)
            .build()
        EasyLog.newBuilder(RetrofitHelper::class.java.canonicalName)
            .setDebug(false)
            .setFormatter(formatter)
            .build()
    }

    /**
     * Chunk size in UTF-16 chars; a message of exactly 1600 chars is printed whole, because the
     * split test is strictly greater than.
     */
    val max_str_length = 1600

    /**
     * For a 4000-char message this prints the start marker, then chunks of 1600, 1600 and 800,
     * then the end marker. A 3200-char message gives two 1600 chunks, the second printed by the
     * call after the loop.
     */
    fun v(str: String, immediate: Boolean = false, showBorder: Boolean = true) {
        // 超长日志分段打印
        if (str.length > max_str_length) {
            v("开始打印（", immediate, true)
            var rest = str
            // After the loop, rest is non-empty and at most max_str_length long, so every
            // recursive chunk call takes the else branch and never splits again.
            while (rest.length > max_str_length) {
                val s = rest.substring(0, max_str_length)
                v(s, immediate, false)
                rest = rest.substring(max_str_length)
            }
            v(rest, immediate, false)
            v("结束打印）", immediate, true)
        } else {
            if (showBorder) {
                // immediate is handed to EasyLog unchanged for every piece, so the markers and
                // chunks all share the caller's setting.
                log.immediate(immediate).v(str)
            } else {
                noBorderLog.immediate(immediate).v(str)
            }
        }
    }

    /**
     * Same splitting and marker framing as v, at debug level.
     */
    fun d(str: String, immediate: Boolean = false, showBorder: Boolean = true) {
        // 超长日志分段打印
        if (str.length > max_str_length) {
            d("开始打印（", immediate, true)
            var rest = str
            while (rest.length > max_str_length) {
                val s = rest.substring(0, max_str_length)
                d(s, immediate, false)
                rest = rest.substring(max_str_length)
            }
            d(rest, immediate, false)
            d("结束打印）", immediate, true)
        } else {
            if (showBorder) {
                log.immediate(immediate).d(str)
            } else {
                noBorderLog.immediate(immediate).d(str)
            }
        }
    }

    /**
     * Same splitting and marker framing as v, at info level.
     */
    fun i(str: String, immediate: Boolean = false, showBorder: Boolean = true) {
        // 超长日志分段打印
        if (str.length > max_str_length) {
            i("开始打印（", immediate, true)
            var rest = str
            while (rest.length > max_str_length) {
                val s = rest.substring(0, max_str_length)
                i(s, immediate, false)
                rest = rest.substring(max_str_length)
            }
            i(rest, immediate, false)
            i("结束打印）", immediate, true)
        } else {
            if (showBorder) {
                log.immediate(immediate).i(str)
            } else {
                noBorderLog.immediate(immediate).i(str)
            }
        }
    }

    /**
     * Same splitting and marker framing as v, at warn level.
     */
    fun w(str: String, immediate: Boolean = false, showBorder: Boolean = true) {
        // 超长日志分段打印
        if (str.length > max_str_length) {
            w("开始打印（", immediate, true)
            var rest = str
            while (rest.length > max_str_length) {
                val s = rest.substring(0, max_str_length)
                w(s, immediate, false)
                rest = rest.substring(max_str_length)
            }
            w(rest, immediate, false)
            w("结束打印）", immediate, true)
        } else {
            if (showBorder) {
                log.immediate(immediate).w(str)
            } else {
                noBorderLog.immediate(immediate).w(str)
            }
        }
    }

    /**
     * Same splitting and marker framing as v, at error level.
     */
    fun e(str: String, immediate: Boolean = false, showBorder: Boolean = true) {
        // 超长日志分段打印
        if (str.length > max_str_length) {
            e("开始打印（", immediate, true)
            var rest = str
            while (rest.length > max_str_length) {
                val s = rest.substring(0, max_str_length)
                e(s, immediate, false)
                rest = rest.substring(max_str_length)
            }
            e(rest, immediate, false)
            e("结束打印）", immediate, true)
        } else {
            if (showBorder) {
                log.immediate(immediate).e(str)
            } else {
                noBorderLog.immediate(immediate).e(str)
            }
        }
    }

    /**
     * A one-argument call resolves to this overload rather than the defaulted one, because Kotlin
     * prefers the candidate that needs no default values; the output is the same bordered,
     * non-immediate print.
     */
    fun v(str: String) {
        v(str, false, true)
    }

    fun d(str: String) {
        d(str, false, true)
    }

    fun i(str: String) {
        i(str, false, true)
    }

    fun w(str: String) {
        w(str, false, true)
    }

    fun e(str: String) {
        e(str, false, true)
    }

    /**
     * Logs at info level without the chunking the level methods use, so length is limited only by
     * the formatter's caps.
     */
    fun printJson(str: String) {
        jsonLog.i(str)
    }
}
