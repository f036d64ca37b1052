/*
 * Adapts the Matisse image picker's ImageEngine to the app's MyImageLoader by turning each request
 * into Glide RequestOptions. Grid thumbnails are square, center-cropped and show a placeholder.
 * Full images are fitted at high priority. The GIF methods build the same options as their static
 * counterparts.
 */
package com.gz.carinsurancebusiness.utils.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader
import com.zhihu.matisse.engine.ImageEngine

class MyGlideEngine : ImageEngine {
    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        // Squares each thumbnail to resize by resize pixels and center-crops it, so grid cells
        // stay uniform. The placeholder shows until loading completes.
        val options = RequestOptions
                .placeholderOf(placeholder)
                .override(resize, resize)
                .centerCrop()
        MyImageLoader.load(context, uri, imageView, options)
    }

    override fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {

        val options = RequestOptions
                .placeholderOf(placeholder)
                .override(resize, resize)
                .centerCrop()
        MyImageLoader.load(context, uri, imageView, options)
    }

    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        // High priority puts the full-size image ahead of pending thumbnail loads. fitCenter keeps
        // the whole image visible within the requested bounds.
        val options = RequestOptions
                .priorityOf(Priority.HIGH)
                .override(resizeX, resizeY)
                .fitCenter()
        MyImageLoader.load(context, uri, imageView, options)
    }

    override fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        val options = RequestOptions
                .priorityOf(Priority.HIGH)
                .override(resizeX, resizeY)
                .fitCenter()
        MyImageLoader.load(context, uri, imageView, options)
    }

    /**
     * Returning true lets Matisse offer GIF files for selection.
     */
    override fun supportAnimatedGif(): Boolean {
        return true
    }
}
