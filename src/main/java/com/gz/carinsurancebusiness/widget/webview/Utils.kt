/*
 * Collects img src values, quoted either way, from HTML in document order.
 */
package com.gz.carinsurancebusiness.widget.webview

/**
 * 网页内容工具
 */
object Utils {

    private val IMG_SRC = Regex("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE)

    ///网页中所有<img>的地址
    fun returnImageUrlsFromHtml(html: String): List<String>? = IMG_SRC.findAll(html).map { it.groupValues[1] }.toList()
}
