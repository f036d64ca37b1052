/*
 * Extends WebView with a preset configuration, an error overlay and a thin top progress bar that
 * are added as child views, link routing chosen by openType, and a JavaScript bridge registered as
 * "imagelistener". After each page finishes, addJs injects scripts that call back into
 * MyJavaScriptInterface to collect image URLs into the shared mImages list, open a tapped image in
 * ScaleImageFragment, and report the page size to the OnWebviewListener. Settings read inside
 * initOption are consumed during construction, so setters called later only affect what is read
 * afterwards, such as openType, imageShowType and isOpenImgInScale.
 */
package com.gz.carinsurancebusiness.widget.webview

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper2
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.widget.scaleImage.ScaleImageFragment

import io.reactivex.Observable

import java.net.URISyntaxException

//展示webview
class MyWebView : WebView {
    /**
     * Values for openType (how shouldOverrideUrlLoading routes links) and for imageShowType (which
     * image-sizing script addJs injects).
     */
    companion object {
        const val OPEN_IN_THIS = 1
        const val OPEN_IN_WEB_ACTIVITY = 2
        const val OPEN_IN_BROWSER = 3

        const val IMAGE_SHOW_DEFAULT = 1
        const val IMAGE_SHOW_MAX_MATCH = 2
        const val IMAGE_SHOW_MATCH = 3
    }

    private var listener: OnWebviewListener? = null

    private var isParseIntent = false

    private var openType = OPEN_IN_THIS

    /**
     * Read by the WebViewClient error callbacks; the error overlay is shown only while this is
     * true.
     */
    private var isShowError = false

    private var mErrorView: View? = null

    private var isShowProgressBar = false

    private var progressbar: HProgressBarLoading? = null

    /**
     * Used only when initProgressbar adds the bar in the constructor, so changing it afterwards
     * does not resize the existing bar.
     */
    private var progressbarHeight = SizeUtils.dp2px(2f)

    private var progressbarColor = Color.RED

    private var imageShowType = IMAGE_SHOW_DEFAULT

    /**
     * When true, onPageFinished calls measure(0, 0) after injecting scripts.
     */
    private var isNeedResize = false

    private var isOpenImgInScale = false

    /**
     * When true, onMeasure ignores the parent's height limit so the view can grow to its content
     * height.
     */
    private var isNeedRemeasure: Boolean = false

    // 是否自动刷新webview高，防止其他view出现滚动条，默认不开启

    // 页面中的图片地址，供图片查看使用
    private var mImages: MutableList<String> = ArrayList()

    /**
     * Every constructor ends in initOption, which runs after the property initializers, so it
     * always sees their default values.
     */
    constructor(context: Context?) : super(context) {

        initOption()

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        initOption()

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        initOption()

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, privateBrowsing: Boolean) : super(context, attrs, defStyleAttr, privateBrowsing) {

        initOption()

    }

    fun setListener(listener: OnWebviewListener?) {

        this.listener = listener

    }

    fun getListener(): OnWebviewListener? {

        return this.listener

    }

    fun isParseIntent(): Boolean {

        return isParseIntent

    }

    fun setParseIntent(parseIntent: Boolean) {

        isParseIntent = parseIntent

    }

    fun getOpenType(): Int {

        return openType

    }

    fun setOpenType(openType: Int) {

        this.openType = openType

    }

    fun isShowError(): Boolean {

        return isShowError

    }

    fun setShowError(showError: Boolean) {

        isShowError = showError

    }

    fun getMErrorView(): View? {

        return mErrorView

    }

    fun setMErrorView(errorView: View?) {

        mErrorView = errorView

    }

    fun isShowProgressBar(): Boolean {

        return isShowProgressBar

    }

    /**
     * Unlike the other setters, this one acts at once by showing or hiding the bar created in
     * initOption.
     */
    fun setShowProgressBar(showProgressBar: Boolean) {

        isShowProgressBar = showProgressBar
        if (isShowProgressBar) {
            progressbar?.showProgressbar()
        } else {
            progressbar?.hideProgressbar()
        }
    }

