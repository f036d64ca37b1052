/*
 * Wraps an image picker and an image cropper. chooseImage opens a Matisse picker, and its result
 * reaches the caller's onActivityResult under REQUEST_CODE_CHOOSE_IMG. cropImage starts UCrop on a
 * source file, and the cropped result comes back under REQUEST_CODE_CROP_IMG. file2Uri and
 * uri2File convert between Files and Uris. The crop and MediaStore code relies on them.
 */
package com.gz.carinsurancebusiness.utils.image

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File

/**
 * Holds no state of its own; each method works only from its arguments and the constants and
 * helpers it calls.
 */
object ImageChooseUtils {


    /**
     * 选择图片
     * @param activity
     * @param maxCount 最多选择几张图片
     * @param withCapture 是否有拍照功能
     */
    fun chooseImage(activity: Activity, maxCount: Int, withCapture: Boolean = true) {
        // 弹出图片选择器
        Matisse.from(activity) // 设置用户需要哪个来源的图片
            .choose(MimeType.ofAll())
            .countable(true) // 设置屏幕转向
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置最多可选择几张图片
            .maxSelectable(maxCount)
            .thumbnailScale(0.85f)
            .capture(withCapture)
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.gz.carinsurancebusiness.fileProvider"
                )
            ) // 使用自定义的图片加载方式
            .imageEngine(MyGlideEngine())
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.gz.carinsurancebusiness.fileProvider"
                )
            ) // 设置使用哪个主题
            .theme(R.style.Matisse_Zhihu) // 开始选择，设置选择结果请求码
            .forResult(Constants.REQUEST_CODE_CHOOSE_IMG)
    }


    /**
     * 选择图片
     * @param fragment
     * @param maxCount 最多选择几张图片
     * @param withCapture 是否有拍照功能
     */
    fun chooseImage(fragment: Fragment, maxCount: Int, withCapture: Boolean = true) {
        // 弹出图片选择器
        Matisse.from(fragment) // 设置用户需要哪个来源的图片
            .choose(MimeType.ofAll())
            .countable(true) // 设置最多可选择几张图片
            .maxSelectable(maxCount)
            .thumbnailScale(0.85f) // 图片加载方式
            .imageEngine(
                MyGlideEngine()
            )  // 是否开启拍照，并设置FileProvider存储路径
            .capture(withCapture)
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.gz.carinsurancebusiness.fileProvider"
                )
            ) // 使用自定义的图片加载方式
            .imageEngine(MyGlideEngine())
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.gz.carinsurancebusiness.fileProvider"
                )
            ) // 设置使用哪个主题
            .theme(R.style.Matisse_Zhihu) // 开始选择，设置选择结果请求码
            .forResult(Constants.REQUEST_CODE_CHOOSE_IMG)
    }



    /**
     * 裁剪图片
     * @param activity Context
     */
    fun cropImage(
        activity: Activity,
        sourceFilePath: String, xRatio: Float, yRatio: Float
    ) {
        // 图像截取源路径
        var uri = Uri.fromFile(File(sourceFilePath))
        // The file name is the current time in milliseconds plus .jpg, so each crop writes a new
        // file. The path is joined directly, so FILE_CACHE_IMG_PATH must end with a separator. The
        // crop starts only if createOrExistsFile creates the file or finds it already there;
        // otherwise the call does nothing.
        val outputFile = File("${Constants.FILE_CACHE_IMG_PATH}${TimeUtils.getNowMills()}.jpg")
        // 判断目标文件是否存在，未存在则创建
        if (FileUtils.createOrExistsFile(outputFile)) {
            // 实现图像裁剪
            UCrop.of(
                uri,
                Uri.fromFile(outputFile)
            )
                .withAspectRatio(xRatio, yRatio)
                .start(activity, Constants.REQUEST_CODE_CROP_IMG)
        }
    }



    /**
     * 裁剪图片
     * @param context Context
     */
    fun cropImage(
        context: Context,
        fragment: Fragment,
        sourceFilePath: String, xRatio: Float, yRatio: Float
    ) {

        // 实现图像裁剪
        UCrop.of(
            file2Uri(context, File(sourceFilePath)),
            file2Uri(context, File(ImageUtil.getCacleImgFilePath()))
        )
            .withAspectRatio(xRatio, yRatio)
            .start(context, fragment, Constants.REQUEST_CODE_CROP_IMG)

    }



    // 把文件转换到uri,适配N版本，使用FileProvider
    fun file2Uri(context: Context, file: File): Uri {
        val imageUri: Uri
        imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                context.packageName + ".fileProvider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
        return imageUri
    }

    /**
     * 将file或content类型的Uri转化为文件
     *
     * @param uri
     * @return
     */
    fun uri2File(context: Context, uri: Uri): File? {
        // For a file Uri, the decoded path is looked up in the external MediaStore image table by
        // matching the DATA column. When a row matches, the path stored there replaces the decoded
        // one.
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            var encodedPath = uri.encodedPath
            if (encodedPath != null) {
                encodedPath = Uri.decode(encodedPath)
                val cr = context.contentResolver
                // Builds the selection "(_data=?)", and the path is bound as a selection argument
                // rather than pasted into the query text.
                val buff = StringBuffer()
                buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=")
                    .append("?")
                    .append(")")
                var cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA),
                    buff.toString(), arrayOf(encodedPath), null
                )
                // index stays 0 when no row matches. With several rows, the loop leaves the last
                // row's ID and path.
                var index = 0
                cur.moveToFirst()
                while (!cur.isAfterLast) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                    encodedPath = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                    cur.moveToNext()
                }
                cur.close()
                if (index != 0) {
                    // 媒体库中对应的content uri
                    val u = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + index)
                    println("temp uri is :$u")
                }
            }
            // Null only when the Uri had no encoded path.
            return if (encodedPath != null) {
                File(encodedPath)
            } else null
        } else if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            var cursor = context.contentResolver.query(uri, proj, null, null, null)!!
            var pathIndex: String? = null
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider's result
                // has no DATA column.
                pathIndex = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            }
            cursor.close()
            return File(pathIndex!!)
        }
        // Any other scheme, such as http, returns null.
        return null
    }

}
