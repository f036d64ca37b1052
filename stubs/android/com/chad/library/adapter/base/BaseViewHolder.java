// Stand-in for the BaseRecyclerViewAdapterHelper library (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.x),
// which the registry does not serve: only the members this app calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A row's holder: finds (and caches) the row's views by id, sets them, and routes clicks on the
 * views given to {@link #addOnClickListener(int...)} to the adapter's OnItemChildClickListener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private BaseQuickAdapter mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter adapter) {
        mAdapter = adapter;
    }

    /** The view with this id inside the row, or null if the row has none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    /** visible true shows the view, false makes it GONE. */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A click on any of these views calls the adapter's OnItemChildClickListener with the clicked
     * view and the row's data position.
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view == null) {
                continue;
            }
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter == null) {
                        return;
                    }
                    BaseQuickAdapter.OnItemChildClickListener listener = mAdapter.getOnItemChildClickListener();
                    int position = getLayoutPosition() - mAdapter.getHeaderLayoutCount();
                    if (listener != null && position >= 0 && position < mAdapter.getData().size()) {
                        listener.onItemChildClick(mAdapter, v, position);
                    }
                }
            });
        }
        return this;
    }
}