    fun getProgressbar(): HProgressBarLoading? {

        return progressbar

    }

    fun setProgressbar(progressbar: HProgressBarLoading?) {

        this.progressbar = progressbar

    }

    fun getProgressbarHeight(): Int {

        return progressbarHeight

    }

    fun setProgressbarHeight(progressbarHeight: Int) {

        this.progressbarHeight = progressbarHeight

    }

    fun getProgressbarColor(): Int {

        return progressbarColor

    }

    /**
     * Only the color passed to the bar in initProgressbar takes effect, so this value is applied
     * only if the bar is created again.
     */
    fun setProgressbarColor(progressbarColor: Int) {

        this.progressbarColor = progressbarColor

    }

    fun getImageShowType(): Int {

        return imageShowType

    }

    fun setImageShowType(imageShowType: Int) {

        this.imageShowType = imageShowType

    }

    fun isNeedResize(): Boolean {

        return isNeedResize

    }

    fun setNeedResize(needResize: Boolean) {

        isNeedResize = needResize

    }

    fun isOpenImgInScale(): Boolean {

        return isOpenImgInScale

    }

    fun setOpenImgInScale(openImgInScale: Boolean) {

        isOpenImgInScale = openImgInScale

    }

    fun isNeedRemeasure(): Boolean {

        return isNeedRemeasure

    }

    fun setNeedRemeasure(needRemeasure: Boolean) {

        isNeedRemeasure = needRemeasure

    }

