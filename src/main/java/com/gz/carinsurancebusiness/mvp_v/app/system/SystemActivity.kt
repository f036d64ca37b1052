/*
 * Debug screen that shows the current API base URL. Tapping the label opens a server picker, and
 * the Go key on the input runs text commands. Both listeners hold this activity and reach its
 * views through it.
 */
package com.gz.carinsurancebusiness.mvp_v.app.system

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseActivity
import com.gz.carinsurancebusiness.network.support.ApiConstants
import kotlinx.android.synthetic.main.activity_system.*

class SystemActivity : BaseActivity() {

    override fun initWidget() {
        setPageTitle("系统")
        tv_system.text = "当前网络：${ApiConstants.API_BASE_URL}\n"
        // 点击地址切换服务器，输入框按"前往"执行命令
        clickViewListener(tv_system, SystemNetClickListener(this))
        et_system.setOnEditorActionListener(SystemEditorActionListener(this))
    }

    fun setNet(tv: String){
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_system
    }

}
