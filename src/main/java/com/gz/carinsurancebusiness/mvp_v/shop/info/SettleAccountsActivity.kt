/*
 * Edits the settlement account's holder name, deposit bank and card number, prefilled from the
 * cached SpConstants.userInfo in loadData. The save menu runs verifyInput, which stops at the
 * first empty field with a toast or else sends the shop id and the three values to the presenter.
 * On success, updateSuccess copies the field texts back into the cached user info, notifies the
 * main screen and finishes with RESULT_OK.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.info

import android.app.Activity
import android.view.View
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.info.SettleAccountsContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.SettleAccountsPresenter
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.utils.RxBusManager
import kotlinx.android.synthetic.main.activity_settle_accounts.*

class SettleAccountsActivity : BaseInjectActivity<SettleAccountsPresenter>(), SettleAccountsContract.View {
    override fun updateSuccess() {
        // Values are read from the fields when success arrives; if userInfo is null, these writes
        // are skipped.
        SpConstants.userInfo?.let { it.BANKUSERNAME = tv_shop_info_account_name.text.toString() }
        SpConstants.userInfo?.let {it.BANKNAME = tv_shop_info_bank_of_deposit.text.toString() }
        SpConstants.userInfo?.let { it.BANKCARD =tv_shop_info_bank_card.text.toString() }
        // Assigning the mutated object back runs the SpConstants.userInfo property's setter after
        // all three fields have changed.
        SpConstants.userInfo = SpConstants.userInfo
        RxBusManager.postUserInfoChangeToMainActivity(MainActivity.USERINFO_CHANGE_LAZY_REGET)
        showToast("保存成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override var mTitlebarStyle: Int = TITLEBAR_STYLE_DARK

    override fun getMLayoutId(): Int {
        return R.layout.activity_settle_accounts
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter?.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("结款账号信息")
        mTitleBarManager?.showRightMenu("保存", null, View.OnClickListener {
            verifyInput()
        })
    }

    override fun loadData() {
        super.loadData()

        // A null user info or null field leaves the input empty.
        tv_shop_info_account_name.setText(SpConstants.userInfo?.BANKUSERNAME?:"")

        tv_shop_info_bank_of_deposit.setText(SpConstants.userInfo?.BANKNAME?:"")

        tv_shop_info_bank_card.setText(SpConstants.userInfo?.BANKCARD?:"")
    }

    private fun verifyInput() {
        // Fields are checked in screen order, and only the first empty one gets a toast before
        // returning.
        if (tv_shop_info_account_name.text.isEmpty()) {
            showToast("请输入姓名")
            return
        }
        if (tv_shop_info_bank_of_deposit.text.isEmpty()) {
            showToast("请输入开户行")
            return
        }
        if (tv_shop_info_bank_card.text.isEmpty()) {
            showToast("请输入银行卡号")
            return
        }
        // If no user info is cached, an empty shopId is sent.
        val shopId: String = SpConstants.userInfo?.SHOPID?:""
        val bankUserName: String = tv_shop_info_account_name.text.toString()
        val bankName: String = tv_shop_info_bank_of_deposit.text.toString()
        val bankCard: String = tv_shop_info_bank_card.text.toString()
        // The account holder name, deposit bank and card match the fields written back in
        // updateSuccess.
        val params:HashMap<String,Any> = hashMapOf("shopId" to shopId,"bankUserName" to bankUserName,"bankName" to bankName,"bankCard" to bankCard)
        mPresenter?.updateInfo(params)
    }
}
