// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh:SmartRefreshLayout 1.x), which the
// registry does not serve: only the members this app calls (the app's MyClassicsFooter subclasses it).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A footer row: an arrow and a title. SmartRefreshLayout places it below its content and tells it
 * when there is no more data through {@link #setNoMoreData(boolean)}.
 */
public class ClassicsFooter extends LinearLayout {

    /** "上拉加载更多" */
    protected String mTextPulling = "\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a";
    /** "没有更多数据了" */
    protected String mTextNothing = "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86";

    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));

        mArrowView = new ImageView(context);
        mArrowView.setImageResource(android.R.drawable.arrow_up_float);
        int arrowSize = (int) (20 * density);
        LayoutParams arrowParams = new LayoutParams(arrowSize, arrowSize);
        arrowParams.rightMargin = (int) (10 * density);
        addView(mArrowView, arrowParams);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setText(mTextPulling);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the "no more data" title and hides the arrow, or goes back to the pull title.
     * Returns true: this footer shows the no-more-data state.
     */
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mTitleText.setText(noMoreData ? mTextNothing : mTextPulling);
            mArrowView.setVisibility(noMoreData ? GONE : VISIBLE);
        }
        return true;
    }
}
