/*
 * Screen where a verification code is typed by hand and sent to the injected presenter for
 * checking. initPresenter calls attachView on mPresenter, so it relies on initInject having filled
 * that field first. The submit button is kept disabled while the field is empty, and the click
 * handler checks again before calling mPresenter.verify. When the presenter reports success
 * through verifySuccess, any open QrCodeActivity is closed and the verified order is shown in a
 * bottom dialog.
 */
package com.gz.carinsurancebusiness.mvp_v.app.qr

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.VerifyOrderBean
import com.gz.carinsurancebusiness.mvp_p.contract.app.qr.VerifyInputContract
import com.gz.carinsurancebusiness.mvp_p.presenter.app.qr.VerifyInpuPresenter
import com.gz.carinsurancebusiness.mvp_v.shop.order.VerifyOrderDoalogFragment
import kotlinx.android.synthetic.main.activity_verify_input.*

/**
* 描述：核销码输入页面
*/
class VerifyInputActivity : BaseInjectActivity<VerifyInpuPresenter>(), VerifyInputContract.View {
    /**标题栏样式*/
    override var mTitlebarStyle: Int = TITLEBAR_STYLE_DARK


    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        setPageTitle("扫码核销")

        var mEditText = et_verify_input_verify?.editText

        mEditText?.addTextChangedListener( object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Enabled as soon as one character is present, and disabled again when the field
                // is cleared, e.g. "a" enables it and deleting it disables it.
                rtv_verify_input_submit.isEnabled = s.isNotEmpty()

            }

        })
        // Starts disabled because the field is empty and the watcher only fires on later edits.
        rtv_verify_input_submit.isEnabled=false
        clickViewListener(rtv_verify_input_submit, View.OnClickListener {
                    // Second guard for a click that arrives with empty text; it shows a toast
                    // instead of calling the presenter.
                    if (et_verify_input_verify.getText().length != 0) {
                        mPresenter.verify(et_verify_input_verify.getText().toString())
                    }else{
                        showToast("请输入核销码")
                    }
                })
    }


    override fun verifySuccess(bean: VerifyOrderBean) {
        // Finishes every QrCodeActivity instance, so the scanner is not left behind the result
        // dialog.
        ActivityUtils.finishActivity(QrCodeActivity::class.java)
        // Builds the dialog for the verified order, shown from the bottom with zero margin and the
        // dialogAnimation style.
        val mVerifyOrderDoalogFragment = VerifyOrderDoalogFragment.newInstance(bean)
                .setOutCancel(false)
                .setMargin(0)
                .setShowBottom(true)
                .setOutCancel(true)
                .setAnimStyle(R.style.dialogAnimation)
        mVerifyOrderDoalogFragment.show(supportFragmentManager)
    }

    override fun getMLayoutId(): Int {
        return R.layout.activity_verify_input
    }

}
