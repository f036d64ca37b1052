/*
 * checkUpdate asks UpdateAppManager to look for a newer APK. UpdateAppHttpUtil is its HTTP layer
 * and POST is enabled, so the request goes through that class's asyncPost. The server JSON is
 * turned into a VersionBean and mapped onto an UpdateAppBean. This mapping also records in
 * Constants that a check ran and which version code is newest. With isShowMessage true, a toast
 * tells the user when no update is needed.
 */
package com.gz.carinsurancebusiness.utils

import android.app.Activity
import android.os.Environment

import com.blankj.utilcode.util.AppUtils
import com.gz.carinsurancebusiness.mvp_m.bean.app.VersionBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.service.network.UpdateAppHttpUtil
import com.vector.update_app.UpdateAppManager

/**
 * 监测版本信息
 */
fun checkUpdate(
        activity: Activity,
        isShowMessage: Boolean = false
) {
    // setPost(true) sends the request through UpdateAppHttpUtil.asyncPost instead of asyncGet.
    UpdateAppManager.Builder()
            .setActivity(activity)
            .setHttpManager(UpdateAppHttpUtil())
            .setUpdateUrl("https://203.0.113.10:8080/update/ver!lastV.action?type=21")
            .setPost(true)
            .setParams(hashMapOf())
            .setTargetPath(Environment.getExternalStorageDirectory().toString() + "/download/好邻居商户端/")
            .build()
            .checkNewApp(object : com.vector.update_app.UpdateCallback() {
                override fun parseJson(json: String): com.vector.update_app.UpdateAppBean {
                    val updateAppBean = com.vector.update_app.UpdateAppBean()
                    try {
                        val bean = com.google.gson.Gson().fromJson(json.toString(), VersionBean::class.java)
                        // This is set only after Gson parses the JSON; a parse failure leaves it
                        // unchanged.
                        Constants.checkUpdated = true
                        // A missing VERCODE is stored as 0. A non-numeric one throws here and
                        // lands in the catch.
                        Constants.mNewestVersionCode = bean.VERCODE?.toInt() ?: 0
                        // A null VERCODE compares as 100. For example, with an installed version
                        // code of 50 the result is "Yes", and with 120 it is "No".
                        if ((bean.VERCODE?.toInt() ?: 100) > AppUtils.getAppVersionCode()) {
                            updateAppBean
                                    .setUpdate("Yes")
                        } else {
                            updateAppBean
                                    .setUpdate("No")
                            if (isShowMessage) {
                                ToastUtils.showLong("已是最新版本")
                            }
                        }
                        //强制更新
                        updateAppBean.setConstraint(bean.VERMUST != "0")
                        //备注消息
                        var mVERMEMO = bean.VERMEMO ?: ""
                        if (mVERMEMO.contains("&")) {
                            LogUtils.i("替换前" + mVERMEMO)
                            // Every "&" becomes a line break, so "fix login&speed up" shows as two
                            // lines in the update log.
                            mVERMEMO = mVERMEMO.replace("\\&".toRegex(), "\n")
                            LogUtils.i("替换后" + mVERMEMO)
                        }
                        updateAppBean
                                .setNewVersion(bean?.VERNUMBER ?: "新")
                                .setApkFileUrl(bean?.VERNAME ?: "")
                                .setUpdateLog(mVERMEMO)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // If parsing failed, the empty UpdateAppBean is returned without an update
                    // flag.
                    return updateAppBean
                }
            })
}
