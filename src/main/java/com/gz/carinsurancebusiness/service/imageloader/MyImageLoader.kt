/*
 * Wraps Glide in one singleton, so callers can pass any image source and have it put into an
 * ImageView, a Bitmap target or a callback. The convenience overloads either use the shared
 * sRequestOptions or build options with createOption (center crop, disk caching on or off,
 * placeholder, error image). They then hand off to one of the two core load overloads, which
 * dispatch on the runtime type of content. The round and circle variants hook
 * BitmapImageViewTarget.setResource to swap the bitmap for a RoundedBitmapDrawable. On first
 * access, the init blocks run in order: first the options are set, then Glide is touched with the
 * application context.
 */
package com.gz.carinsurancebusiness.service.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.ImageView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.utils.LogUtils

import java.io.File
import java.util.concurrent.ExecutionException

object MyImageLoader {

    /**
     * Assigned in the first init block and used only by the three-argument ImageView load.
     */
    internal var sRequestOptions: RequestOptions

    val DEFAULT_IMG_1 = R.drawable.ic_default

    val DEFAULT_IMG_2 = R.drawable.ic_default_2

    val DEFAULT_IMG_3 = R.drawable.ic_default_3

    /**
     * The error images reuse the placeholder drawables, so a failed load looks the same as one
     * still in progress.
     */
    val ERROR_IMG_1 = R.drawable.ic_default

    val ERROR_IMG_2 = R.drawable.ic_default_2

    val ERROR_IMG_3 = R.drawable.ic_default_3

    val CORNER_RADIUS = 20

    val BLUR_VALUE = 20

    init {
        sRequestOptions = RequestOptions()
                //缓存全尺寸
                .diskCacheStrategy(DiskCacheStrategy.ALL)
    }


    val THUMB_SIZE = 0.5f

    fun load(context: Context, content: Any?, view: ImageView) {
        load(context, content, view, sRequestOptions)
    }

    /**
     * Each branch needs its own call, because Glide picks its load overload from the smart-cast
     * static type. A null content falls to the else branch and is replaced with an empty string
     * before loading. Any unlisted type is loaded as a bitmap through Glide's general load.
     */
    fun load(context: Context, content: Any?, view: ImageView, options: RequestOptions) {
        when (content) {//content 可以为 url | file | int | byte[] | bitmap | drawable | uri
            is String -> Glide.with(context)
                    .load(content)
                    .apply(options)
                    .into(view)
            is Int -> Glide.with(context)
                    .load(content)
                    .apply(options)
                    .into(view)
            is File -> Glide.with(context)
                    .load(content)
                    .apply(options)
                    .into(view)
            is ByteArray -> Glide.with(context)
                    .load(content)
                    .apply(options)
                    .into(view)
            is Bitmap -> Glide.with(context)
                    .load(content)
                    .apply(options)
                    .into(view)
            is Drawable -> Glide.with(context)
                    .load(content)
                    .apply(options)
                    .into(view)
            is Uri -> Glide.with(context)
                    .load(content)
                    .apply(options)
                    .into(view)
            else -> Glide.with(context)
                    .asBitmap()
                    .load(content ?: "")
                    .apply(options)
                    .into(view)
        }
    }

    /**
     * Same dispatch as the ImageView overload, but every branch calls asBitmap, so the target
     * always receives a Bitmap. The callback, round and circle loaders all go through here.
     */
    fun load(context: Context, content: Any?, options: RequestOptions, bitmapImageViewTarget: Target<Bitmap>) {
        //content 可以为 url | file | int | byte[] | bitmap | drawable | uri
        when (content) {
            is String -> Glide.with(context)
                    .asBitmap()
                    .load(content)
                    .apply(options)
                    .into(bitmapImageViewTarget)
            is Int -> Glide.with(context)
                    .asBitmap()
                    .load(content)
                    .apply(options)
                    .into(bitmapImageViewTarget)
            is File -> Glide.with(context)
                    .asBitmap()
                    .load(content)
                    .apply(options)
                    .into(bitmapImageViewTarget)
            is ByteArray -> Glide.with(context)
                    .asBitmap()
                    .load(content)
                    .apply(options)
                    .into(bitmapImageViewTarget)
            is Bitmap -> Glide.with(context)
                    .asBitmap()
                    .load(content)
                    .apply(options)
                    .into(bitmapImageViewTarget)
            is Drawable -> Glide.with(context)
                    .asBitmap()
                    .load(content)
                    .apply(options)
                    .into(bitmapImageViewTarget)
            is Uri -> Glide.with(context)
                    .asBitmap()
                    .load(content)
                    .apply(options)
                    .into(bitmapImageViewTarget)
            else -> Glide.with(context)
                    .asBitmap()
                    .load(content ?: "")
                    .apply(options)
                    .into(bitmapImageViewTarget)
        }
    }

    /**
     * onSuccess gets the decoded bitmap; onError gets a fixed message, never Glide's own
     * exception.
     */
    interface CallBack{
        fun onError(message:String)
        fun onSuccess(resource:Bitmap)
    }

    /**
     * A call with only context, content and callBack resolves to the three-argument overload
     * below, not to this one, because Kotlin prefers the candidate that needs no default
     * arguments.
     */
    fun loadForCallback(context: Context, content: Any?, callBack: CallBack, defaultImg: Int? = DEFAULT_IMG_1, errorImg: Int? = ERROR_IMG_1, isCentrCrop: Boolean = true, isCache: Boolean = true) {
        var sRequestOptionsT = createOption(isCentrCrop, isCache, defaultImg, errorImg)
        loadForCallback(context, content, sRequestOptionsT, callBack)
    }

