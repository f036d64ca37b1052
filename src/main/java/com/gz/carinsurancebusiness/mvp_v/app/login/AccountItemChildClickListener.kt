/*
 * Deletes a saved account when the delete icon in its list row is tapped, then saves the remaining
 * accounts through the presenter.
 */
package com.gz.carinsurancebusiness.mvp_v.app.login

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gz.carinsurancebusiness.R

internal class AccountItemChildClickListener(private val activity: UserLoginActivity) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        when(view.id){
            R.id.item_login_account_iv_delete->{
                // Removes the entry by adapter position, so that position must point to the same
                // entry in mLoginBeans.
                activity.mPresenter.mLoginBeans.removeAt(i)
                activity.mAccountAdapter?.notifyLoadMoreToLoading()
                activity.mPresenter.saveAllAccount(activity.mPresenter.mLoginBeans)
            }
        }
    }


}
