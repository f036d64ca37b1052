/*
 * Gesture listener that turns a long press into the matching start call on Callback, chosen by the
 * type given at construction.
 */
package com.gz.carinsurancebusiness.widget.addAdnSubtract;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

    private Callback mCallback;
    /**
     * Holds TYPE_ADD or TYPE_SUBTRACT; any other value makes a long press do nothing.
     */
    private int mType;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_SUBTRACT = 2;

    public MyGestureDetectorListener(int type, Callback callback) {
        mType = type;
        mCallback = callback;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (mType) {
            case TYPE_ADD:
                if (mCallback != null) {
                    mCallback.onAddStart();
                }
                break;
            case TYPE_SUBTRACT:
                if (mCallback != null) {
                    mCallback.onSubtractStart();
                }
                break;
        }
    }

    /**
     * This listener calls only the two start methods.
     */
    interface Callback {
        void onAddStart();

        void onAddStop();

        void onSubtractStart();

        void onSubtractStop();
    }
}
