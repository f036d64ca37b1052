/*
 * Lets callers use Glide with typed request builders: each method hands its work to Glide's
 * RequestManager and narrows the return type to GlideRequest or GlideRequests, so call chains keep
 * the typed builder. The `as` method creates every GlideRequest. Glide's RequestManager builds its
 * `asBitmap`, `asGif`, `asDrawable`, `asFile`, `load` and `download` results through `as`, so the
 * casts in those overrides hold. `setRequestOptions` makes sure any options stored as defaults are
 * a GlideOptions instance. A builder returned here stays tied to this manager, so the manager's
 * lifecycle pauses, resumes and clears its requests.
 */
package com.gz.carinsurancebusiness.service.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    /**
     * Passes everything to RequestManager. The lifecycle and tree node decide when this manager
     * pauses, resumes or clears the requests it started.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Each call returns a fresh builder. `glide` and `context` are the fields RequestManager
        // set in the constructor, so the builder shares this manager's Glide instance and context.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }
    // 返回值从RequestManager换成generated的GlideRequests
    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(@android.support.annotation.NonNull RequestOptions requestOptions) {
        // RequestManager returns itself from this call, so the cast back to this class always
        // succeeds.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(
            @android.support.annotation.NonNull RequestOptions requestOptions) {
        // Replaces the manager's defaults instead of merging them. The new options are stored
        // through the `setRequestOptions` override below, which wraps them.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The builder comes from `as(Bitmap.class)` above, so it is already a GlideRequest and the
        // cast only restores its static type.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Like the other `load` overloads, this starts from a Drawable builder. A caller who needs
        // a Bitmap result must call `asBitmap()` before `load`.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The same Integer may be a drawable or a raw resource id, as both annotations allow.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // A URL model is deprecated in Glide. A String or Uri model loads the same address through
        // the `load` overloads above.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Takes any model type that has a loader registered with Glide, such as a model not
        // covered by the typed overloads above.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<File> downloadOnly() {
        // Yields a builder whose target receives the cached source File rather than a decoded
        // image.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        // Shorthand for `downloadOnly()` followed by `load(model)`, so the result is a File in the
        // cache.
        return (GlideRequest<File>) super.download(model);
    }

    @CheckResult
    @android.support.annotation.NonNull
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }
    // 重写 setRequestOptions，非GlideOptions时包装成GlideOptions
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as given, without copying.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Plain RequestOptions are applied onto an empty GlideOptions, which copies their
            // settings. For example, a placeholder and a size override set on the plain options
            // end up on the stored GlideOptions.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
