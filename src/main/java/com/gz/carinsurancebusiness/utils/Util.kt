/*
 * Android helpers for copying to the clipboard, looking up a cache directory, opening the dialer
 * and rendering a view into a bitmap; each takes the context or view it needs and keeps no state.
 */
package com.gz.carinsurancebusiness.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.view.View

fun copyText(context: Context, text: String) {
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The copied text serves as both the clip label and its content.
    val clipData = ClipData.newPlainText(text, text)//创建
    clipboardManager.primaryClip = clipData
}

fun getDiskCacheDir(mContext: Context): String {
    val cachePath: String
    // The external cache is used only when storage is reported as mounted; otherwise the internal
    // cache path is returned.
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        cachePath = mContext.getExternalCacheDir().getPath()
    } else {
        cachePath = mContext.getCacheDir().getPath()
    }
    return cachePath
}


fun toCall(phone: String, context: Context?) {
    // ACTION_DIAL only opens the dialer with the number filled in, so no call starts without the
    // user; a null context makes this do nothing.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    context?.startActivity(intent)
}


/**
 * view转换成bitmap
 */
fun view2Bitmap(view: View): Bitmap {
    // The view must already be laid out, because a zero width or height makes createBitmap throw;
    // the bitmap holds whatever the view draws at its current size.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}


fun compressImage() {

}

fun getDiskCachePath(context: Context): String {
    // 检测SD卡是否挂载
    return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
        context.externalCacheDir.path
    } else {
        context.cacheDir.path
    }
}
