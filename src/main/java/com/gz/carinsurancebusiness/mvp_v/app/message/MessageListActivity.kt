/*
 * Lists the messages of one type. The type id and page title come from the "type_id" and "title"
 * extras. Each page request passes mTypeId, or an empty string if the extra is missing, together
 * with mPageNumber. Tapping a message opens MessageDetailActivity and marks it read locally and on
 * the server. The title menu sends a status update for the whole type, after which
 * updateStatusSuccess reloads the list.
 */
package com.gz.carinsurancebusiness.mvp_v.app.message

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseRecyclerActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.app.message.RvMessageListAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageBean
import com.gz.carinsurancebusiness.mvp_p.contract.app.message.MessageListContract
import com.gz.carinsurancebusiness.mvp_p.presenter.app.message.MessageListPresneter

class MessageListActivity : BaseRecyclerActivity<MessageListPresneter, MessageBean>(), MessageListContract.View {

    private var mTypeId: String? = null

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initVariables() {
        super.initVariables()
        mTypeId = intent.getStringExtra("type_id")
    }

    override fun loadData() {
        super.loadData()
        autoRefresh()
    }


    override fun loadRefreshAndLoadmoreData() {
        super.loadRefreshAndLoadmoreData()
        mPresenter.getList(mTypeId
                ?: "", mPageNumber)
    }

    override fun initWidget() {
        super.initWidget()
        var title = intent.getStringExtra("title")
        setPageTitle(title)

        mTitleBarManager?.showRightMenu("一键已读", null, View.OnClickListener {
            mPresenter.updateStatus(null, mTypeId)
        }, 0, mContext.resources.getColor(R.color.colorPrimaryDark))
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mAdapter = RvMessageListAdapter(R.layout.item_message_list, mData)
        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        (mAdapter as RvMessageListAdapter).run {
            setOnItemClickListener { adapter, view, position ->
                var bean = mData[position]
                openActivity(Intent(mContext, MessageDetailActivity::class.java).apply {
                    putExtra("message_bean", bean)
                })
                // Unlike the home screen, this sets STATUS and calls updateStatus whatever the
                // message's current status.
                bean.STATUS = "1"
                // No header view is added on this screen, so the click position is used directly
                // as the adapter position.
                mAdapter?.notifyItemChanged(position)
                mPresenter.updateStatus(bean.MESSAGEID ?: "", null)
            }
        }
    }

    override var mEmptyMsg: String = "暂无消息"

    override fun showList(list: MutableList<MessageBean>) {
        showDataList(list)
    }

    override fun updateStatusSuccess(messageId: String?, typeId: String?) {
        // Only type-wide updates trigger a reload. A single-message update is already shown by the
        // local STATUS change made on click.
        if (!typeId.isNullOrEmpty()) {
            autoRefresh()
        } else if (messageId?.length == 0) {
        }
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_messge_list
    }
}
