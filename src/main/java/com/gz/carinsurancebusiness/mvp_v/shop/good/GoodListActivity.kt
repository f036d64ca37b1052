/*
 * Paged list of goods backed by the shared recycler base class. Each refresh or load-more asks the
 * presenter for the current page number, and the presenter's results come back through
 * showGoodList into the base list handling. Tapping a row opens the order screen with that good
 * attached. Tapping the row's operation button asks the presenter to change the good's status.
 * Success is matched back to the row by position and id before the row is changed.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.good

import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseRecyclerActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.good.RvGoodListAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.good.GoodBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.good.GoodListContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.good.GoodListPresenter

class GoodListActivity : BaseRecyclerActivity<GoodListPresenter, GoodBean>(), GoodListContract.View {

    override var mEmptyMsg = "暂无商品数据"

    override fun getMLayoutId(): Int {
        return R.layout.activity_good_list
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter!!.attachView(this)
    }

    override fun loadData() {
        super.loadData()
        // The list is filled by an automatic refresh rather than by a direct request from this
        // method.
        autoRefresh()
    }

    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        // mPageNumber is owned by the base class, so the page requested depends on whether this
        // call is a refresh or a load-more.
        mPresenter?.getGoodList(mPageNumber)
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("商品列表")

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mAdapter = RvGoodListAdapter(R.layout.item_good_list, mData)
        mRecyclerView?.adapter = mAdapter
        // Only a 15dp top padding is added; the sides and bottom stay at 0.
        mRecyclerView?.setPadding(0, SizeUtils.dp2px(15f), 0, 0)
        (mAdapter as RvGoodListAdapter)?.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(mContext, GoodOrderActivity::class.java)
            // The cast to Parcelable throws at tap time if the bean type does not implement it.
            intent.putExtra("good_bean", mData[position] as Parcelable)
            openActivity(intent)
        }
        (mAdapter as RvGoodListAdapter)?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
            //更改商品状态
                R.id.rtv_good_item_operation -> {
                    val bean = mData[position]
                    // A missing id is sent as an empty string. The position travels with the
                    // request so the success callback can find the row again.
                    mPresenter?.changeGoodStatus(bean.GOODSID ?: "", position)
                }
            }
        }
    }

    override fun showGoodList(list: List<GoodBean>) {
        showDataList(list)
    }

    override fun changeGoodStatusSuccess(id: String, position: Int) {
        showToast("已下架")
        // The list may have been refreshed while the request was in flight, so the row at this
        // position is updated only if it still exists and its id still matches.
        val bean = mData.getOrNull(position)
        if (bean?.GOODSID == id) {
            // Only this bean's flag is changed and only its row is redrawn.
            bean?.FLAG = 2
            mAdapter?.notifyItemChanged(position)
        } else {
            // If the position no longer exists or holds another good, no data is changed and the
            // whole list is redrawn. For example, a list refreshed down to 3 rows while the
            // request for position 5 was in flight ends up here.
            mAdapter?.notifyDataSetChanged()
        }
    }

}
