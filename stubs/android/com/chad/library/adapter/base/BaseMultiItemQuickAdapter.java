// Stand-in for the BaseRecyclerViewAdapterHelper library (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.x),
// which the registry does not serve: only the members this app calls.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * An adapter whose rows take the layout registered for their item's type.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getData().get(position);
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = mLayouts.get(viewType, -1);
        if (layoutResId == -1) {
            throw new IllegalStateException("No layout registered with addItemType for item type " + viewType);
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }
}
