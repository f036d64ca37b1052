/*
 * Fills the login form from a tapped saved-account row. The row's LoginBean supplies the phone and
 * password, null fields become empty text, and then the account popup closes.
 */
package com.gz.carinsurancebusiness.mvp_v.app.login

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.mvp_m.bean.app.LoginBean
import com.gz.carinsurancebusiness.widget.edittext.MyEditText

internal class AccountItemClickListener(private val activity: UserLoginActivity) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The cast works only while the adapter's data items are LoginBean; any other type throws
        // ClassCastException.
        val bean = adapter.data[i] as LoginBean
        val userPhoneEt = activity.findViewById<MyEditText>(R.id.et_login_phone)
        userPhoneEt.setText(bean.loginName?:"")
        val userPsdEt = activity.findViewById<MyEditText>(R.id.et_login_password)
        userPsdEt.setText(bean.loginPassword?:"")
        activity.mPwAccount?.dismiss()
    }
}
