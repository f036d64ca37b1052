/*
 * Shows a list of courier companies and hands the tapped one back to the activity that opened this
 * screen. Injection fills mPresenter, initPresenter attaches this view, and initWidget binds the
 * adapter to the shared mData list. loadData asks the presenter for companies, and the presenter
 * delivers them through showExpressageCompany. A tap puts that bean in the result Intent under
 * "select_expressage_company" with RESULT_OK and closes the screen.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.order

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.main.RvExpressageCompanyAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.ExpressageCompanyBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.ExpressageCompanyContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.ExpresessageCompanyPresenter
import kotlinx.android.synthetic.main.activity_expressage_company.*

class ExpressageCompanyActivity : BaseInjectActivity<ExpresessageCompanyPresenter>(), ExpressageCompanyContract.View {

    // The adapter is built on this same list instance, so it must be changed in place and never
    // reassigned, or the adapter would keep showing the old list.
    var mData = mutableListOf<ExpressageCompanyBean>()
    var mAdapter: RvExpressageCompanyAdapter? = null

    override fun getMLayoutId() = R.layout.activity_expressage_company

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
        setPageTitle("快递公司")

        mAdapter = RvExpressageCompanyAdapter(R.layout.item_expressage_company, mData)
        rv_expressage_company.layoutManager = LinearLayoutManager(mContext)
        rv_expressage_company.adapter = mAdapter
        // Return the picked company to the caller
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            val bean = mData[i]
            val intent = Intent()
            intent.putExtra("select_expressage_company",bean)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }

    }

    override fun loadData() {
        super.loadData()
        mPresenter.getExpressageCompany()
    }

    override fun showExpressageCompany(list: MutableList<ExpressageCompanyBean>) {
        // Appends without clearing, so if this is called twice every company appears twice.
        mData.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }
}
