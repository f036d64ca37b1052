/*
 * Stand-in for the TitleBar library (com.hjq:titlebar), which the registry does not serve: only the
 * members this app calls. A bar with a left TextView, a centred title and three right TextViews
 * (right2, right1, right from left to right, so "right" is outermost) and a bottom divider line.
 * Views are built in code; clicks are reported to the OnTitleBarListener.
 */
package com.hjq.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar built entirely in code: a centred title, a left text view and a row of three right
 * text views over a one-pixel divider, with each view's click routed through onClick to the single
 * listener.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final TextView mRight1View;
    private final TextView mRight2View;
    private final View mLineView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub passes attrs only to super and reads no XML attributes, so a title, text or icon
     * set in layout XML is ignored, unlike the library's TitleBar, which applies them.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));

        mTitleView = newTextView(18);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mLeftView = newTextView(15);
        addView(mLeftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        mRight2View = newTextView(15);
        mRight1View = newTextView(15);
        mRightView = newTextView(15);
        right.addView(mRight2View, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        right.addView(mRight1View, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        right.addView(mRightView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(right, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // The extra right views are shown only on request.
        mRight1View.setVisibility(GONE);
        mRight2View.setVisibility(GONE);

        mLineView = new View(context);
        mLineView.setBackgroundColor(0x1F000000);
        addView(mLineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        mRight1View.setOnClickListener(this);
        mRight2View.setOnClickListener(this);
    }

    private TextView newTextView(int sp) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.BLACK);
        tv.setSingleLine(true);
        int pad = dp(12);
        tv.setPadding(pad, 0, pad, 0);
        tv.setCompoundDrawablePadding(dp(4));
        return tv;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private Drawable drawable(int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
    }

    @Override
    public void onClick(View v) {
        OnTitleBarListener l = mListener;
        if (l == null) {
            return;
        }
        if (v == mLeftView) {
            l.onLeftClick(v);
        } else if (v == mTitleView) {
            l.onTitleClick(v);
        } else if (v == mRightView) {
            l.onRightClick(v);
        } else if (v == mRight1View) {
            l.onRight1Click(v);
        } else if (v == mRight2View) {
            l.onRight2Click(v);
        }
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    // ---- title ----

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    // ---- left ----

    public TextView getLeftView() {
        return mLeftView;
    }

    public void setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
    }

    /** Puts the icon before the left text; 0 removes it. */
    public void setLeftIcon(int resId) {
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(drawable(resId), null, null, null);
    }

    public void setLeftColor(int color) {
        mLeftView.setTextColor(color);
    }

    public void showLeftMenu() {
        mLeftView.setVisibility(VISIBLE);
    }

    public void hideLeftMenu() {
        mLeftView.setVisibility(GONE);
    }

    // ---- right views ----

    public TextView getRightView() {
        return mRightView;
    }

    public TextView getRight1View() {
        return mRight1View;
    }

    public TextView getRight2View() {
        return mRight2View;
    }

    public void setRightTitle(CharSequence text) {
        mRightView.setText(text);
    }

    public void setRight1Title(CharSequence text) {
        mRight1View.setText(text);
    }

    public void setRight2Title(CharSequence text) {
        mRight2View.setText(text);
    }

    /** Puts the icon after the text of the right view; 0 removes it. */
    public void setRightIcon(int resId) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(resId), null);
    }

    public void setRight1Icon(int resId) {
        mRight1View.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(resId), null);
    }

    public void setRight2Icon(int resId) {
        mRight2View.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(resId), null);
    }

    /** Text colour of all three right views. */
    public void setRightColor(int color) {
        mRightView.setTextColor(color);
        mRight1View.setTextColor(color);
        mRight2View.setTextColor(color);
    }

    public void showRightMenu() {
        mRightView.setVisibility(VISIBLE);
    }

    public void hideRightMenu() {
        mRightView.setVisibility(GONE);
    }

    public void showRight1Menu() {
        mRight1View.setVisibility(VISIBLE);
    }

    public void hideRight1Menu() {
        mRight1View.setVisibility(GONE);
    }

    public void showRight2Menu() {
        mRight2View.setVisibility(VISIBLE);
    }

    public void hideRight2Menu() {
        mRight2View.setVisibility(GONE);
    }

    // ---- divider line ----

    public void setLineColor(int color) {
        mLineView.setBackgroundColor(color);
    }

    public void setLineVisible(boolean visible) {
        mLineView.setVisibility(visible ? VISIBLE : GONE);
    }
}
