/*
 * Runs the withdraw screen: loadData asks the presenter for the withdrawable balance and checks
 * whether payout details are complete, and the presenter answers through showWithdrawInfo and
 * showUserInfo. showWithdrawInfo stores the balance bean, fills the bank and fee labels from the
 * stored user info, and enables input only when the balance exceeds the commission. A text watcher
 * caps typed amounts at that balance. Submitting checks the amount against the commission, shows a
 * confirmation with any fee deducted, then calls the presenter's withdraw; withdrawSuccess reloads
 * the balance, which also clears the input.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.withdraw

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.bean.mall.withdraw.WithdrawInfoBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.withdraw.WithdrawContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.withdraw.WithdrawPresenter
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoActivity
import com.gz.carinsurancebusiness.utils.getPriceText
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import kotlinx.android.synthetic.main.activity_withdraw.*

/**
 * 提现
 */
class WithdrawActivity : BaseInjectActivity<WithdrawPresenter>(), WithdrawContract.View {

    // Null until the presenter first delivers the balance; the text watcher and the fill-all
    // button fall back to 0.0 while it is null.
    private var mWithdrawInfoBean: WithdrawInfoBean? = null

    // After showWithdrawInfo this holds only the last four digits when the card number is longer
    // than four characters; a shorter number is kept whole although the label shows 暂无. The
    // confirmation dialog embeds this value.
    private var mCardNum: String = ""

