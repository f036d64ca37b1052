/*
 * Builds image URLs, composes and blurs bitmaps, and compresses and uploads picture files. The URL
 * helpers only append query text to a given address. The bitmap helpers all resize through
 * getNewSizeBitmap, which lets createBitmap, coverImage and getPosterImage match widths before
 * drawing one bitmap onto another. getPosterImage also blurs its background through rsBlur.
 * compressAndUploadImg chains the asynchronous compressImage into uploadFile, and each step
 * reports back through the listener interfaces at the end.
 */
package com.gz.carinsurancebusiness.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.NetConstants
import com.gz.carinsurancebusiness.utils.qiniuUtils.TokenUtil
import com.qiniu.android.common.FixedZone
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

object ImageUtil {
    val NORMAL_THUMBNAIL =50
    var NORMAL_PREVIEW=10
    /**
     * Adds the target size as "w" and "h" query parameters, keeping any query the URL already has.
     */
    fun getThumbnailUrl(url:String?,width:Int,height:Int):String{
        val builder = Uri.parse(url).buildUpon()
        builder.appendQueryParameter("w", width.toString())
        builder.appendQueryParameter("h", height.toString())
        return builder.toString()
    }
    /**
     * Adds a Qiniu imageMogr2 suffix that scales by percentage, so 50 produces
     * "?imageMogr2/thumbnail/!50p". The "?" is added directly, so the URL must not already carry a
     * query.
     */
    fun getThumbnail(url:String?,percentage:Int):String?{
        return url+"?imageMogr2/thumbnail/!$percentage"+"p"
    }
    fun getNormalThumbnail(url:String?):String?{
        return getThumbnail(url, NORMAL_THUMBNAIL)
    }
    fun getPerviewThumbnail(url:String):String?{
        return getThumbnail(url, NORMAL_PREVIEW)
    }
    /**
     * Stacks topBitmap above bottomBitmap. The narrower one is first scaled to the wider width,
     * keeping its aspect ratio. For example, a 400x300 top and a 200x100 bottom give a scaled
     * bottom of 400*100/200 = 200, so the result is 400x500. Integer division rounds the scaled
     * height down.
     */
    fun createBitmap(topBitmap:Bitmap,bottomBitmap:Bitmap):Bitmap{
        var topWidth = topBitmap.width
        var bottomWidth = bottomBitmap.width
        var combineBimap:Bitmap
        if(bottomBitmap.width==topWidth){
            var height:Int = topBitmap.height+bottomBitmap.height
            combineBimap = Bitmap.createBitmap(topWidth, height, Bitmap.Config.ARGB_8888)
            var canvas = Canvas(combineBimap)
            canvas.drawBitmap(topBitmap,0F,0F,null)
            canvas.drawBitmap(bottomBitmap,0F,topBitmap.height.toFloat(),null)
        }else{
            if(topWidth>bottomBitmap.width){
                var toNewHeight = topWidth* bottomBitmap.height/bottomBitmap.width
                combineBimap = Bitmap.createBitmap(topWidth, toNewHeight+topBitmap.height, Bitmap.Config.ARGB_8888)
                var canvas = Canvas(combineBimap)
                val b= getNewSizeBitmap(bottomBitmap, topWidth, toNewHeight)
                canvas.drawBitmap(topBitmap,0F,0F,null)
                canvas.drawBitmap(b,0F,topBitmap.height.toFloat(),null)
            }else{
                var toTopNewHeight = bottomWidth* topBitmap.height/topBitmap.width
                combineBimap = Bitmap.createBitmap( bottomWidth,bottomBitmap.height+ toTopNewHeight, Bitmap.Config.ARGB_8888)
                var canvas = Canvas(combineBimap)
                val b= getNewSizeBitmap(topBitmap,bottomWidth, toTopNewHeight)
                canvas.drawBitmap(b,0F,0F,null)
                canvas.drawBitmap(bottomBitmap,0F,b.height.toFloat(),null)
            }
        }
        LogUtils.d("create success")
        return combineBimap
    }

