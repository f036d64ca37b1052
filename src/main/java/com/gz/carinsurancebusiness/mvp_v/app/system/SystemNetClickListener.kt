/*
 * Shows a single-choice dialog with one line per entry of NetConstants.netList, in the form "name
 * : url". The entry whose url matches the current base URL is preselected. Choosing an entry sets
 * ApiConstants.API_BASE_URL, appends a note to the activity's label, stores the url under
 * "debug_test_url" and closes the dialog.
 */
package com.gz.carinsurancebusiness.mvp_v.app.system

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import com.gz.carinsurancebusiness.mvp_m.constant.NetConstants
import com.gz.carinsurancebusiness.network.support.ApiConstants
import com.gz.carinsurancebusiness.utils.SPUtils
import kotlinx.android.synthetic.main.activity_system.*

internal class SystemNetClickListener(private val activity: SystemActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        val netBeans = NetConstants.netList//Api地址集合

        // Stays -1, meaning nothing is preselected, when the current URL is not in the list. If
        // several entries match, the last index wins.
        var selectIndex = -1; //默认选择

        var items = ArrayList<CharSequence>().apply {
            netBeans.forEachIndexed { index, it ->
                if (it.url == ApiConstants.API_BASE_URL) selectIndex = index
                add("${it.name} : ${it.url}")
            }
        }

        AlertDialog.Builder(activity.mContext).setSingleChoiceItems(items.toTypedArray(),selectIndex, object : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // "which" indexes netList in the same order the items were built, so it maps back
                // to the chosen entry only while the list is unchanged.
                ApiConstants.API_BASE_URL = NetConstants.netList[which].url

                activity.tv_system.text = "${activity.tv_system.text}\n切换网络：${NetConstants.netList[which].name}:${NetConstants.netList[which].url}"
                SPUtils.getInstance().put("debug_test_url", NetConstants.netList[which].url)
                dialog?.dismiss()
            }

        } ).show()
    }
}