    /**
     * Applies the WebView settings, installs both clients, registers the bridge, then adds the
     * error view and progress bar and sets their initial visibility from the current flags.
     */
    fun initOption() {
        run {
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }

            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.setSupportZoom(false)
            settings.builtInZoomControls = false
            settings.displayZoomControls = false

            // The system http.agent value is appended directly after the existing user agent
            // string, with no separator added.
            val defaultUserAgent = System.getProperty("http.agent")
            settings.userAgentString = settings.userAgentString + defaultUserAgent

            webChromeClient = getMyWebChromeClient()
            webViewClient = getMyWebviewClient()
            // The bridge needs an Activity to show the image viewer, so it is registered only for
            // Activity contexts; it receives the same mImages list that processHTML later fills.
            if (context is Activity) {
                addJavascriptInterface(MyJavaScriptInterface(context as Activity, mImages), "imagelistener")
            }

            initErrorView()
            initProgressbar()
            // During construction both flags still hold false, so the bar and the error view start
            // out hidden.
            if (isShowProgressBar) {
                progressbar?.showProgressbar()
            } else {
                progressbar?.hideProgressbar()
            }

            if (isShowError) {
                showError()
            } else {
                hideError()
            }

        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isNeedRemeasure) {

            // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
            // fit; AT_MOST with this large bound lets WebView size its height to the content.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST))

        } else {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        }

    }

    private fun initErrorView() {

        mErrorView = LayoutInflater.from(context).inflate(R.layout.common_error, null, false)
        // Tapping the overlay reloads the current page and hides itself; it reappears only if the
        // error callbacks run again.
        mErrorView?.setOnClickListener {
            reload()
            hideError()

        }
        // The overlay fills the whole view and starts out hidden.
        addView(mErrorView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        hideError()

    }

    private fun initProgressbar() {

        progressbar = HProgressBarLoading(context)
        progressbar?.setColor(progressbarColor)
        // The bar spans the full width and is progressbarHeight pixels tall, drawn over the top of
        // the page.
        addView(progressbar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressbarHeight))

    }

    /**
     * Latch that makes the finishing animation start only once per load: reset at 70% or below,
     * set on the first callback above 70%.
     */
    private var isContinue = false

    fun isContinue(): Boolean {

        return isContinue

    }

    fun setContinue(isContinue: Boolean) {

        this.isContinue = isContinue

    }

    /**
     * Forwards progress and title to the listener, and drives the progress bar.
     */
    fun getMyWebChromeClient(): WebChromeClient {

        return object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {

                super.onProgressChanged(view, newProgress)
                listener?.onProgressChange(view, newProgress)
                // For example, callbacks at 40, 80 and 100 give setNormalProgress(40), then one
                // animation to 100 over 1000 ms followed by a fade-out, then nothing more for 100.
                if (newProgress <= 70) {
                    LogUtils.d("" + newProgress)
                    isContinue = false
                    progressbar?.setNormalProgress(newProgress)
                } else if (newProgress > 70 && !isContinue) {
                    LogUtils.d("" + newProgress)
                    isContinue = true
                    progressbar?.setCurProgress(100, 1000L, object : HProgressBarLoading.OnEndListener {
                        override fun onEnd() {
                            progressbar?.hideProgressWithAnim()
                        }
                    })

                } else {

                }
            }

            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
                listener?.onPageLoadTitle(view, title)
            }

        }

    }

    //H5

    fun getMyWebviewClient(): WebViewClient {

        return object : WebViewClient() {
            /**
             * Always returns true because openNewUrl does, so the WebView never loads a link by
             * itself; the target is loaded, handed off or dropped by the code here.
             */
            override fun shouldOverrideUrlLoading(view: WebView, newurl: String): Boolean {
                // If parseIntent handles the link, routing by openType is skipped.
                if (isParseIntent()) {
                    return if (parseIntent(newurl)) {
                        true
                    } else {
                        openNewUrl(view, newurl)
                    }
                } else {
                    return openNewUrl(view, newurl)
                }
            }

            /**
             * Legacy callback: it shows the overlay only below Android M; from M on, the
             * request-based overload below decides.
             */
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                LogUtils.d("onReceivedError")
                if (isShowError()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    } else {

                        showError()
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures show the overlay, so failing sub-resources such as
                // images or scripts do not cover the page.
                if (isShowError() && request != null && request.isForMainFrame) {
                    showError()
                } else {

                }

            }

            /**
             * Scripts are injected on every finished page, before the size hint and before the
             * listener is told.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (view != null) {
                    addJs(view)
                    if (isNeedResize) {
                        view.measure(0, 0)
                    }
                    listener?.onPageFinish(view)
                } else {

                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {

                handler.cancel()

            }
        }

    }

    fun showError() {
        mErrorView?.visibility = View.VISIBLE
    }

    fun hideError() {
        mErrorView?.visibility = View.GONE
    }

    /**
     * Adds a click handler to each img that has no onClick property; the handler passes the
     * image's src to the bridge's openImage.
     */
    val JS_IMG_CLICK = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    if(objs[i].onClick){}    else {       objs[i].onclick = function()      {          window.imagelistener.openImage(this.src);      }  }}})()"
    /**
     * Sends the full page HTML to processHTML so the image URL list can be rebuilt for the viewer.
     */
    val JS_PARSE_HTML_IMG = "javascript:imagelistener.processHTML(document.documentElement.outerHTML);"
    /**
     * Forces every image to full width, while the next script only caps images at full width; both
     * keep the aspect ratio with auto height.
     */
    val JS_IMAGE_MATCH = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {   objs[i].style.width='100%'; objs[i].style.height='auto';}})()"
    val JS_IMAGE_MAX_MATCH = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {   objs[i].style.maxWidth='100%'; objs[i].style.height='auto';}})()"
    /**
     * Reports the body height and width in CSS pixels to getPageSize, which scales them to view
     * pixels.
     */
    val JS_GET_PAGE_SIZE = "javascript:imagelistener.getPageSize(document.body.offsetHeight,document.body.offsetWidth);  "
    /**
     * Head fragments for getHtmlWithHead that apply the same two sizing rules through CSS instead
     * of injected scripts.
     */
    val HEAD_IMG_MAX_MATCH = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>"
    val HEAD_IMG_MATCH = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{width:100%; height:auto;}</style></head>"

    /**
     * Order: image click hooks and HTML parsing only when isOpenImgInScale is set, then sizing by
     * imageShowType (the default adds none), then the page size request, which always runs.
     */
    fun addJs(webView: WebView) {
        if (isOpenImgInScale) {
            webView.loadUrl(JS_IMG_CLICK)
            webView.loadUrl(JS_PARSE_HTML_IMG)
        }
        when (imageShowType) {
            IMAGE_SHOW_MAX_MATCH -> webView.loadUrl(JS_IMAGE_MAX_MATCH)
            IMAGE_SHOW_MATCH -> webView.loadUrl(JS_IMAGE_MATCH)
            else -> {

            }
        }
        webView.loadUrl(JS_GET_PAGE_SIZE)

    }

    /**
     * With OPEN_IN_THIS the URL is loaded here; for values outside the three constants, nothing is
     * loaded.
     */
    private fun openNewUrl(view: WebView, newurl: String): Boolean {
        when (openType) {
            OPEN_IN_THIS -> {
                view.loadUrl(newurl)
            }
            OPEN_IN_WEB_ACTIVITY -> {
                toWebViewActivity(newurl)
            }
            OPEN_IN_BROWSER -> {
                toBrowser(newurl)
            }
            else -> {

            }
        }
        return true
    }

    /**
     * Abstract class with empty default bodies, so a caller overrides only the callbacks it needs;
     * onGetPageSize is called from the bridge.
     */
    abstract class OnWebviewListener {

        open fun onProgressChange(view: WebView?, newProgress: Int) {}
        open fun onPageLoadTitle(view: WebView?, title: String) {}
        open fun onPageFinish(view: WebView?) {}
        open fun onGetPageSize(view: WebView?, height: Float, widht: Float, scale: Float) {}

    }

    private fun toWebViewActivity(newurl: String) {

    }

    /**
     * Starts an ACTION_VIEW intent for the URL; from a non-Activity context it only shows a toast.
     */
    private fun toBrowser(newurl: String) {
        if (context is Activity) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(newurl)
            (context as Activity).startActivity(intent)
        } else {
            ToastUtils.showShort("跳转错误")
        }
    }

    // 处理 intent:// 及其他非 http 协议的链接，已处理时返回 true
    fun parseIntent(newUrl: String): Boolean {
        try {
            if (newUrl.startsWith("intent://")) {
                val intent: Intent
                try {
                    intent = Intent.parseUri(newUrl, Intent.URI_INTENT_SCHEME)
                    intent.addCategory("android.intent.category.BROWSABLE")
                    // Clearing the component and the selector leaves the system to choose among
                    // matching apps, not the one named in the URL.
                    intent.component = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.selector = null
                    }
                    val resolves = context.packageManager.queryIntentActivities(intent, 0)
                    if (!resolves.isEmpty()) {
                        context.startActivity(intent)
                    }
                    return true
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                }

            }
            if (!newUrl.startsWith("http") && !newUrl.startsWith("https")) {
                try {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(newUrl))
                    intent.addCategory("android.intent.category.BROWSABLE")
                    intent.component = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.selector = null
                    }
                    // NEW_TASK is set because the context may not be an Activity; if no app
                    // handles the scheme, the catch below shows a toast.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort("您所打开的第三方App未安装！")
                }

                // Non-http links are reported as handled whether or not an app opened them, so the
                // WebView never tries to load them.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached for http and https URLs, so the caller routes them by openType.
        return false
    }

    /**
     * 自适应屏幕
     */
    fun setSelfAdaption() {
        this.settings?.useWideViewPort = true//将图片调整到适合webview的大小
        this.settings?.loadWithOverviewMode = true// 缩放至屏幕的大小
    }

    /**
     * 关闭缓存
     */
    fun closeCache() {
        this.settings?.cacheMode = WebSettings.LOAD_NO_CACHE//关闭webview中缓存
    }

    /**
     * 打开缓存
     */
    fun openCache() {
        this.settings?.cacheMode = WebSettings.LOAD_DEFAULT//打开webview缓存
    }

    /**
     * 加载网络每页   * @param url
     */
    fun loadForUrl(url: String) {
        // The normalized URL is loaded, but the log prints the URL as it was passed in.
        var realUrl = checkUrl(url)
        setSelfAdaption()
        LogUtils.d("url:" + url)
        this.loadUrl(realUrl)
    }

    fun checkUrl(url: String): String {
        if (url.length > "http".length) {
            val checkUrl = url.substring(0, "http".length)
            if (checkUrl.toLowerCase() == "http") {
                return url
            }
        }
        return "http://" + url
    }

    /**   * 加载html代码   * @param html
     */
    fun loadForHtml(html: String) {
        // Chooses NARROW_COLUMNS from KitKat on, otherwise NORMAL, then loads the string with no
        // base URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        } else {
            settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        this.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    /**
     * 加载本地页面   * @param url
     */
    fun loadForLocalUrl(url: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        } else {
            settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        this.loadUrl(url)
    }

    fun getBitmap(): Bitmap {
        return captureWebView(this)
    }

    /**
     * Draws the view into a bitmap the size of the captured picture, then trims 2 px from each
     * edge; for example, 100x50 becomes 96x46. Bitmaps of 4 px or less in either dimension are
     * returned untrimmed.
     */
    private fun captureWebView(webView: WebView): Bitmap {
        val snapShot = webView.capturePicture()
        var bitmap: Bitmap = Bitmap.createBitmap(snapShot.width, snapShot.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        webView.draw(canvas)
        // 裁边
        if (bitmap.width > 4 && bitmap.height > 4) {
            bitmap = Bitmap.createBitmap(bitmap, 2, 2, bitmap.width - 4, bitmap.height - 4)
        }
        return bitmap
    }

    /**
     * Wraps the body in html and body tags with the given head first and puts the body in a div
     * with id root; meant for use with the HEAD_IMG_* strings and loadForHtml.
     */
    fun getHtmlWithHead(bodyHtml: String, head: String): String {
        var html = "<html>"
        html += head
        html += "<body>"
        html += "<div id='root'>" + bodyHtml + "</div>"
        html += "</body></html>"
        return html
    }

    public fun recycle() {
    }

    /**
     * Its methods run on the WebView's JavaScript thread, not the main thread; the inner modifier
     * lets them reach this view's listener, width and mImages.
     */
    inner class MyJavaScriptInterface(var activity: Activity, var imageUrls: List<String>) {

        @JavascriptInterface
        fun getPageSize(height: Float, width: Float) {
            LogUtils.d("width:" + width)
            // Scale maps CSS pixels to view pixels: view width 1080 and body width 360 give scale
            // 3, so a body height of 1000 is reported as 3000.
            val scale = this@MyWebView.width / width
            LogUtils.d("scale:" + scale)
            val realHeight = height * scale
            listener?.onGetPageSize(this@MyWebView, realHeight, this@MyWebView.width.toFloat(), scale)
            LogUtils.d("realHeight:" + realHeight)
        }

        @JavascriptInterface
        fun openImage(img: String) {
            Observable.just(1).compose(rxSchedulerHelper2())
                    .subscribe {
                        this@MyWebView.post { }
                        // The index is -1 when the tapped src is not in the collected list; the
                        // Activity must be an AppCompatActivity for the cast to succeed.
                        val fragment = ScaleImageFragment.newIntance(imageUrls, imageUrls.indexOf(img))
                        fragment.show((activity as AppCompatActivity).supportFragmentManager, "1")
                    }
        }

        @JavascriptInterface
        fun processHTML(html: String) {
            try {
                com.blankj.utilcode.util.LogUtils.d("processHtml")
                // Parsing happens on the bridge thread; only the list update is posted to the main
                // thread.
                val list = Utils.returnImageUrlsFromHtml(html)
                // The list is shared with the main thread, where openImage reads it.
                this@MyWebView.post {
                    mImages.clear()
                    if (list != null) {
                        mImages.addAll(list)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
