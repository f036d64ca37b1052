/*
 * Declares a callback interface for permission outcomes and helpers that send the user to this
 * app's system settings page. showSettingDialog shows a non-cancelable MyDialog. Its positive
 * button opens the settings screen through toSettingActivity and then dismisses the dialog. Its
 * negative button hands control to the caller's listener, which may be null.
 */
package com.gz.carinsurancebusiness.utils.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import com.gz.carinsurancebusiness.utils.dialog.MyDialog.OnDialogListener

class PermissionHelper() {

    interface OnPermissionListener {

        /**
         * 被授权
         */
        fun onGranted()

        /**
         * 被拒绝并且勾选了不再询问
         */
        fun onReject()

        /**
         * 继续询问
         */
        fun onDoutAsk()
    }

    companion object {

        /**
         * 展开设置
         * @param message
         * @param onCancelListener
         */
        fun showSettingDialog(context: Context, message: String, onCancelListener: OnDialogListener?) {
            var dialog = MyDialog(context)
            dialog.setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("前往", object : OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        toSettingActivity(context)
                        dialog.dismiss()
                    }
                })
                .setNegativeButton("取消", onCancelListener).setCancelable(false)
                .show()
        }

        fun toSettingActivity(context: Context) {
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package-scheme Uri names this app, so ACTION_APPLICATION_DETAILS_SETTINGS
                // opens its own details page, where permissions refused earlier can be granted.
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.setData(uri);
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
