/*
 * Stand-in for the TitleBar library (com.hjq:titlebar), which the registry does not serve: only the
 * members this app calls. Base for a title-bar look: it keeps the Context and resolves drawables
 * and colours from resource ids; subclasses supply every value.
 */
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public abstract class BaseTitleBarStyle {

    protected final Context mContext;

    public BaseTitleBarStyle(Context context) {
        mContext = context;
    }

    protected Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(mContext, resId);
    }

    protected int getColor(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    public abstract Drawable getBackground();

    public abstract Drawable getBackIcon();

    public abstract Drawable getLineDrawable();

    public abstract int getLineSize();

    public abstract boolean isLineVisible();

    public abstract int getTitleColor();

    public abstract int getRightColor();

    public abstract int getLeftColor();

    public abstract Drawable getLeftBackground();

    public abstract Drawable getRightBackground();

    public abstract int getTitleBarHeight();
}
