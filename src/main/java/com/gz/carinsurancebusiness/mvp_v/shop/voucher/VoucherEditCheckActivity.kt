/*
 * Lets the user pick one or several options from a list passed in by the caller, then returns the
 * chosen values and labels as a comma-joined result. The caller supplies the list, the mode
 * (single or multiple choice) and any values already selected. In single-choice mode the selection
 * lives on the adapter's mSelectValue and mSelectLabel fields. In multi-choice mode it lives on
 * each bean's isChecked flag. The submit button gathers whichever of these applies and finishes
 * with RESULT_OK, or shows a toast if nothing is chosen.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.voucher

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.voucher.RvVoucherEditCheckAdpater
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucherEditCheckBean
import com.gz.carinsurancebusiness.mvp_p.contract.shop.voucher.VoucherEditCheckContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher.VoucherEditCheckPresenter

import kotlinx.android.synthetic.main.activity_voucher_edit_check.*

class VoucherEditCheckActivity : BaseInjectActivity<VoucherEditCheckPresenter>(), VoucherEditCheckContract.View {
	private var mAdatper: RvVoucherEditCheckAdpater? = null
	private var mData: MutableList<VoucherEditCheckBean> = mutableListOf<VoucherEditCheckBean>()
	private var mIsRadio = false
	private var mSelectIds = ""

	override fun getMLayoutId(): Int = R.layout.activity_voucher_edit_check

	override fun initInject() {
		super.initInject()
		mActivityComponent.inject(this)
	}

	override fun initPresenter() {
		super.initPresenter()
		mPresenter.attachView(this)
	}

	override fun initVariables() {
		super.initVariables()
		val list = intent.getParcelableArrayListExtra<VoucherEditCheckBean>("list")
		mIsRadio = intent.getBooleanExtra("is_radio", mIsRadio)
		mSelectIds = intent.getStringExtra("select_ids")
		if (!list.isNullOrEmpty()) {
			mData.addAll(list)
		}
	}

	override fun initWidget() {
		super.initWidget()
		setPageTitle(intent.getStringExtra("title") ?: "请选择")
		rv_voucher_edit_check_lsit.layoutManager = LinearLayoutManager(mContext)
		mAdatper = RvVoucherEditCheckAdpater(R.layout.item_voucher_edit_check, mData)
		mAdatper?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
			val bean = mData[position]
			// Single choice: the adapter holds the one selection, so every row is redrawn to clear
			// the previously selected one.
			if (mIsRadio) {
				mAdatper?.mSelectValue = bean.VALUE ?: ""
				mAdatper?.mSelectLabel = bean.LABEL ?: ""
				mAdatper?.notifyDataSetChanged()
			} else {
				// Multi choice: only the tapped bean's flag changes, so only that row needs
				// rebinding.
				bean.isChecked = !bean.isChecked
				mAdatper?.notifyItemChanged(position)
			}
		}
		// The mode and preselection are set before the adapter is attached, so the first bind
		// already shows them.
		mAdatper?.mIsRadio = mIsRadio
		if (mIsRadio) {
			mAdatper?.mSelectValue = mSelectIds
		} else {
			// Preselected values arrive comma-joined; for example, "2,5" marks the beans whose
			// VALUE is "2" or "5".
			val list = mSelectIds.split(",")
			mData.forEach {
				if (list.contains(it.VALUE)) {
					it.isChecked = true
				}
			}
		}
		rv_voucher_edit_check_lsit.adapter = mAdatper
		rv_voucher_edit_check_lsit.isNestedScrollingEnabled = false
		clickViewListener(rtv_voucher_edit_check_submit, this)
	}

	override fun onClick(v: View?) {
		super.onClick(v)
		when (v?.id) {
			R.id.rtv_voucher_edit_check_submit -> affirmSelectData()
		}
	}

	private fun affirmSelectData() {
		var ids = ""
		var labs = ""
		if (mIsRadio) {
			ids = mAdatper?.mSelectValue ?: ""
			labs = mAdatper?.mSelectLabel ?: ""
			// A preselected value passed in by the caller has no label on the adapter, so the
			// label is looked up from the bean with the matching VALUE.
			if (labs.isEmpty()) {
				mData.forEach {
					if (ids == it.VALUE) {
						labs = it.LABEL ?: ""
					}
				}
			}
		} else {
			// Joins the checked beans in list order; for example, checked ("1","A") and ("3","C")
			// give ids "1,3" and labs "A,C".
			mData.forEach {
				if (it.isChecked) {
					if (!ids.isEmpty()) {
						ids += ","
						labs += ","
					}
					ids += it.VALUE ?: ""
					labs += it.LABEL ?: ""
				}
			}
		}
		// Returns only when both an id and a label were found; otherwise the page stays open.
		if (!ids.isEmpty() && !labs.isEmpty()) {
			val intent = Intent()
			intent.putExtra("select_ids", ids)
			intent.putExtra("select_labs", labs)
			setResult(Activity.RESULT_OK, intent)
			finish()
		} else {
			showToast("请选择" + mTitle)
		}
	}
}
