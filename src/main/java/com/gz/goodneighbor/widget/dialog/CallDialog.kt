/*
 * Shows a confirmation dialog titled by the caller with the phone number as its message; the
 * positive button hands the number and context to toCall, and the negative button has no listener.
 */
package com.gz.goodneighbor.widget.dialog

import android.content.Context
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import com.gz.carinsurancebusiness.utils.toCall

/**
 * 拨号确认框：标题下显示号码，确认后拨打
 */
class CallDialog(private val phone: String, private val context: Context) {

    fun showDialog(title: String) {
        MyDialog(context)
                .setTitle(title)
                .setMessage(phone)
                .setPositiveButton("拨打", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        toCall(phone, context)
                    }
                })
                .setNegativeButton("取消", null)
                .show()
    }
}
