/*
 * Shows a toast for each share outcome the share SDK reports, and on error also logs the action
 * code and prints the stack trace. onBefore is an extra open hook that subclasses can override or
 * call before starting a share.
 */
package com.gz.carinsurancebusiness.utils.share.wechat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.blankj.utilcode.util.LogUtils
import com.gz.carinsurancebusiness.utils.ToastUtils

import java.util.HashMap

/**
 * 分享的回调
 */
open class SharePlatformActionListener: PlatformActionListener {
    open fun onBefore() {
        ToastUtils.showToast("分享中...")
    }

    override fun onComplete(platform: Platform?, action: Int, p2: HashMap<String, Any>?) {
        ToastUtils.showToast("分享成功")
    }

    override fun onCancel(p0: Platform?, p1: Int) {
        ToastUtils.showToast("取消分享")
    }

    override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
        ToastUtils.showToast("分享失败")
        LogUtils.e("分享失败，code=$p1")
        (p2 as java.lang.Throwable?)?.printStackTrace()
    }
}
