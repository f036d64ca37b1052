/*
 * Sets Glide's app-wide caches through this annotated module: a disk cache in internal storage,
 * plus a memory cache and a bitmap pool sized from the heap.
 */
package com.gz.carinsurancebusiness.service.imageloader

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule() {

    
    internal var diskSize = 100L * 1024 * 1024//缓存大小
    /**
     * One eighth of the maximum heap, used for both the memory cache and the bitmap pool. With a
     * 256 MB heap, each gets 32 MB, so together they can hold a quarter of the heap.
     */
    internal var memorySize = Runtime.getRuntime().maxMemory() / 8

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskSize))
        builder.setMemoryCache(LruResourceCache(memorySize))
        builder.setBitmapPool(LruBitmapPool(memorySize))
    }

    fun registerComponents(context: Context, glide: Glide) {

    }
}
