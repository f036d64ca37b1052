/*
 * Splash screen that routes the user onward exactly once. After the presenter is attached,
 * loadData asks it for questions and then calls skip right away. showCountDown and taps on the
 * skip label or the image also lead to skip. skip stops the presenter's countdown and, guarded by
 * a flag, queues a single routing step. That step records the app version and picks the login or
 * main screen from the first-launch flag and login state, then closes the splash.
 */
package com.gz.carinsurancebusiness.mvp_v.app.welcome

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.blankj.utilcode.util.AppUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.app.welcome.WelcomeContract
import com.gz.carinsurancebusiness.mvp_p.presenter.app.welcome.WelcomePresenter
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.app.login.UserLoginActivity
import com.gz.carinsurancebusiness.utils.SPUtils
import kotlinx.android.synthetic.main.activity_splash.*

class WelcomeActivity : BaseInjectActivity<WelcomePresenter>(), WelcomeContract.View {

    override fun getMLayoutId(): Int {
        return R.layout.activity_splash
    }

    // Stays null unless the splash image is tapped. The empty Bundle created then is forwarded to
    // the main screen, so its presence alone carries the signal.
    var mAdvBundle: Bundle? = null

    override fun isTransparentizeStatusBar(): Boolean {
        return false
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter!!.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
    }

    internal var isFirstIn = true


    override fun initDatas() {
        super.initDatas()
        // The stored flag defaults to true, so a fresh install with nothing saved counts as the
        // first launch.
        isFirstIn = SPUtils.getInstance().getBoolean("isFirstIn", true)
    }


    override fun loadData() {
        super.loadData()
        mPresenter!!.getQuestions()
        skip()
    }


    override fun toGuideActivity() {
        startActivity(Intent(this, GuideActivity::class.java))
    }

    var mIsSkiped = false
    override fun skip() {
        // The countdown is stopped on every call, even repeated ones, while the flag below lets
        // routing run only once.
        mPresenter!!.stopCountDown()
        if (mIsSkiped) return
        mIsSkiped = true
        // A zero delay still defers the routing to a later turn of this thread's message queue,
        // after the current call returns.
        Handler().postDelayed({

            if (SpConstants.last_app_version_code != AppUtils.getAppVersionCode()) {
                SpConstants.last_app_version_code = AppUtils.getAppVersionCode()
            }
            // A first launch always goes to login, whatever the login state. Writing false makes
            // the next launch take the login-state branch.
            if (isFirstIn) {
                //第一次进入应用
                SPUtils.getInstance().put("isFirstIn", false)
                toLoginActivity()
                finish()
            } else {
                //不是第一次，判断是否登录
                if (SpConstants.isLogin()) {
                    //已登录
                    toMainActivity()
                    finish()
                } else {
                    //未登录,进入登录页
                    toLoginActivity()
                    finish()
                }
            }
        }, 0)
    }

    override fun showCountDown(count: Long) {
        // At zero or below, for example a final tick of 0, the screen skips. Otherwise the label
        // shows the remaining count, such as 3.
        if (count <= 0) {
            skip()
        } else {
            tv_splash_skip.text = "跳过 $count"
        }

    }

    override fun toLoginActivity() {
        startActivity(Intent(this, UserLoginActivity::class.java))
    }

    override fun toMainActivity() {
        var intent = Intent(this, MainActivity::class.java)
        // A bundle given to the splash under the notice key is passed on unchanged, so the main
        // screen receives it as well.
        var noticeBundle = this.intent.getBundleExtra(Constants.NOTICE_SKIP_EXTRA)
        if (noticeBundle != null) {
            intent.putExtra(Constants.NOTICE_SKIP_EXTRA, noticeBundle)
        }
        if (mAdvBundle != null) {
            intent.putExtra(Constants.ADV_SKIP_EXTRA, mAdvBundle)
        }
        startActivity(intent)
    }


    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.iv_splash_img -> {
                mAdvBundle = Bundle()
                skip()
            }

            R.id.tv_splash_skip -> {
                skip()
            }

        }
    }
}
