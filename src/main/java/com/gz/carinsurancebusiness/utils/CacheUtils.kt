/*
 * Clears and measures the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. Deletion and sizing both walk the directory tree recursively.
 * getFormatSize turns the byte total into a string with two decimals and a unit from KB to TB.
 */
package com.gz.carinsurancebusiness.utils

import android.content.Context
import android.os.Environment

import java.io.File
import java.math.BigDecimal

/**
 * 用于管理清除app缓存的操作
 */
object CacheUtils {

    /**清除APP所有数据
     * @param context
     */
    fun clearAllCache(context: Context) {
        // deleteDir removes the cache directory itself too, not only its contents.
        deleteDir(context.cacheDir)
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * Depth-first: children are deleted before their parent. The first failure returns false and
     * leaves the remaining entries in place. A null dir returns false.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir == null) {
            return false
        }
        if (dir.isDirectory) {
            // The !! throws if the directory listing cannot be read.
            for (child in dir.list()!!) {
                val success = deleteDir(File(dir, child))
                if (!success) {
                    return false
                }
            }
        }
        // By now a directory is empty, so delete can succeed; a plain file is deleted directly.
        return dir.delete()
    }


    /**取得缓存总数 大小
     * @param context
     * @return
     */
    @Throws(Exception::class)
    fun getTotalCacheSize(context: Context): String {

        val cacheSize = getFolderSize(context.cacheDir)

        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // The two byte counts are summed before formatting, so the result carries a single
            // unit.
            getFormatSize((cacheSize + getFolderSize(context.externalCacheDir)).toDouble())
        } else getFormatSize(cacheSize.toDouble())

    }

    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {

        var size: Long = 0
        try {
            // A null file or unreadable directory throws here. The catch then returns the size
            // counted so far, which is 0 at the top level.
            val fileList = file!!.listFiles()
            for (i in fileList!!.indices) {
                // 如果下面还有文件
                if (fileList[i].isDirectory) {
                    // Subdirectory totals are added recursively; files add their length in bytes.
                    size = size + getFolderSize(fileList[i])
                } else {
                    size = size + fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }


    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    fun getFormatSize(size: Double): String {

        // For example, 1536 bytes gives 1.5 kilobytes, which is returned as "1.50KB".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            // Anything under 1024 bytes, including 0, is reported as "0K".
            return "0K"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {

            // Going through toString gives BigDecimal the double's shortest decimal form before
            // rounding half-up to two places.
            var result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB"
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            var result3 = BigDecimal(gigaByte.toString())
            return (result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB")
        }
        // Here the double is passed directly, so BigDecimal starts from its exact binary value
        // before rounding.
        var result4 = BigDecimal(teraBytes)
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB"
    }
}
