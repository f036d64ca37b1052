/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which the registry does not serve:
 * only the members this app calls. An ImageView (used from layout XML) that zooms with a pinch
 * (1x to 3x) and toggles 1x/2x on a double tap; a single tap reaches the tap listeners and the
 * click listener.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        /** x and y are the tap's position as fractions (0..1) of the view. */
        void onPhotoTap(ImageView view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(android.view.View view, float x, float y);
    }

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float scale = 1f;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(scale > MIN_SCALE ? MIN_SCALE : 2f);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                performClick();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are read by the gesture detector, so a double tap zooms without also clicking.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return isEnabled();
    }

    /** Zoom factor, clamped to MIN_SCALE..MAX_SCALE. */
    public void setScale(float value) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, value));
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getScale() {
        return scale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }
}