    /**
     * The two scale factors are separate, so the aspect ratio changes unless the caller keeps it.
     * Passing true as the last argument asks for filtered, smoother scaling.
     */
    fun getNewSizeBitmap(bitmap:Bitmap,newWidth:Int,newHeight:Int):Bitmap{

        val scaleWidth = newWidth.toFloat() / bitmap.width
        val scaleHeight = newHeight.toFloat() / bitmap.height
        // Matrix used to scale the picture
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
    // Blurred background with the scaled poster centred on top and the bottom bitmap below it
    fun getPosterImage(postBitmap:Bitmap,floatBottomBitmap:Bitmap,floatTopBitmap:Bitmap?):Bitmap{
        var bg = postBitmap
        var bt = floatBottomBitmap
        // A background narrower than the bottom strip is first widened to the strip's width,
        // keeping its aspect ratio.
        if(postBitmap.width<floatBottomBitmap.width){
            val nh = postBitmap.height *(floatBottomBitmap.width/postBitmap.width.toFloat())
            bg = getNewSizeBitmap(postBitmap, floatBottomBitmap.width, nh.toInt())
        }
        // 24 stays inside the RenderScript blur radius limit of 25.
        val blurBg = rsBlur(Utils.getApp(), bg, 24)

        if(floatBottomBitmap.width!=bg.width){
            val nbh = floatBottomBitmap.height*(blurBg.width/floatBottomBitmap.width.toFloat())
            bt = getNewSizeBitmap(floatBottomBitmap, blurBg.width, nbh.toInt())
        }
        var canvas = Canvas(blurBg)
        // Leaves a top margin of 3.7% of the height. The shrunken poster fills the space between
        // this margin and the bottom strip. For example, a 1000x2000 background with a 400-high
        // strip gives a margin of 74, a poster height of 1526, a poster width of 763 and a left
        // offset of 118.5.
        val topShade = blurBg.height.toFloat() *0.037
        val shadeHeight = bg.height-topShade-bt.height
        val topBitWidth = bg.width*(shadeHeight.toFloat()/bg.height)
        val w = topBitWidth.toInt()
        val topBit =getNewSizeBitmap(bg,w,shadeHeight.toInt())
        var dx = (blurBg.width-topBitWidth)/2
        canvas.drawBitmap(topBit,dx,topShade.toFloat(),null)
        canvas.drawBitmap(bt,0F,(topShade+shadeHeight).toFloat(),null)
        // The optional overlay is scaled to the poster's width. It is then bottom-aligned with the
        // poster, so it sits directly above the strip.
        if(floatTopBitmap!=null){
            var topHeight = floatTopBitmap.height*(topBitWidth/floatTopBitmap.width)
            var ft = getNewSizeBitmap(floatTopBitmap,w,topHeight.toInt())

            var ty = topShade+(shadeHeight-topHeight)
            canvas.drawBitmap(ft,dx,ty.toFloat(),null)
            recycleBitmap(floatTopBitmap)
        }

       recycleBitmap(floatBottomBitmap)
        return blurBg
    }

    fun recycleBitmap(bitmap:Bitmap?) {
    }

    /**
     * 覆盖layer-1在layer-0上面
     */
    fun coverImage(postBitmap:Bitmap,floatTopBitmap:Bitmap):Bitmap{
        val w0 =postBitmap.width
        val w1 = floatTopBitmap.width
        // A mutable copy: a Canvas cannot draw on a decoded (immutable) bitmap.
        var newBit = postBitmap.copy(Bitmap.Config.ARGB_8888, true)
        if(w0!=w1){
            if(w0>w1){
                var toNewHeight = w0*floatTopBitmap.height/w1
                val toTopBit = getNewSizeBitmap(floatTopBitmap, w0, toNewHeight)
                val canvas = Canvas(newBit)
                var y = postBitmap.height-toNewHeight
                canvas.drawBitmap(toTopBit,0F,y.toFloat(),null)
            }else{
                // This branch returns the scaled poster, so the copy made above goes unused.
                var layer0BitHeight = w1*postBitmap.height/w0
                val layer0Bit =getNewSizeBitmap(postBitmap,w1,newHeight = layer0BitHeight)
                val canvas=Canvas(layer0Bit)
                val y = layer0Bit.height.toFloat()-floatTopBitmap.height
                canvas.drawBitmap(floatTopBitmap,0F,y,null)
                newBit = layer0Bit
            }
        }else{
            val canvas = Canvas(newBit)
            val y = postBitmap.height-floatTopBitmap.height
            canvas.drawBitmap(floatTopBitmap,0F,y.toFloat(),null)
        }

        return newBit
    }
    /**
     * Needs a view that has already been laid out. A width or height of zero makes
     * Bitmap.createBitmap throw.
     */
    fun view2Bitmap(view:View):Bitmap{
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return  bitmap
    }
    fun rsBlur(context: Context, source: Bitmap, radius: Int):Bitmap {
        // Draws the source into a fresh ARGB_8888 bitmap. The U8_4 blur intrinsic needs this
        // format, and the result is written into this same bitmap.
        val input = Bitmap.createBitmap(
                source.width,
                source.height,
                Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(input)
        canvas.drawBitmap(source, 0f, 0f, null)

        val rs = RenderScript.create(context)

        val inputAlloc = Allocation.createFromBitmap(rs, input)

        val outputAlloc = Allocation.createTyped(rs, inputAlloc.type)
        val rsBlur = ScriptIntrinsicBlur.create(
                rs,
                Element.U8_4(rs)
        )
        rsBlur.setInput(inputAlloc)
        rsBlur.setRadius(radius.toFloat())
        rsBlur.forEach(outputAlloc)
        outputAlloc.copyTo(input)
        // The blurred pixels are already copied back into input, so the RenderScript context can
        // be released.
        rs.destroy()
        return input
    }
    /**
     * Compresses on the IO scheduler and delivers the result or the error to the listener on the
     * main thread. quality defaults to 80.
     */
    fun compressImage(context:Context,file:File,compressListener: CompressListener,quality:Int=80) {
        Compressor(context)
                .setQuality(quality)  // 设置压缩质量
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.functions.Consumer<File> {
                    override  fun accept(compressedFile:File) {
                        //compressedFile就是压缩好的图片文件
                        compressListener.onSuccess(compressedFile)
                    }
                }, object : io.reactivex.functions.Consumer<Throwable> {
                    override  fun accept( throwable:Throwable) {
                       compressListener.onFailure(throwable)
                    }
                })
    }
    fun uploadFile(file: File, uploadListener:UpdateFileListener){
        // The upload zone uses only the host and port of NetConstants.SERVER_URL. A malformed URL
        // throws here, before anything is sent.
        val uploadManager = UploadManager(Configuration.Builder().zone(FixedZone(arrayOf(URL(NetConstants.SERVER_URL).authority))).build())
        // Passing a null key leaves the stored name to the server. The name is then read from the
        // "key" field of the response.
        uploadManager.put(file, null, TokenUtil.getToken(), object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo, response: JSONObject?) {
                // Only status 200 counts as success. The public URL is QINIU_IMG_PREFIX followed
                // by the returned key. A response without "key" is reported as a failure.
                if(info.statusCode==200){
                    try {
                        val  qnImgPath = Constants.QINIU_IMG_PREFIX+ response!!.getString("key")
                        uploadListener.onSuccess(qnImgPath)
                    }catch (e:JSONException){
                        e.printStackTrace()
                        uploadListener.onFailure(Throwable("上传失败"))
                    }

                }else{
                    uploadListener.onFailure(Throwable("上传失败"))
                }
            }

        }, UploadOptions(null, "test-type", true, null, null))
    }
    /**
     * A compression error goes straight to uploadListener, and upload is never attempted. On
     * success, the compressed file, not the original, is uploaded.
     */
    fun compressAndUploadImg(context:Context,file:File, uploadListener: UpdateFileListener,quality: Int = 80) {
        compressImage(context,file,object :CompressListener{
            override fun onSuccess(file: File) {
               uploadFile(file,uploadListener)
            }

            override fun onFailure(throwable: Throwable) {
                uploadListener.onFailure(throwable)
            }
        },quality)
    }
    fun isUrlPath(path: String):Boolean{
        // Matches both "http" and "https" prefixes, and any other text that starts with "http".
        return path.startsWith("http")
    }
    /**
     * Creates the file if needed, writes the bitmap as JPEG, and returns the path for the caller
     * to use.
     */
    fun saveImageToCancle(bitmap: Bitmap):String{
        val cacleImgFilePath = getCacleImgFilePath()
        FileUtils.createOrExistsFile(cacleImgFilePath)
        ImageUtils.save(bitmap,cacleImgFilePath,Bitmap.CompressFormat.JPEG)
        return cacleImgFilePath
    }
    fun getCacleImgFilePath():String{
        // Each name is the current time in milliseconds, so two calls in the same millisecond get
        // the same path.
        return Constants.FILE_CACHE_IMG_PATH+ TimeUtils.getNowMills().toString()+".jpg"
    }
    interface CompressListener{
         fun onFailure(throwable: Throwable)
        fun onSuccess(file: File)
    }
    interface UpdateFileListener{
        fun onFailure(throwable: Throwable)
        fun onSuccess(url:String)
    }
}