    override fun getMLayoutId(): Int {
        return R.layout.activity_withdraw
    }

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
        setPageTitle("提现")
        // The right title-bar menu opens the withdrawal record list.
        mTitleBarManager?.showRightMenu("提现记录", onClickListener = View.OnClickListener{
            val intent = Intent(mContext, WithdrawRecordActivity::class.java)
            openActivity(intent)
        }, color = mContext.resources.getColor(R.color.colorPrimaryDark))
        // Both views send their clicks to this activity's onClick.
        clickViewListener(findViewById(R.id.tv_withdraw_money_all), this)
        clickViewListener(findViewById(R.id.rtv_withdraw_submit), this)
        et_withdraw_money.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.isNotEmpty()){
                    // Any amount above CANWITHDRAWTOTAL is replaced with that total. Before the
                    // info loads the cap falls back to 0.0, so any positive input gets replaced.
                    // The setText call re-enters this listener with the capped text. A lone "."
                    // reads as 0.
                    if((s.toString().toDoubleOrNull() ?: 0.0) > (mWithdrawInfoBean?.CANWITHDRAWTOTAL ?: 0.0)){
                        showToast("您的最多可提现${getPriceText(mWithdrawInfoBean?.CANWITHDRAWTOTAL ?: 0.0, false)}元")
                        et_withdraw_money.setText(getPriceText(mWithdrawInfoBean?.CANWITHDRAWTOTAL ?: 0.0, false))
                    }else{
                        mLastInputPrice = et_withdraw_money.text.toString()
                    }
                }else{
                    mLastInputPrice = et_withdraw_money.text.toString()
                    et_withdraw_money.setSelection(et_withdraw_money.text.length)
                }
            }

        })
    }

    private var mLastInputPrice: String? = null

    override fun loadData() {
        super.loadData()
        mPresenter.getWithdrawInfo()
        verifyBankInfo()
    }

    private fun verifyBankInfo(){
        // A null user info never equals 0, so no prompt is shown then. The dialog cannot be
        // dismissed: 去完善 opens the shop info screen and refetches user info on return, which
        // reaches showUserInfo and runs this check again, while 取消 closes the screen.
        if (SpConstants.getUserInfo()?.FINISHED == 0){
            MyDialog(mContext)
                .setTitle("温馨提示")
                .setMessage("您的收款信息未完善，请联系客服完善收款信息！")
                .setPositiveButton("去完善",object : MyDialog.OnDialogListener{
                    override fun onTrigger(myDialog: MyDialog) {
                        openActivity(ShopInfoActivity::class.java) { resultCode, intent ->  mPresenter.getUserInfo()}
                    }
                })
                .setNegativeButton("取消",object : MyDialog.OnDialogListener{
                    override fun onTrigger(myDialog: MyDialog) {
                        finish()
                    }
                })
                .setCancelable(false)
                .show()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showWithdrawInfo(bean: WithdrawInfoBean) {
        mWithdrawInfoBean = bean
        tv_withdraw_price.text = getPriceText(bean.CANWITHDRAWTOTAL, false,false)
        tv_withdraw_bank_name.text = SpConstants.getUserInfo()?.BANKNAME ?:"暂无"
        mCardNum = SpConstants.getUserInfo()?.BANKCARD ?:""
        // For example "6222021234567890" becomes "7890" and shows 尾号7890.
        if(mCardNum.length > 4){
            mCardNum = mCardNum.substring(mCardNum.length - 4, mCardNum.length)
            tv_withdraw_card_num.text = "尾号" + mCardNum
        }else{
            tv_withdraw_card_num.text = "暂无"
        }
        // Fee rules are built from WITHDRAWRULE (the fee-free threshold) and COMMISSION (the fee
        // per withdrawal), each falling back to 0.0.
        tv_withdraw_question.text = "1、提现金额不足${getPriceText(SpConstants.getUserInfo()?.WITHDRAWRULE ?: 0.0, false, false)}" +
                "元时，每笔收取手续费${getPriceText(SpConstants.getUserInfo()?.COMMISSION ?: 0.0, false, false)}元；\n" +
                "2、提现金额满${getPriceText(SpConstants.getUserInfo()?.WITHDRAWRULE ?: 0.0, false, false)}元时，免手续费；"
        // Clearing the field also runs the text watcher's empty-text branch.
        et_withdraw_money.setText("")
        // For example a balance of 10.0 with commission 2.0 enables input, while a balance of 2.0
        // disables it, because submit rejects any amount not above the commission.
        if(mWithdrawInfoBean!!.CANWITHDRAWTOTAL > (SpConstants.getUserInfo()?.COMMISSION ?: 0.0)){
            et_withdraw_money.setTextSize(18f)
            rtv_withdraw_submit.isEnabled = true
            et_withdraw_money.isEnabled = true
            et_withdraw_money.hint = "可提现金额${getPriceText(mWithdrawInfoBean!!.CANWITHDRAWTOTAL, false)}"
        }else{
            rtv_withdraw_submit.isEnabled = false
            et_withdraw_money.isEnabled = false
            et_withdraw_money.hint = "余额不足"
            et_withdraw_money.setTextSize(14f)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_withdraw_money_all -> {
                // Filling the whole balance follows the same balance-above-commission rule as
                // enabling the input; before the balance has loaded it does nothing.
                if ((mWithdrawInfoBean?.CANWITHDRAWTOTAL ?: 0.0) > (SpConstants.getUserInfo()?.COMMISSION ?: 0.0)) {
                    et_withdraw_money.setText(getPriceText(mWithdrawInfoBean!!.CANWITHDRAWTOTAL, false))
                    et_withdraw_money.setSelection(et_withdraw_money.text.length)
                }
            }
            R.id.rtv_withdraw_submit -> {
                if (et_withdraw_money.text.isEmpty()) {
                    showToast("请输入提现金额")
                    return
                }
                // The input is formatted through getPriceText and parsed back; text that does not
                // parse counts as 0.0 and then fails the commission check below.
                val money: Double =
                    getPriceText(et_withdraw_money.text.toString().toDoubleOrNull() ?: 0.0, false, false).toDouble()
                // The amount must be strictly greater than the commission: with commission 2.0,
                // entering 2 is rejected and 2.01 passes.
                if (money <= (SpConstants.getUserInfo()?.COMMISSION ?: 0.0)) {
                    showToast("提现金额需大于${getPriceText(SpConstants.getUserInfo()?.COMMISSION ?: 0.0, false)}元")
                    return
                }
                showAffirmDialog(money)
            }
        }
    }

    override fun withdrawSuccess() {
        MyDialog(mContext).setTitle("恭喜您！")
            .setMessage("提现成功！")
            .setPositiveButton("确定",null)
            .show()
        // Reloading the balance goes through showWithdrawInfo, which refreshes the shown total and
        // empties the input.
        mPresenter.getWithdrawInfo()
    }

    fun showAffirmDialog(money: Double){
        var msg = "尊敬的用户，您将提取金额${getPriceText(money, false)}" +
                "元到您的尾号为$mCardNum" +
                "的${SpConstants.getUserInfo()?.BANKNAME}卡，"
        // The fee is only mentioned below the fee-free threshold: with WITHDRAWRULE 100,
        // COMMISSION 2 and money 50 the message shows 48 arriving and 2 deducted; at 100 or more
        // no fee text is added.
        if(money < (SpConstants.getUserInfo()?.WITHDRAWRULE ?: 0.0)){
            msg = msg + "预计到账${getPriceText(money - (SpConstants.getUserInfo()?.COMMISSION?:0.0), false)}" +
                    "元，将扣除手续费${getPriceText(SpConstants.getUserInfo()?.COMMISSION?:0.0, false)}元。"
        }
        msg = "${msg}确认提现？"
        MyDialog(mContext)
            .setTitle("提现")
            .setMessage(msg)
            .setPositiveButton("提现",object : MyDialog.OnDialogListener{
                override fun onTrigger(myDialog: MyDialog) {
                    // The presenter performs the withdrawal with the checked amount; success comes
                    // back through withdrawSuccess.
                    mPresenter.withdraw(money)
                }
            })
            .setNegativeButton("取消",null)
            .show()
    }

    // Called after user info is refetched on returning from the shop info screen, so the
    // completeness prompt is re-evaluated with fresh data.
    override fun showUserInfo() {
        verifyBankInfo()
    }
}
