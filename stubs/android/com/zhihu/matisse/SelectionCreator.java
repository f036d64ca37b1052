/*
 * Stand-in for Matisse (com.zhihu.matisse), which the registry does not serve: only the members
 * this app calls. The options of one pick; forResult opens MatisseActivity.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final SelectionSpec spec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.spec = SelectionSpec.getInstance();
        spec.reset();
        spec.mimeTypes = mimeTypes;
    }

    /** Number the picked items in the order they were picked. */
    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    /** Screen orientation of the picker (an ActivityInfo.SCREEN_ORIENTATION_* value). */
    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    /** At most this many items (at least 1); with 1 a tap returns the item at once. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        spec.maxSelectable = maxSelectable;
        return this;
    }

    /** Thumbnail size as a fraction of the row width, in (0, 1]. */
    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        spec.thumbnailScale = scale;
        return this;
    }

    /** Offer taking a photo with the camera (needs captureStrategy). */
    public SelectionCreator capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    /** Style resource applied to the picker; a missing resource is ignored. */
    public SelectionCreator theme(int themeId) {
        spec.themeId = themeId;
        return this;
    }

    /** Opens the picker; the result comes back to the activity or fragment with requestCode. */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MatisseActivity.class);
        android.support.v4.app.Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
