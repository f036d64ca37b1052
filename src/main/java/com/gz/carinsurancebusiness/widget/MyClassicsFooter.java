/*
 * Refresh-layout footer that shows the text held in MY_REFRESH_FOOTER_ALLLOADED and hides the
 * arrow once no more data remains, and restores the pulling text and arrow when data returns.
 */
package com.gz.carinsurancebusiness.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class MyClassicsFooter extends ClassicsFooter {

    /**
     * Static and shared by every footer; it stays null until assigned, so set it before the
     * no-more-data state is reached.
     */
    public static SpannableStringBuilder MY_REFRESH_FOOTER_ALLLOADED;

    public MyClassicsFooter(Context context) {
        super(context);
    }

    public MyClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a change of state touches the views, so repeated calls keep the current text.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            final View arrowView = mArrowView;
            if (noMoreData) {
                mTitleText.setText(MY_REFRESH_FOOTER_ALLLOADED);
                arrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(mTextPulling);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }
}
