// Stand-in for the BaseRecyclerViewAdapterHelper library (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.x),
// which the registry does not serve: only the members this app calls.
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter: its type picks the row layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
