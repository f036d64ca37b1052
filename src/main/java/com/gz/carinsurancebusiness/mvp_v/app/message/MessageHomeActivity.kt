/*
 * Message home screen: a paged message list whose header holds a grid of message types. loadData
 * asks the presenter for the type heads and starts a refresh, and each page request passes
 * mPageNumber to getList. The presenter answers through showHeads and showList. Tapping a message
 * opens MessageDetailActivity and marks an unread one as read. Tapping a type opens
 * MessageListActivity and reloads heads and list when that screen returns. Read-status updates
 * return through updateStatusSuccess, which decides what to reload.
 */
package com.gz.carinsurancebusiness.mvp_v.app.message

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseRecyclerActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.app.message.RvMessageListAdapter
import com.gz.carinsurancebusiness.mvp_m.adapter.app.message.RvMessageTypeAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageTypeBean
import com.gz.carinsurancebusiness.mvp_p.contract.app.message.MessageHomeContract
import com.gz.carinsurancebusiness.mvp_p.presenter.app.message.MessageHomePresneter

class MessageHomeActivity : BaseRecyclerActivity<MessageHomePresneter, MessageBean>(), MessageHomeContract.View {

    var mHeadView: View? = null
    var mHeadRecyclerView: RecyclerView? = null

    var mTypeData: MutableList<MessageTypeBean> = mutableListOf()
    var mTypeAdapter: RvMessageTypeAdapter? = null

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()

        setPageTitle("消息")

        // Passes neither a message id nor a type id; updateStatusSuccess answers that case by
        // reloading both the heads and the whole list.
        mTitleBarManager?.showRightMenu("一键已读", null, View.OnClickListener {
            mPresenter?.updateStatus(null, null)
        }, 0, mContext.resources.getColor(R.color.colorPrimaryDark))
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mAdapter = RvMessageListAdapter(R.layout.item_message_list, mData)
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = mAdapter
        (mAdapter as RvMessageListAdapter).run {
            setOnItemClickListener { adapter, view, position ->
                var bean = mData[position]
                openActivity(Intent(mContext, MessageDetailActivity::class.java).apply {
                    putExtra("message_bean", bean)
                })
                // Only unread items ("0") are updated. STATUS is set locally first so the row
                // redraws at once. The adapter position is offset by headerLayoutCount because
                // mData has no header entry: with one header, mData[2] is adapter row 3.
                if (TextUtils.equals(bean.STATUS, "0")) {
                    bean.STATUS = "1"
                    mAdapter?.notifyItemChanged(position + adapter.headerLayoutCount)
                    mPresenter.updateStatus(bean.MESSAGEID ?: "", null)
                }
            }
        }


        mTypeAdapter = RvMessageTypeAdapter(R.layout.item_message_head_type, mTypeData)
        mTypeAdapter?.run {
            setOnItemClickListener { adapter, view, position ->
                var bean = mTypeData[position]
                // The callback ignores resultCode, so returning from the type list always re-reads
                // the heads and refreshes the list.
                openActivity(Intent(mContext, MessageListActivity::class.java).apply {
                    putExtra("title", bean.NAME ?: "")
                    putExtra("type_id", bean.TYPEID)
                }, callback = { resultCode, data ->
                    mPresenter.getHeads()
                    autoRefresh(false)
                })
            }
        }


//        设置空布局和头部
        (mAdapter as RvMessageListAdapter).run {
            // Keeps the type header visible alongside the empty view when there are no messages.
            this.setHeaderAndEmpty(true)
        }
        // Must come after mTypeAdapter is created, since the header's RecyclerView is bound to it.
        initHeadView()
    }


    override fun loadData() {
        super.loadData()

        mPresenter.getHeads()

        autoRefresh()
    }


    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        mPresenter?.getList(mPageNumber)
    }


    override var mEmptyMsg: String = "暂无消息"

    //    添加头部类型列表
    fun initHeadView() {
        // No layout manager is set here; showHeads assigns one once types arrive.
        mHeadView = layoutInflater.inflate(R.layout.layout_head_message, null, false)
        mHeadRecyclerView = mHeadView?.findViewById(R.id.rv_head_message)
        mHeadRecyclerView?.adapter = mTypeAdapter

        ((mAdapter as? RvMessageListAdapter))?.addHeaderView(mHeadView)
    }


    override fun showHeads(list: MutableList<MessageTypeBean>) {

        mTypeData.clear()
        mTypeData.addAll(list)
        // Span count equals the number of types, so all of them fit in one row: 4 types give 4
        // columns. An empty list is skipped because GridLayoutManager rejects a span count below
        // 1.
        if (list.size != 0) {
            mHeadRecyclerView?.layoutManager = GridLayoutManager(mContext, list.size)
        }
        mTypeAdapter?.notifyDataSetChanged()
    }

    override fun showList(list: MutableList<MessageBean>) {

        showDataList(list)

    }

    override fun getMLayoutId(): Int {

        return R.layout.activity_messge_home
    }

    override fun updateStatusSuccess(messageId: String?, typeId: String?) {
        // Without a type id, a single-message update (messageId set) reloads only the heads. With
        // both ids empty, as from the title menu, the list is refreshed as well.
        if (typeId.isNullOrEmpty()) {
            // The counts are re-read once the server has the message read, not alongside.
            mPresenter.getHeads()
            if (messageId.isNullOrEmpty()) {
                autoRefresh(false)
            }
        }
    }
}
