/*
 * Stand-in for Matisse (com.zhihu.matisse), which the registry does not serve: only the members
 * this app calls. The options of the current pick, set by SelectionCreator and read by
 * MatisseActivity (the image engine cannot travel in an Intent).
 */
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.EnumSet;
import java.util.Set;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypes;
    public int maxSelectable;
    public boolean countable;
    public int orientation;
    public float thumbnailScale;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public ImageEngine imageEngine;
    public int themeId;

    private SelectionSpec() {
        reset();
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /** Back to the defaults: all types, one item, no capture, no engine. */
    public void reset() {
        mimeTypes = EnumSet.allOf(MimeType.class);
        maxSelectable = 1;
        countable = false;
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        thumbnailScale = 0.5f;
        capture = false;
        captureStrategy = null;
        imageEngine = null;
        themeId = 0;
    }
}
