/*
 * Handles account login and the list of remembered accounts kept on the device. login hashes the
 * password, posts it with the mobile number through RetrofitHelper, parses the returned "userInfo"
 * into UserInfo and hands it to the view; on any failure it hides the progress dialog and shows a
 * toast. The account list lives in mLoginBeans: getAllAccount reloads it from SPUtils, saveAccount
 * puts the current account at the front, and saveAllAccount writes the whole list back.
 * getAllAccount should therefore run before saveAccount, or the stored list is replaced by one
 * holding only the new account. saveAccount also sets SpConstants.loginBean, which
 * getCurrentAccount reads.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.app.login

import com.blankj.utilcode.util.EncryptUtils
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.gz.carinsurancebusiness.base.m.BaseObjectSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_m.constant.UserContants
import com.gz.carinsurancebusiness.mvp_p.contract.app.login.LoginContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.utils.SPUtils
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class LoginPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<LoginContract.View>(), LoginContract.Presenter<LoginContract.View> {

    /**
     * In-memory copy of the stored accounts, newest first; filled only by getAllAccount and
     * reordered by saveAccount.
     */
    var mLoginBeans: MutableList<LoginBean> = mutableListOf()

    override fun login(name: String, psd: String) {

        // The dialog can be cancelled by the user; both onSuccess and onFailure hide it.
        mView?.showProgressDialog("登录中...", canCancel = true)

        // MD5后再转成大写
        var ePsd = EncryptUtils.encryptMD5ToString(psd)
        ePsd = ePsd.toUpperCase()

        // Request body: the login name under "mobile" and the uppercase MD5 hex under "pwd"; the
        // plain password is never put in the map.
        val map = hashMapOf<String, Any>()
        map.put("mobile", name)
        map.put("pwd", ePsd)

        // The subscriber is passed to addSubscribe, so it is tracked with the presenter's other
        // subscriptions.
        retrofitHelper.login(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseObjectSubscriber<JsonObject>() {
                    override fun onSuccess(t: JsonObject) {
                        mView?.hideProgressDialog()
                        // 解析数据
                        try {
                            val userObject = t.get("userInfo")
                            // Re-serializes the "userInfo" member and parses it with Gson; a parse
                            // exception is caught below.
                            val userInfo = Gson().fromJson(userObject.toString(), UserInfo::class.java)
                            mView?.loginSuccess(UserContants.LOGIN_TYPE_ACCOUNT, userInfo)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A parse error goes through the same onFailure path as a request
                            // error, so the user gets a toast with code -115.
                            onFailure((-115).toString(), "数据解析失败")
                        }

                    }

                    override fun onFailure(code: String, message: String) {

                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }

                })
                .apply { addSubscribe(this) }
    }

    override fun getCurrentAccount() {
        // Does nothing when no account has been set in SpConstants.loginBean.
        if (SpConstants.loginBean != null) {
            mView?.showCurrentAccount(SpConstants.loginBean!!)

            LogUtils.d(SpConstants.loginBean!!.toString())
        }
    }

    override fun getAllAccount() {

        // Cleared first so that repeated calls do not duplicate entries.
        mLoginBeans.clear()

        val list = SPUtils.getInstance().getListObjectWithJson(SpConstants.LOGIN_ACCOUNTS, object : TypeToken<List<LoginBean>>() {}.type, true)

        // The stored JSON list is cast to LoginBean entries before being copied in.
        mLoginBeans.addAll(list as Collection<LoginBean>)

    }

    /**
     * Only account-type logins change the list; for any other type the current list is still
     * written back unchanged.
     */
    override fun saveAccount(type: Int, name: String?, psd: String?, isRememberPsd: Boolean, isAutoLogin: Boolean) {

        if (type == UserContants.LOGIN_TYPE_ACCOUNT) {
            val loginBean = LoginBean(name, psd, isAutoLogin, isRememberPsd, type, true)

            SpConstants.loginBean = loginBean

            var isOldLoginName = false
            // 对list列表进行操作
            if (mLoginBeans.size > 0) {
                // Walks from the end; a matching name is removed and the new bean put at index 0.
                // Example: [A, B, C] saving B gives [B, A, C].
                for (iterator in mLoginBeans.size - 1 downTo 0) {
                    val bean = mLoginBeans[iterator]

                    if (null != bean.loginName && bean.loginName == loginBean.loginName) {
                        isOldLoginName = true
                        // 账号已经存在 就删掉
                        mLoginBeans.removeAt(iterator)
                        // 并且添加到第一位
                        mLoginBeans.add(0, loginBean)
                    }
                }

            }

            // 如果账号存在，就什么都不用做，如果不存在就加到最前面
            if (!isOldLoginName) {
                // A new name goes in front: [A, B] saving D gives [D, A, B].
                mLoginBeans.add(0, loginBean)
            }

            // 超过5个就清掉
            for (itrator in 5 until mLoginBeans.size) {
                // Caps the list at five: with six entries, index 5, the oldest, is removed.
                mLoginBeans.removeAt(itrator)
            }
        }

        // Persists the list, which now starts with the saved account.
        saveAllAccount(mLoginBeans)

    }

    override fun saveAllAccount(list: MutableList<LoginBean>) {
        // Writes the list as JSON under SpConstants.LOGIN_ACCOUNTS, replacing what getAllAccount
        // reads.
        SPUtils.getInstance().putListObjectWithJson(SpConstants.LOGIN_ACCOUNTS, list, true)

    }


}
