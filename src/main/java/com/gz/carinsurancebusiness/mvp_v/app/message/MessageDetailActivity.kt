/*
 * Shows a single message handed over by a list screen. initVariables reads the MessageBean
 * parcelable stored under "message_bean", and initWidget then writes its date and content into two
 * text views. initWidget depends on initVariables having already set mMessageBean. If the bean is
 * missing or a field is null, a fixed placeholder string is shown in its place.
 */
package com.gz.carinsurancebusiness.mvp_v.app.message

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.bean.app.MessageBean
import com.gz.carinsurancebusiness.mvp_p.contract.app.message.MessageDetailContract
import com.gz.carinsurancebusiness.mvp_p.presenter.app.message.MessageDetailPresenter
import kotlinx.android.synthetic.main.activity_message_detail.*

class MessageDetailActivity : BaseInjectActivity<MessageDetailPresenter>(), MessageDetailContract.View {

    var mMessageBean: MessageBean? = null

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
        mMessageBean = intent.getParcelableExtra<MessageBean>("message_bean")
    }

    override fun initWidget() {
        super.initWidget()

        setPageTitle("消息详情")

        tv_message_detail_date.text = mMessageBean?.CREATE_DATE ?: "暂无"
        tv_message_detail_content.text = mMessageBean?.MESSAGE ?: "暂无"
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_message_detail
    }
}
