/*
 * Edits one shop field and saves it. initVariables reads the field's key, current value, hint,
 * length cap and input mode from the launching intent, and initEdittext depends on those values.
 * initWidget adds a title-bar button that validates the text and sends the shop id plus the
 * key/value pair to the presenter. The presenter calls updateSuccess, which returns the new text
 * to the caller through setResult. Back presses ask for confirmation when unsaved edits exist.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.info

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.info.ShopInfoEditContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.ShopInfoEditPresenter
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import com.gz.carinsurancebusiness.widget.edittext.MyEditText
import com.gz.carinsurancebusiness.widget.radius.RadiusFrameLayout

/**
 * 修改单个门店信息 页面
 */
class ShopInfoEditActivity : BaseInjectActivity<ShopInfoEditPresenter>(), ShopInfoEditContract.View {
    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }
    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    /**
     * Defaults used when the intent lacks the matching extra; the length cap is 30 characters
     * unless "max_length" is supplied.
     */
    private var mIsMoreLine : Boolean = false
    private var mMaxLength  : Int = 30
    private var mInitialContent : String? = null
    private var mKey  : String? = null
    private var mIsPhone : Boolean = false
    private var mHint : String = ""

    override fun initVariables() {
        super.initVariables()
        // Passing the field as the default keeps the preset value when the extra is missing.
        mIsMoreLine = intent.getBooleanExtra("is_more_line", mIsMoreLine)
        mMaxLength = intent.getIntExtra("max_length", mMaxLength)
        mInitialContent = intent.getStringExtra("content")
        mKey = intent.getStringExtra("key")
        mIsPhone = intent.getBooleanExtra("is_phone", false)
        mHint = intent.getStringExtra("hint") ?: ""
    }

    override var mTitlebarStyle: Int = TITLEBAR_STYLE_DARK

    override fun initWidget() {
        super.initWidget()
        var title = intent.getStringExtra("title")
        setPageTitle(title)
        // The button reads "保存" when there is no initial value and "修改" when one exists.
        mTitleBarManager?.showRightMenu(
            if(mInitialContent.isNullOrEmpty()) "保存" else "修改", null, View.OnClickListener {

                // 一定要变化了才给保存！
                if(getInputString().isEmpty() ) {
                    showToast("请输入正确的信息")
                    return@OnClickListener
                }

                // If a non-empty initial value is unchanged, the page reports success and closes
                // without a request. No result is set, so the caller receives RESULT_CANCELED.
                if(!mInitialContent.isNullOrEmpty()) {
                    if(getInputString() == mInitialContent) {
                        showToast("保存成功")
                        finish()
                        return@OnClickListener
                    }
                }

                // The field name comes from the "key" extra, or "" if absent. shopId falls back to
                // "" when no user info is stored. For example, key "name" and input "A" give
                // {shopId: id, name: "A"}.
                val map =  hashMapOf<String, Any>(
                    "shopId" to (SpConstants.getUserInfo()?.SHOPID ?: ""),
                    (mKey ?: "") to getInputString()
                )

                mPresenter.updateInfo(map)
            })
        initEdittext()
    }
    fun initEdittext() {
        // Multi-line mode shows the plain EditText container and hides the MyEditText one, and
        // single-line mode does the reverse. getInputString must read the box made visible here.
        if(mIsMoreLine) {
            findViewById<RadiusFrameLayout>(R.id.ret_shop_info_edit).visibility = View.GONE
            findViewById<RadiusFrameLayout>(R.id.ret_shop_info_edit2).visibility = View.VISIBLE

            findViewById<EditText>(R.id.et_shop_info_edit2).filters = arrayOf(InputFilter.LengthFilter(mMaxLength))
            findViewById<EditText>(R.id.et_shop_info_edit2).hint=mHint
            findViewById<EditText>(R.id.et_shop_info_edit2).setText(mInitialContent)
            // The watcher is added after setText, so loading an initial value already at the cap
            // raises no toast.
            findViewById<EditText>(R.id.et_shop_info_edit2)?.addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The LengthFilter stops text from growing past mMaxLength. This check
                    // therefore fires on any edit that leaves the text exactly at the cap. With a
                    // cap of 30, every change at 30 characters shows the toast.
                    if((s?.length ?: 0 ) >= mMaxLength) {
                        showToast("最多允许输入${mMaxLength}字")
                    }
                }
            } )
            if(mIsPhone) {
                // Phone mode switches only the input type. The length filter still applies.
                findViewById<EditText>(R.id.et_shop_info_edit2).inputType = InputType.TYPE_CLASS_PHONE
            }
        } else {
            findViewById<RadiusFrameLayout>(R.id.ret_shop_info_edit).visibility = View.VISIBLE
            findViewById<RadiusFrameLayout>(R.id.ret_shop_info_edit2).visibility = View.GONE

            findViewById<MyEditText>(R.id.et_shop_info_edit).editText.filters =
                arrayOf(InputFilter.LengthFilter(mMaxLength))
            findViewById<MyEditText>(R.id.et_shop_info_edit).editText.hint =
                mHint
            findViewById<MyEditText>(R.id.et_shop_info_edit).editText.setText(mInitialContent)
            findViewById<MyEditText>(R.id.et_shop_info_edit).editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((s?.length ?: 0) >= mMaxLength) {
                        showToast("最多允许输入${mMaxLength}字")
                    }
                }
            })
            if (mIsPhone) {
                findViewById<MyEditText>(R.id.et_shop_info_edit).editText.inputType = InputType.TYPE_CLASS_PHONE

            }
        }
    }

    override fun onBackPressed() {
        // The warning dialog appears only when an initial value was passed and the text differs
        // from it. With no initial value, back leaves at once, even if text was typed.
        if(mInitialContent != null && mInitialContent!= getInputString()) {
            MyDialog(mContext)
                .setMessage("确定退出吗？退出将不保存任何信息！")
                .setPositiveButton("退出", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        finish()
                    }
                }).setNegativeButton("取消", null)
                .show()

        } else
            super.onBackPressed()
    }

    override fun updateSuccess() {
        // Tells MainActivity that user info changed, using its lazy refetch mode.
        RxBusManager.postUserInfoChangeToMainActivity(MainActivity.USERINFO_CHANGE_LAZY_REGET)

        showToast("保存成功")

        var intent = Intent()
        // The saved text is returned under "content", the same extra name used to pass the initial
        // value in.
        intent.putExtra("content", getInputString())
        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    /**
     * Reads from the same box that initEdittext made visible for the current mIsMoreLine mode.
     */
    fun getInputString() : String {
        return if(mIsMoreLine) findViewById<EditText>(R.id.et_shop_info_edit2).text.toString()
        else findViewById<MyEditText>(R.id.et_shop_info_edit).getText().toString()
    }

    override fun getMLayoutId(): Int = R.layout.activity_shop_info_edit


}
