/*
 * Runs the login screen as the view side of a LoginPresenter pair. initInject and initPresenter
 * wire up the presenter and attach it, initWidget sets up the fields and click handlers, and
 * loadData then asks the presenter for the current and saved accounts. Edits to either field
 * re-check the phone and password rules to enable the login button, and a click validates again
 * and passes the credentials to the presenter. On success, loginSuccess saves the account and user
 * info, sets a push alias and opens the main screen. The listeners in this package read
 * mPwAccount, mAccountAdapter and the presenter's mLoginBeans.
 */
package com.gz.carinsurancebusiness.mvp_v.app.login

import android.animation.ObjectAnimator
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.PopupWindow

import cn.jpush.android.api.JPushInterface

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_m.constant.UserContants
import com.gz.carinsurancebusiness.mvp_p.contract.app.login.LoginContract
import com.gz.carinsurancebusiness.mvp_p.presenter.app.login.LoginPresenter
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.utils.checkUpdate
import com.gz.carinsurancebusiness.utils.PatternUtil
import com.gz.carinsurancebusiness.widget.edittext.MyEditText
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_user_login.*

class UserLoginActivity : BaseInjectActivity<LoginPresenter>(),LoginContract.View {
    
    override fun initInject() {
        super.initInject()
        // Injects this activity's fields; mPresenter must be set before attachView in
        // initPresenter uses it.
        mActivityComponent.inject(this)
        
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            intent.hasExtra("mobile")
        }
        if (intent != null) {
            intent.hasExtra("password")
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // Gives the presenter this view so its LoginContract.View callbacks reach this activity.
        mPresenter.attachView(this)
    }
    
    override fun getMLayoutId(): Int = R.layout.activity_user_login


    override fun initWidget() {
        super.initWidget()
        checkUpdate(this)
        // Clearing the phone through its delete icon also clears the password, so a password is
        // never left paired with an erased number.
        et_login_phone.mOnDeleteClickListener = object : MyEditText.OnDeleteClickListener {
            override fun onClick(view: View) {
                et_login_phone.editText.text.clear()
                et_login_password.editText.text.clear()
            }

        }
        // The phone input type brings up a phone keypad.
        et_login_phone.editText.inputType = InputType.TYPE_CLASS_PHONE

        // Text class plus the password variation masks the typed characters.
        et_login_password.editText.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Each phone edit recomputes whether login is allowed; the password field below runs the
        // same check, so an edit in either field updates the button.
        RxTextView.textChangeEvents(et_login_phone.editText)
                .debounce(0, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    // Example: 11 digits that pass isPhone plus a password of 6 or more characters
                    // enables the button, while a 5-character password keeps it disabled.
                    if (et_login_phone.getText().length==11
                            &&PatternUtil.isPhone(et_login_phone.getText().toString())
                            &&et_login_password.getText().length>=6
                    ){
                        rtv_login_login.isEnabled=true
                    }else{
                        rtv_login_login.isEnabled=false
                    }
                }
        RxTextView.textChangeEvents(et_login_password.editText)
                .debounce(0, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    if (et_login_phone.getText().length==11
                            &&PatternUtil.isPhone(et_login_phone.getText().toString())
                            &&et_login_password.getText().length>=6
                    ){
                        rtv_login_login.isEnabled=true
                    }else{
                        rtv_login_login.isEnabled=false
                    }
                }

        // Sends clicks on these views to onClick below.
        clickViewListener(rtv_login_login,this)
        clickViewListener(cl_login_remember_psd,this)
        clickViewListener(cl_login_auto_login,this)
        clickViewListener(iv_login_look_psd,this)
        clickViewListener(tv_login_tip,this)
        clickViewListener(iv_login_show_account,this)
    }

