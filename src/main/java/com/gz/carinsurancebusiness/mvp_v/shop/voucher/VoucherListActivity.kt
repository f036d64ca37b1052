/*
 * Shows a paged list of the shop's vouchers, with actions to add, edit, submit or take a voucher
 * off sale. Paging and refresh come from BaseRecyclerActivity, which calls
 * loadRefreshAndLoadmoreData to fetch a page through the presenter. The presenter reports results
 * back through showVoucherList, submitSuccess and soldOutSuccess. Each success path refreshes the
 * list. Adding a voucher is allowed only once the stored user info has FINISHED equal to 1;
 * otherwise a dialog offers to open the shop info page instead.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.voucher

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseRecyclerActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.voucher.RvVoucehrAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.voucher.VoucehrBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.voucher.VoucehrListContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher.VoucherListPresenter
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoActivity
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.utils.dialog.MyDialog

class VoucherListActivity : BaseRecyclerActivity<VoucherListPresenter, VoucehrBean>(), VoucehrListContract.View {
	override fun getMLayoutId(): Int = R.layout.activity_voucher_list

	override fun initPresenter() {
		super.initPresenter()
		mPresenter.attachView(this)
	}

	override fun initInject() {
		super.initInject()
		mActivityComponent.inject(this)
	}

	override fun initWidget() {
		super.initWidget()
		setPageTitle("代金券")
		mTitleBarManager?.apply {
			showRightMenu("添加", null, View.OnClickListener {
				val userInfo = SpConstants.getUserInfo()
				// A null userInfo also fails this check, so the dialog is shown.
				if (userInfo?.FINISHED != 1) {
					showPerfectUserInfoDialog()
				} else {
					toVoucherDetail(null)
				}
			}, color = this@VoucherListActivity.mContext.resources.getColor(R.color.colorPrimaryDark))
		}

	}

	override fun initRecyclerView() {
		super.initRecyclerView()
		mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
		// The adapter shares mData with the base class, and the casts below depend on this
		// assignment.
		mAdapter = RvVoucehrAdapter(R.layout.item_voucher_list, mData)
		mRecyclerView?.adapter = mAdapter
		mRecyclerView?.setPadding(0, SizeUtils.dp2px(15f), 0, 0)
		(mAdapter as RvVoucehrAdapter).mItemListener = object : RvVoucehrAdapter.OnItemListener {
			override fun onEdit(position: Int) {
				val bean = mData[position]
				// Passing "" rather than null still puts the "id" extra; only a null id, as from
				// the add menu, leaves it out.
				toVoucherDetail(bean.CARDID ?: "")
			}

			override fun onSubmit(position: Int) {
				val bean = mData[position]
				mPresenter?.submit(bean.CARDID ?: "")
			}

			override fun onSoldOut(position: Int) {
				val bean = mData[position]
				showSoldOutDialog(bean.CARDID ?: "")
			}
		}
		(mAdapter as RvVoucehrAdapter).onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
			val bean = mData[position]
			toVoucherDetail(bean.CARDID ?: "")
		}
	}

	fun toVoucherDetail(id: String?) {
		val intent = Intent(mContext, VoucherEditActivity::class.java)
		// No extra is put for a null id, which the edit page receives as a new voucher.
		id?.apply { intent.putExtra("id", this) }
		openActivity(intent) { resultCode, data ->
			if (resultCode == Activity.RESULT_OK) {
				// The list is refreshed only when the edit page reports RESULT_OK.
				autoRefresh()
			}
		}
	}

	override fun loadData() {
		super.loadData()
		autoRefresh()
	}

	override fun loadRefreshAndLoadmoreData() {
		super.loadRefreshAndLoadmoreData()
		// mPageNumber is maintained by the base class, so this fetches whichever page the refresh
		// or load-more requested.
		mPresenter?.getVoucherList(mPageNumber)
	}

	override fun showVoucherList(list: List<VoucehrBean>) {
		showDataList(list)
	}

	override fun submitSuccess() {
		showToast("提交成功")
		autoRefresh()
	}

	override fun soldOutSuccess() {
		showToast("下架成功")
		autoRefresh()
	}

	fun showSoldOutDialog(id: String) {
		MyDialog(mContext)
				.setTitle("确定下架吗？")
				.setPositiveButton("下架", object : MyDialog.OnDialogListener {
					override fun onTrigger(myDialog: MyDialog) {
						// The request is sent only after the user confirms; the list refreshes in
						// soldOutSuccess.
						mPresenter.soldOut(id)
					}
				})
				.setNegativeButton("取消", null)
				.show()
	}

	fun showPerfectUserInfoDialog() {
		MyDialog(mContext)
				.setTitle("温馨提示")
				.setMessage("您店铺信息尚未完善，暂不能添加代金券！")
				.setPositiveButton("去完善", object : MyDialog.OnDialogListener {
					override fun onTrigger(myDialog: MyDialog) {
						// The user-info change is posted whatever result code the shop info page
						// returns.
						this@VoucherListActivity.openActivity(ShopInfoActivity::class.java) { resultCode, data ->
							RxBusManager.postUserInfoChangeToMainActivity(MainActivity.USERINFO_CHANGE_REGET)
						}
					}
				})
				.setNegativeButton("取消", null)
				.show()
	}
}
