// Stand-in for the FlycoTabLayout library (com.flyco.tablayout.SlidingTabLayout), which the registry
// does not serve: only the members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of equal-width tab TextViews, one per page of the ViewPager's adapter,
 * titled with the adapter's page titles. Tapping a tab selects its page; the selected tab is
 * marked selected (View.isSelected) as the pager's page changes.
 */
public class SlidingTabLayout extends LinearLayout {
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the tabs from the pager's adapter (which must be set) and follows its page. */
    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        markSelected(vp.getCurrentItem());
    }

    /** The tab's title TextView. */
    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
