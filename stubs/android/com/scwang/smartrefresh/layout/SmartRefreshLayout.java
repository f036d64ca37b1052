// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh:SmartRefreshLayout 1.x), which the
// registry does not serve: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view (a RecyclerView, a NestedScrollView, or a layout holding one) at full size;
 * a ClassicsFooter child, if any, sits just below the visible area.
 *
 * A refresh starts on autoRefresh() or a pull down while the content is at its top; a load-more
 * starts on autoLoadMore(), when the content is scrolled to its end, or on a pull up there. Load-more
 * never starts while no-more-data is set. Only one refresh or load-more runs at a time, until the
 * app calls finishRefresh or finishLoadMore. Listeners are called through the main looper, as the
 * pull animation would.
 *
 * XML: reads app:srlEnableRefresh, app:srlEnableLoadMore and app:srlEnableAutoLoadMore (all default
 * true) from the AttributeSet by name.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mTriggerDistance;

    private int mState = STATE_NONE;
    private boolean mEnableRefresh;
    private boolean mEnableLoadMore;
    private boolean mEnableAutoLoadMore;
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /** The scrolling view watched for reaching the end. */
    private View mScrollTarget;

    private float mDownY;
    private boolean mDragging;
    private boolean mDraggingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mEnableRefresh = readBoolean(attrs, "srlEnableRefresh", true);
        mEnableLoadMore = readBoolean(attrs, "srlEnableLoadMore", true);
        mEnableAutoLoadMore = readBoolean(attrs, "srlEnableAutoLoadMore", true);
    }

    private static boolean readBoolean(AttributeSet attrs, String name, boolean defValue) {
        if (attrs == null) {
            return defValue;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            if (name.equals(attrName) || (attrName != null && attrName.endsWith(":" + name))) {
                return attrs.getAttributeBooleanValue(i, defValue);
            }
        }
        return attrs.getAttributeBooleanValue(APP_NS, name, defValue);
    }

    // ---- listeners and switches ----

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    // ---- starting ----

    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE || !mEnableRefresh) {
            return false;
        }
        mState = STATE_REFRESHING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_REFRESHING) {
                    return;
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    mState = STATE_NONE;
                }
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != STATE_NONE || !mEnableLoadMore || mNoMoreData) {
            return false;
        }
        mState = STATE_LOADING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_LOADING) {
                    return;
                }
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else {
                    mState = STATE_NONE;
                }
            }
        });
        return true;
    }

    // ---- finishing ----

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * The success flag is ignored in this stub. The library passes it on to the header, so a
     * header can show that a refresh failed.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /**
     * The success flag is ignored here as well. The library passes it to the footer's finish, so
     * the footer can show that a load-more failed.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsFooter) {
                ((ClassicsFooter) child).setNoMoreData(noMoreData);
            }
        }
        return this;
    }

    // ---- content and its scrolling ----

    private View getContentView() {
        // The first child that is not a ClassicsFooter counts as the content, so a header child
        // would be treated as content here. The library instead recognises header children and
        // places them above the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsFooter)) {
                return child;
            }
        }
        return null;
    }

    private static View findScrollTarget(View view) {
        if (view instanceof RecyclerView || view instanceof NestedScrollView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Watches the content's scrolling, once, so that reaching the end starts a load-more. */
    private void watchContent() {
        if (mScrollTarget != null) {
            return;
        }
        View content = getContentView();
        View target = content == null ? null : findScrollTarget(content);
        if (target == null) {
            return;
        }
        mScrollTarget = target;
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        onContentReachedEnd();
                    }
                }
            });
        } else {
            target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY && !v.canScrollVertically(1)) {
                        onContentReachedEnd();
                    }
                }
            });
        }
    }

    private void onContentReachedEnd() {
        if (mEnableAutoLoadMore) {
            autoLoadMore();
        }
    }

    private boolean canContentScroll(int direction) {
        View target = mScrollTarget != null ? mScrollTarget : getContentView();
        return target != null && target.canScrollVertically(direction);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setNoMoreData(mNoMoreData);
        watchContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchContent();
    }

    // ---- pull gestures: down at the top refreshes, up at the end loads more ----

    private boolean startDragIfNeeded(float y) {
        if (mDragging || mState != STATE_NONE) {
            return mDragging;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
            mDragging = true;
            mDraggingDown = true;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData && !canContentScroll(1)) {
            mDragging = true;
            mDraggingDown = false;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev.getY());
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                return true;
            // Unlike the library, a pull here moves no content, header or footer. Only the
            // distance from the down point at release decides. At a density of 2, mTriggerDistance
            // is 120 px, so a release 120 px or more below the down point starts a refresh.
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    float dy = ev.getY() - mDownY;
                    if (mDraggingDown && dy >= mTriggerDistance) {
                        autoRefresh();
                    } else if (!mDraggingDown && -dy >= mTriggerDistance) {
                        autoLoadMore();
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    // ---- layout: content full size, footer just below the visible area ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && !(child instanceof ClassicsFooter)) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxW = Math.max(maxW, child.getMeasuredWidth());
                maxH = Math.max(maxH, child.getMeasuredHeight());
            }
        }
        int width = resolveSize(Math.max(maxW + padW, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(maxH + padH, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int innerW = Math.max(0, width - padW);
        int innerH = Math.max(0, height - padH);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childW = MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY);
            if (child instanceof ClassicsFooter) {
                int lpHeight = child.getLayoutParams() == null
                        ? LayoutParams.WRAP_CONTENT : child.getLayoutParams().height;
                child.measure(childW, getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.AT_MOST), 0, lpHeight));
            } else {
                child.measure(childW, MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child instanceof ClassicsFooter) {
                child.layout(left, bottom, right, bottom + child.getMeasuredHeight());
            } else {
                child.layout(left, top, right, bottom);
            }
        }
    }
}
