/*
 * Lists saved search history by content text and keeps an external footer view's label and
 * clickability in step with whether the list is empty.
 */
package com.gz.carinsurancebusiness.mvp_m.adapter.mall.order

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.db.SearchHistory

class RvHistoryAdapter(mData: List<SearchHistory>, res: Int) : BaseQuickAdapter<SearchHistory, BaseViewHolder>(res, mData) {

    var mData: List<SearchHistory> = mData
    var res: Int


    init {
        this.mData = mData
        this.res = res
    }

    override fun convert(helper: BaseViewHolder, item: SearchHistory) {

        // Null content is shown as an empty string.
        helper.setText(R.id.tv_search_content, item.content ?: "")

    }


    /**
     * Set by the owner; while it is null, notifyDataChanged only refreshes rows.
     */
    var mFootView: TextView? = null


    /**
     * Call this instead of notifyDataSetChanged so the footer follows too; it checks the adapter's
     * data, not the mData field.
     */
    fun notifyDataChanged() {
        if (data.size == 0) {
            mFootView?.text = "搜索记录为空"
            mFootView?.isClickable = false
        } else {
            mFootView?.text = "清除搜索记录"
            mFootView?.isClickable = true
        }
        notifyDataSetChanged()
    }


}
