/*
 * Warns the user that their account level cannot open a module and offers cancel and upgrade
 * buttons through MyDialog. Both show overloads build the same dialog and differ only in the
 * wording of the message.
 */
package com.gz.carinsurancebusiness.utils.dialog

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import com.gz.carinsurancebusiness.utils.ToastUtils

class LevelDialog(var moduleName: String ="",var moduleLevel :Int) {


    fun show(activity: Activity) {
        // The cancel button gets a null listener, so tapping it only closes the dialog.
        MyDialog(activity)
                .setTitle("用户权限不足")
                .setMessage("该模块暂不支持合伙人访问，请升级用户权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("升级为代理人", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        // The upgrade action only shows a toast; the dialog closes by itself after
                        // the click.
                        ToastUtils.showToast("升级")
                    }
                }).show()

    }


    fun show(context: Context, fragment: Fragment) {

        MyDialog(context)
                .setTitle("用户权限不足")
                .setMessage("该模块，合伙人暂时无法访问，请升级用户权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("升级为代理人", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        ToastUtils.showToast("升级")
                    }
                }).show()
    }


}