    override fun loadData() {
        super.loadData()
        // Loads the last used account and the saved account list before the account popup is set
        // up.
        mPresenter.getCurrentAccount()
        mPresenter.getAllAccount()
        initAccountPw()
    }

    
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.rtv_login_login-> clickLogin()
            R.id.cl_login_remember_psd->{
                // Together with the next branch, this keeps auto-login from staying selected while
                // remember-password is off.
                cl_login_remember_psd.isSelected=!cl_login_remember_psd.isSelected
                if (!cl_login_remember_psd.isSelected){
                    cl_login_auto_login.isSelected=false
                }
            }
            R.id.cl_login_auto_login->{
                // Selecting auto-login forces remember-password on; deselecting auto-login leaves
                // remember-password unchanged.
                cl_login_auto_login.isSelected=!cl_login_auto_login.isSelected
                if (cl_login_auto_login.isSelected){
                    cl_login_remember_psd.isSelected=true
                }
            }
            R.id.iv_login_look_psd->{
                // When the eye icon is selected, the password shows as plain text; when it is
                // unselected, the password is masked again.
                iv_login_look_psd.isSelected=!iv_login_look_psd.isSelected
                if (iv_login_look_psd.isSelected){
                    et_login_password.editText.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }else{
                    et_login_password.editText.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }
            R.id.iv_login_show_account->showAccountPw()
        }
    }
    private fun clickLogin() {
        // Re-checks the fields at click time; if a check fails, a toast names the bad field and no
        // login request is sent.
        if (verifyEditInfo()) {
            mPresenter.login(et_login_phone.getText().toString(), et_login_password.getText().toString())
        }
    }
    fun verifyEditInfo(): Boolean {
        // Short-circuits: when the phone check fails, verifyPsd does not run, so only one toast
        // appears.
        return verifyPhone() && verifyPsd()
    }
    fun verifyPhone(): Boolean {
        return if (PatternUtil.isPhone(et_login_phone.getText().toString())) {
            true
        } else {
            showToast("手机号码格式不正确")
            false
        }
    }

    fun verifyPsd(): Boolean {
        // Only the length is checked, so any 6 or more characters pass, for example "abcdef".
        return if (et_login_password.getText().toString().length>=6) {
            true
        } else {
            showToast("密码格式不正确")
            false
        }
    }



    private fun showAccountPw() {
        // With no saved accounts, a toast appears instead of the popup.
        if (mPresenter.mLoginBeans.size==0){
            showToast("没有其他帐号")
        }else{
            // Hides the keyboard before dropping the popup below the arrow, then turns the arrow
            // 180 degrees.
            hideInput()
            // No popup appears while mPwAccount is null.
            mPwAccount?.showAsDropDown(iv_login_show_account)
            rotate(180f, iv_login_show_account)
        }

    }

    override fun loginSuccess(type: Int, userInfo: UserInfo) {

        // Only account-type logins are saved, together with the current field text and both
        // checkbox states.
        if (type==UserContants.LOGIN_TYPE_ACCOUNT){
            mPresenter.saveAccount(type,et_login_phone.getText().toString(),et_login_password.getText().toString(),cl_login_remember_psd.isSelected,cl_login_auto_login.isSelected)
        }
        // User info is stored before the main screen opens, and finish takes the login screen off
        // the back stack.
        SpConstants.setUserInfo(userInfo)
        // A null SHOPCODE becomes an empty alias.
        registerJpush(userInfo.SHOPCODE ?: "")
        openActivity(MainActivity::class.java)
        finish()
    }

    override fun registerJpush(regId: String) {
        // Sets regId as this device's push alias.
        JPushInterface.setAlias(applicationContext, -1,regId)
    }

    override fun showCurrentAccount(loginBean: LoginBean) {
        // Only account-type entries refill the form; the password is filled in only when
        // remember-password was saved, and is cleared otherwise.
        if (loginBean.loginType==UserContants.LOGIN_TYPE_ACCOUNT){
            et_login_phone.setText(loginBean.loginName?:"")
            if (loginBean.isRemebberPsd){
                et_login_password.setText(loginBean.loginPassword?:"")
            }else{
                et_login_password.setText("")
            }
            // Both checkbox states are restored as they were saved.
            cl_login_remember_psd.isSelected=loginBean.isRemebberPsd
            cl_login_auto_login.isSelected=loginBean.isAutoLogin
        }
    }
    
    //region 帐号密码信息显示相关

    internal var mPwAccount: PopupWindow? = null
    internal var mAccountAdapter:RvAccountAdapter?=null

    override fun showAllAccount(list: MutableList<LoginBean>) {

    }

    private fun initAccountPw() {
        // Hides the arrow that opens the account popup.
        iv_login_show_account.visibility=View.GONE
    }


    internal fun clearAllAccount() {
        // Clears the presenter's list in place, then saves the empty list.
        mPresenter.mLoginBeans.clear()
        mPresenter.saveAllAccount(mPresenter.mLoginBeans)
    }

    inner class RvAccountAdapter(resid: Int) : BaseQuickAdapter<LoginBean, BaseViewHolder>(resid) {

        override fun convert(helper: BaseViewHolder, item: LoginBean) {
            // A null loginName shows as empty text.
            helper.setText(R.id.item_login_account_tv_phone, item.loginName?:"")
            // Registers the delete icon so its taps go to the adapter's child-click listener.
            helper.addOnClickListener(R.id.item_login_account_iv_delete)
            helper.addOnClickListener(R.id.item_login_account_iv_delete)
        }
    }

    internal fun rotate(angle: Float,view: View) {
        // Animates to the given absolute angle, not by it, over 300 ms: 180 turns the arrow over
        // and 0 turns it back.
        val reverse = ObjectAnimator.ofFloat(view, "rotation", angle)
        reverse.duration = 300
        reverse.start()
    }



    //endregion

}
