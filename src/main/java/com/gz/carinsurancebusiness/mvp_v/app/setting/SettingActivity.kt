package com.gz.carinsurancebusiness.mvp_v.app.setting

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseActivity
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_v.app.login.UserLoginActivity
import com.gz.carinsurancebusiness.utils.CacheUtils
import com.gz.carinsurancebusiness.utils.HotFixUtils
import com.gz.carinsurancebusiness.utils.checkUpdate
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 描述：系统设置页面
 */
class SettingActivity : BaseActivity() {
    /**版权信息的点击次数，第 6 次时检查热修复*/
    var mClickTimes = 0;

    override fun initWidget() {
        super.initWidget()

        setPageTitle("设置")

        // The cache size comes back as display text and is shown as it is.
        tv_setting_clear_cache.text = CacheUtils.getTotalCacheSize(mContext)
        tv_setting_version.text = "V ${AppUtils.getAppVersionName()}"

        // All four views route to this activity's onClick, so each new clickable view needs both a
        // registration here and a branch there.
        clickViewListener(rtv_setting_log_out, this)
        clickViewListener(cl_setting_clear_cache, this)
        clickViewListener(cl_setting_version, this)
        clickViewListener(tv_setting_copyright, this)
    }

    override fun onClick(v: View?) {
        // The base handling runs first, then the id switch.
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_setting_log_out -> {//退出登录
                showLogOutDialog()
            }
            R.id.cl_setting_clear_cache -> {//清除缓存
                CacheUtils.clearAllCache(mContext)
                // Reads the size again after clearing so the label shows what is left.
                tv_setting_clear_cache.text = CacheUtils.getTotalCacheSize(mContext)
                showToast("已清除")
            }
            R.id.cl_setting_version -> {
                showToast("检查中...")
                checkUpdate(this, true)
            }
            R.id.tv_setting_copyright -> {
                // The counter is never reset, so the check fires only on exactly the sixth tap;
                // taps seven, eight and later do nothing.
                mClickTimes++
                if (mClickTimes == 6) {
                    showToast("不要再点了")
                    HotFixUtils.checkHotFIx()
                }
            }

        }
    }

    fun showLogOutDialog() {

        MyDialog(mContext)
                .setMessage("确认退出登录吗？")
                .setPositiveButton("退出", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        // Closes every activity, clears the stored login state, then opens the
                        // login page. Finishing before opening keeps the new login screen from
                        // being closed as well.
                        ActivityUtils.finishAllActivities()

                        SpConstants.exitLogin()

                        openActivity(UserLoginActivity::class.java)
                        finish()
                    }
                })
                .setNegativeButton("取消", null)
                .show()

    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_setting
    }
}
