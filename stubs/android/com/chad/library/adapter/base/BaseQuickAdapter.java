// Stand-in for the BaseRecyclerViewAdapterHelper library (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.x),
// which the registry does not serve: only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list (kept by reference: the caller's list is the adapter's data).
 * Each data row inflates the layout and is bound by {@link #convert}. Rows, in order: one header
 * row holding all header views (if any), the data rows, one footer row holding all footer views
 * (if any). While the data is empty and an empty view is set, the rows are: the header row (only
 * after setHeaderAndEmpty(true)) and the empty view.
 *
 * Positions given to the listeners are data positions: the row's position minus the header row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x10000111;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    /** Called with the data position of the clicked row. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Called when a view registered with BaseViewHolder.addOnClickListener is clicked. */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private View mEmptyView;
    private boolean mHeadAndEmpty = false;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    /** The item at this data position, or null if out of range. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            List<T> copy = new ArrayList<T>(data);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /** Removes the item at this data position and its row. */
    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            int row = position + getHeaderLayoutCount();
            notifyItemRemoved(row);
            notifyItemRangeChanged(row, mData.size() - position);
        }
    }

    /** This adapter shows no load-more row, so this redraws the rows. */
    public void notifyLoadMoreToLoading() {
        notifyDataSetChanged();
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---- header, footer, empty view ----

    private static LinearLayout newRowContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void addRowView(LinearLayout container, View view) {
        detach(view);
        if (view.getLayoutParams() == null) {
            container.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            container.addView(view);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Adds a view at the end of the header row; returns its index among the header views. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowContainer(header.getContext());
        }
        addRowView(mHeaderLayout, header);
        if (mHeaderLayout.getChildCount() == 1) {
            // The header row appears.
            notifyDataSetChanged();
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    /** Adds a view at the end of the footer row; returns its index among the footer views. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowContainer(footer.getContext());
        }
        addRowView(mFooterLayout, footer);
        if (mFooterLayout.getChildCount() == 1) {
            // The footer row appears.
            notifyDataSetChanged();
        }
        return mFooterLayout.getChildCount() - 1;
    }

    /** 1 while there are header views, else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** 1 while there are footer views, else 0. */
    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Shown, filling the list, while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        if (emptyView.getLayoutParams() == null) {
            mEmptyLayout.addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mEmptyLayout.addView(emptyView);
        }
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    /** The view given to setEmptyView, or null. */
    public View getEmptyView() {
        return mEmptyView;
    }

    /** true: the header row stays above the empty view. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmpty = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    private boolean isShowingEmpty() {
        return mEmptyView != null && mData.isEmpty();
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (isShowingEmpty()) {
            return mHeadAndEmpty ? getHeaderLayoutCount() + 1 : 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (isShowingEmpty()) {
            return mHeadAndEmpty && position < headers ? HEADER_VIEW : EMPTY_VIEW;
        }
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headers;
        return dataPosition < mData.size() ? getDefItemViewType(dataPosition) : FOOTER_VIEW;
    }

    /** The view type of a data row. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    private static boolean isFixedViewType(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            detach(mHeaderLayout);
            holder = createBaseViewHolder(mHeaderLayout);
        } else if (viewType == FOOTER_VIEW) {
            detach(mFooterLayout);
            holder = createBaseViewHolder(mFooterLayout);
        } else if (viewType == EMPTY_VIEW) {
            detach(mEmptyLayout);
            holder = createBaseViewHolder(mEmptyLayout);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindItemClick(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    /** Inflates a data row. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (isFixedViewType(holder.getItemViewType())) {
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Header, footer and empty rows take the whole width of a grid.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position))
                            ? grid.getSpanCount() : itemLookup.getSpanSize(position);
                }
            });
        }
    }
}
