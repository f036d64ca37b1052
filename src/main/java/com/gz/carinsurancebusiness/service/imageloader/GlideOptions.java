package com.gz.carinsurancebusiness.service.imageloader;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type that GlideRequests keeps.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