    /**
     * Has no placeholder, no error image and no crop; it only caches everything on disk.
     */
    fun loadForCallback(context: Context, content: Any?, callBack: CallBack) {
        var sRequestOptionsT = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        loadForCallback(context, content, sRequestOptionsT, callBack)
    }

    fun loadForCallback(context: Context, content: Any?, options: RequestOptions, callBack: CallBack) {
        //content 可以为 url | file | int | byte[] | bitmap | drawable | uri
        load(context, content, options, object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callBack.onSuccess(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callBack.onError("加载失败")
            }
        })
    }

    /**
     * A plain load(context, content, view) still picks the sRequestOptions overload; this one runs
     * only when at least one extra argument is given.
     */
    fun load(context: Context, content: Any?, view: ImageView, defaultImg: Int? = DEFAULT_IMG_1, errorImg: Int? = ERROR_IMG_1, isCentrCrop: Boolean = true, isCache: Boolean = true) {
        var option = createOption(isCentrCrop, isCache, defaultImg, errorImg)
        load(context, content, view, option)
    }

    /**
     * The ALL set at the start is always replaced by the isCache choice. For example,
     * isCentrCrop=false, isCache=false, defaultImg=null, errorImg=ERROR_IMG_2 gives no crop, disk
     * strategy NONE, no placeholder and an error image only.
     */
    private fun createOption(isCentrCrop: Boolean, isCache: Boolean, defaultImg: Int?, errorImg: Int?): RequestOptions {
        var sRequestOptionsT = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        if (isCentrCrop)
            sRequestOptionsT = sRequestOptionsT.centerCrop()

        sRequestOptionsT = if (isCache) {
            //缓存全尺寸
            sRequestOptionsT.diskCacheStrategy(DiskCacheStrategy.ALL)
        } else sRequestOptionsT.diskCacheStrategy(DiskCacheStrategy.NONE)
        if (defaultImg != null)
            sRequestOptionsT = sRequestOptionsT.placeholder(defaultImg)
        if (errorImg != null)
            sRequestOptionsT = sRequestOptionsT.error(errorImg)
        return sRequestOptionsT
    }


    /**
     * The radius is in dp and is converted to pixels per device. For example, a radius of 20 at
     * density 3 gives a 60 px corner.
     */
    fun loadRoundImage(context: Context, content: Any?, imageView: ImageView,
                       //一般大于等于20dp
                       radius: Int, defaultImg: Int? = DEFAULT_IMG_1, errorImg: Int? = ERROR_IMG_1,
                       isCentrCrop: Boolean = true,
                       isCache: Boolean = true) {
        var option = createOption(isCentrCrop, isCache, defaultImg, errorImg)
        load(context, content, option, object : BitmapImageViewTarget(imageView) {

            override fun setResource(resource: Bitmap?) {
                // The plain bitmap is set first and then replaced at once by the rounded drawable.
                super.setResource(resource)
                val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                //圆角角度
                roundedBitmapDrawable.cornerRadius = SizeUtils.dp2px(radius.toFloat()).toFloat()
                imageView.setImageDrawable(roundedBitmapDrawable)
            }
        })
    }

    fun loadCirclePic(context: Context, content: Any?,
                      imageView: ImageView,
                      defaultImg: Int? = DEFAULT_IMG_1,
                      errorImg: Int? = ERROR_IMG_1,
                      isCentrCrop: Boolean = true, isCache: Boolean = true) {
        var option = createOption(isCentrCrop, isCache, defaultImg, errorImg)
        load(context, content, option, object : BitmapImageViewTarget(imageView) {

            // Does not call super, so the view only ever shows the circular drawable, clipped to a
            // circle by isCircular.
            override fun setResource(resource: Bitmap?) {
                val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(MyApplication.app.resources, resource) // 圆形化
                roundedBitmapDrawable.isCircular = true
                imageView.setImageDrawable(roundedBitmapDrawable)
            }
        })
    }

    /**
     * Unlike the other loaders, placeholder and error image default to null here, so createOption
     * adds neither unless the caller passes them.
     */
    fun loadWithBlur(context: Context, content: Any?, view: ImageView, defaultImg: Int? = null, errorImg: Int? = null, isCentrCrop: Boolean = true, isCache: Boolean = true) {
        var option = createOption(isCentrCrop, isCache, defaultImg, errorImg)
        load(context, content, view, option)
    }

    /**
     * Affects only the requests managed for this context; call it after pauseRequests, for example
     * when scrolling stops.
     */
    fun resumeRequests(context: Context) {

        Glide.with(context).resumeRequests()
    }

    /**
     * Paused requests stay queued until resumeRequests is called with the same context.
     */
    fun pauseRequests(context: Context) {//滑动时

        Glide.with(context).pauseRequests()
    }

    /**
     * 清除磁盘缓存
     */
    fun GlideClearDiskCache(mContext: Context) {

        // Glide requires this call to run off the main thread.
        Glide.get(mContext).clearDiskCache()

    }

    /**
     * 清除内存缓存
     */
    fun GlideClearMemory(mContext: Context) {

        // Glide requires this call to run on the main thread.
        Glide.get(mContext).clearMemory()

    }


    /**
     * Blocks until the download finishes, so it must not run on the main thread. DATA caches the
     * unmodified source, and SIZE_ORIGINAL asks for no resizing, so the returned File holds the
     * original bytes. Download or decode failures surface as ExecutionException.
     */
    @Throws(ExecutionException::class, InterruptedException::class)
    fun downImage(context: Context, url: String): File {
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)

        return Glide.with(context)
                .load(url)
                .apply(options)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
    }

    /**
     * Runs after all property initializers and the first init block. It forces Glide to be set up
     * with the application context as soon as this object is first used.
     */
    init {
        LogUtils.d("glide init")
        Glide.with(MyApplication.app)

    }

}
