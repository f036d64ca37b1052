/*
 * Declares the login screen's view and presenter. The presenter loads saved accounts, logs in and
 * saves accounts. The view receives the account list, the current account, a login result with a
 * type code, and a registration id.
 */
package com.gz.carinsurancebusiness.mvp_p.contract.app.login

import com.gz.carinsurancebusiness.base.p.BaseContract
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo

class LoginContract {

    interface View : BaseContract.BaseView {
        fun showAllAccount(list: MutableList<LoginBean>)

        fun showCurrentAccount(loginBean: LoginBean)

        fun loginSuccess(type: Int, userInfo: UserInfo)

        fun registerJpush(regId: String)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getAllAccount()

        fun getCurrentAccount()

        fun login(name: String, psd: String)

        /**
         * Takes the whole list rather than a single changed account.
         */
        fun saveAllAccount(list: MutableList<LoginBean>)

        /**
         * name and psd may be null, while both flags are required.
         */
        fun saveAccount(type: Int, name: String?, psd: String?, isRememberPsd: Boolean, isAutoLogin: Boolean)
    }

}
