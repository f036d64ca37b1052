/*
 * Shows the merchant's shop profile, taken from the cached UserInfo that SpConstants.getUserInfo()
 * returns, and lets each row be edited in a child screen. initWidget sends the clicks of every row
 * container to onClick, which starts the matching editor with extras (title, hint, key, current
 * value). Its result callback writes the returned "content" back into that same cached UserInfo
 * and redraws that one row. loadData fills every row once from UserInfo, locks the settlement rows
 * that already hold a value through showSettleAccountsInfo, and queues setTextLeftOrRight so each
 * value is aligned by how many lines it wraps to. The presenter is injected through
 * mActivityComponent and attached to this view, and it is not called anywhere else here.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.info

import android.app.Activity
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.bean.app.UserInfo
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.info.ShopInfoContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.ShopInfoPresenter

/**
 * 门店信息
 */
class ShopInfoActivity : BaseInjectActivity<ShopInfoPresenter>(), ShopInfoContract.View {

    /**
     * Attaches this activity as the contract view, so mPresenter must already hold the instance
     * that initInject supplies.
     */
    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override var mTitlebarStyle: Int = TITLEBAR_STYLE_DARK
    override fun getMLayoutId(): Int = R.layout.activity_shop_info

    /**
     * Thirteen row containers share this activity as their click listener. The three settlement
     * rows end in one branch of onClick.
     */
    override fun initWidget() {
        super.initWidget()
        setPageTitle("商户信息")
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_business_license), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_shop_name), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_order_phone), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_shop_address), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_shop_type), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_principal), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_contact), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_account_name), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_bank_of_deposit), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_bank_card), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_shop_ic), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_other_pic), this)
        clickViewListener(findViewById<ConstraintLayout>(R.id.cl_shop_info_shop_introduce), this)

    }

    /**
     * Every branch except the settlement one ignores the result code. A field changes only when
     * the returned intent carries a "content" string. Otherwise the elvis fallback writes the old
     * value back. Each branch reads SpConstants.getUserInfo() again, so if it returns null, the
     * assignment is skipped and the row shows an empty string.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {

            // The business licence row shows only an uploaded marker, not the URL. The current URL
            // goes to the upload screen, together with the "blpic" key and TYPE_BL.
            R.id.cl_shop_info_business_license -> {
                //营业执照
                val intent = Intent(mContext, BusinessLicenseActivity::class.java)
                intent.putExtra("title", "营业执照")
                intent.putExtra("hint", "点击上传")
                intent.putExtra("key", "blpic")
                // An empty string stands in for a missing picture, so the "url" extra is never
                // null.
                intent.putExtra("url", SpConstants.getUserInfo()?.BLPIC ?: "")
                intent.putExtra("type", BusinessLicenseActivity.TYPE_BL)
                openActivity(intent) { _, data ->
                    SpConstants.getUserInfo()?.BLPIC = data?.getStringExtra("content") ?: SpConstants.getUserInfo()?.BLPIC
                    findViewById<TextView>(R.id.tv_shop_info_business_license).text = if (SpConstants.getUserInfo()?.BLPIC.isNullOrEmpty()) "" else "已上传，点击查看"
                }
            }
            // Reuses BusinessLicenseActivity for the shop picture, with key "clpic" and TYPE_CL,
            // and applies the same marker rule to CLPIC.
            R.id.cl_shop_info_shop_ic -> {
                //门店图片
                val intent = Intent(mContext, BusinessLicenseActivity::class.java)
                intent.putExtra("title", "门店图片")
                intent.putExtra("hint", "点击上传")
                intent.putExtra("key", "clpic")
                intent.putExtra("url", SpConstants.getUserInfo()?.CLPIC ?: "")
                intent.putExtra("type", BusinessLicenseActivity.TYPE_CL)
                openActivity(intent) { _, data ->
                    SpConstants.getUserInfo()?.CLPIC = data?.getStringExtra("content") ?: SpConstants.getUserInfo()?.CLPIC
                    findViewById<TextView>(R.id.tv_shop_info_shop_ic).text = if (SpConstants.getUserInfo()?.CLPIC.isNullOrEmpty()) "" else "已上传，点击查看"
                }
            }
            // OTHERPICS holds several picture URLs joined by commas, and the whole string is
            // passed as "urls".
            R.id.cl_shop_info_other_pic -> {
                //其他图片
                val intent = Intent(mContext, OtherPicActivity::class.java)
                intent.putExtra("urls", SpConstants.getUserInfo()?.OTHERPICS ?: "")
                openActivity(intent) { _, data ->
                    SpConstants.getUserInfo()?.OTHERPICS = data?.getStringExtra("content") ?: SpConstants.getUserInfo()?.OTHERPICS
                    if (SpConstants.getUserInfo()?.OTHERPICS.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_shop_info_other_pic).text = ""
                    } else {
                        // The count comes from splitting on commas. For example,
                        // "a.jpg,b.jpg,c.jpg" splits into 3 parts, so the row reads 已上传3张照片. The
                        // !! is reached only after the empty check above.
                        findViewById<TextView>(R.id.tv_shop_info_other_pic).text = "已上传${SpConstants.getUserInfo()?.OTHERPICS!!.split(",").size}张照片"
                    }
                }
            }
            // The "key" extra sent to the editor ("cname") differs from the UserInfo field it ends
            // up in (SHOPNAME). Both must be changed together if either is renamed.
            R.id.cl_shop_info_shop_name -> {
                //门店名称
                val intent = Intent(mContext, ShopInfoEditActivity::class.java)
                intent.putExtra("title", "门店名称")
                intent.putExtra("hint", "请输入门店名称")
                intent.putExtra("key", "cname")
                intent.putExtra("content", SpConstants.getUserInfo()?.SHOPNAME ?: "")
                openActivity(intent) { _, data ->
                    SpConstants.getUserInfo()?.SHOPNAME = data?.getStringExtra("content") ?: SpConstants.getUserInfo()?.SHOPNAME
                    findViewById<TextView>(R.id.tv_shop_info_shop_name).text = SpConstants.getUserInfo()?.SHOPNAME ?: ""
                }
            }

            R.id.cl_shop_info_order_phone -> {
                //客服电话
                val intent = Intent(mContext, ShopInfoEditActivity::class.java)
                intent.putExtra("title", "客服电话")
                intent.putExtra("hint", "请输入客服电话")
                intent.putExtra("key", "phone")
                // is_phone marks this value as a phone number for ShopInfoEditActivity, and the
                // contact row sets it as well.
                intent.putExtra("is_phone", true)
                intent.putExtra("content", SpConstants.getUserInfo()?.PHONE ?: "")
                openActivity(intent) { _, data ->
                    SpConstants.getUserInfo()?.PHONE = data?.getStringExtra("content") ?: SpConstants.getUserInfo()?.PHONE
                    findViewById<TextView>(R.id.tv_shop_info_order_phone).text = SpConstants.getUserInfo()?.PHONE ?: ""
                }
            }

            // The address picker is started by class with no extras, so it gets no current
            // address. Only its returned "content" updates ADDRESS.
            R.id.cl_shop_info_shop_address -> {
                //门店地址
                openActivity(AddressSelectActivity::class.java) { _, data ->
                    SpConstants.getUserInfo()?.ADDRESS = data?.getStringExtra("content") ?: SpConstants.getUserInfo()?.ADDRESS
                    findViewById<TextView>(R.id.tv_shop_info_shop_address).text = SpConstants.getUserInfo()?.ADDRESS ?: ""
                }
            }

            R.id.cl_shop_info_shop_type -> {
                //门店分类
                val intent = Intent(mContext, ShopInfoEditActivity::class.java)
                intent.putExtra("title", "门店分类")
                intent.putExtra("hint", "请输入门店分类")
                intent.putExtra("key", "product")
                // The shop category uses multi-line input capped by max_length 50. The introduce
                // row below uses the same flags with a cap of 500.
                intent.putExtra("is_more_line", true)
                intent.putExtra("max_length", 50)
                intent.putExtra("content", SpConstants.getUserInfo()?.PRODUCT ?: "")
                openActivity(intent) { _, data ->
                    SpConstants.getUserInfo()?.PRODUCT = data?.getStringExtra("content") ?: SpConstants.getUserInfo()?.PRODUCT
                    findViewById<TextView>(R.id.tv_shop_info_shop_type).text = SpConstants.getUserInfo()?.PRODUCT ?: ""
                }
            }

            R.id.cl_shop_info_principal -> {
                //负责人姓名
                val intent = Intent(mContext, ShopInfoEditActivity::class.java)
                intent.putExtra("title", "负责人")
                intent.putExtra("hint", "请输入负责人姓名")
                intent.putExtra("key", "name")
                intent.putExtra("content", SpConstants.getUserInfo()?.NAME ?: "")
                openActivity(intent) { _, data ->
                    SpConstants.getUserInfo()?.NAME = data?.getStringExtra("content") ?: SpConstants.getUserInfo()?.NAME
                    findViewById<TextView>(R.id.tv_shop_info_principal).text = SpConstants.getUserInfo()?.NAME ?: ""
                }
            }


            R.id.cl_shop_info_contact -> {
                //联系方式
                val intent = Intent(mContext, ShopInfoEditActivity::class.java)
                intent.putExtra("title", "联系方式")
                intent.putExtra("hint", "请输入负责人联系方式")
                intent.putExtra("key", "mobile")
                intent.putExtra("is_phone", true)
                intent.putExtra("content", SpConstants.getUserInfo()?.MOBILE ?: "")
                openActivity(intent) { _, data ->
                    SpConstants.getUserInfo()?.MOBILE = data?.getStringExtra("content") ?: SpConstants.getUserInfo()?.MOBILE
                    findViewById<TextView>(R.id.tv_shop_info_contact).text = SpConstants.getUserInfo()?.MOBILE ?: ""
                }
            }

            // The three settlement rows open one screen. Its returned intent is ignored, and only
            // RESULT_OK triggers a redraw of all three rows from the cached UserInfo.
            R.id.cl_shop_info_account_name, R.id.cl_shop_info_bank_of_deposit, R.id.cl_shop_info_bank_card -> {
                //结算账户
                val intent = Intent(mContext, SettleAccountsActivity::class.java)
                openActivity(intent) { resultCode, _ ->
                    if (resultCode == Activity.RESULT_OK) {
                        showSettleAccountsInfo(SpConstants.getUserInfo()!!)
                    }
                }
            }

            R.id.cl_shop_info_shop_introduce -> {
                //门店介绍
                val intent = Intent(mContext, ShopInfoEditActivity::class.java)
                intent.putExtra("title", "门店介绍")
                intent.putExtra("hint", "请输入门店介绍")
                intent.putExtra("key", "cmemo")
                intent.putExtra("is_more_line", true)
                intent.putExtra("max_length", 500)
                intent.putExtra("content", SpConstants.getUserInfo()?.CMEMO ?: "")
                openActivity(intent) { _, data ->
                    SpConstants.getUserInfo()?.CMEMO = data?.getStringExtra("content") ?: SpConstants.getUserInfo()?.CMEMO
                    findViewById<TextView>(R.id.tv_shop_info_shop_introduce).text = SpConstants.getUserInfo()?.CMEMO ?: ""
                }
            }
        }
    }

    /**
     * Fills every row from the cached UserInfo. Alignment is set only here, so a row edited later
     * through onClick keeps the gravity chosen at load time.
     */
    override fun loadData() {
        super.loadData()
        // If no UserInfo is cached, the whole block is skipped and the rows keep their layout
        // defaults.
        SpConstants.getUserInfo()?.let { userInfo: UserInfo ->
            findViewById<TextView>(R.id.tv_shop_info_business_license).text = if (userInfo.BLPIC.isNullOrEmpty()) "" else "已上传，点击查看"
            findViewById<TextView>(R.id.tv_shop_info_shop_ic).text = if (userInfo.CLPIC.isNullOrEmpty()) "" else "已上传，点击查看"
            findViewById<TextView>(R.id.tv_shop_info_shop_name).text = userInfo.SHOPNAME ?: ""
            findViewById<TextView>(R.id.tv_shop_info_order_phone).text = userInfo.PHONE ?: ""
            findViewById<TextView>(R.id.tv_shop_info_shop_address).text = userInfo.ADDRESS ?: ""
            findViewById<TextView>(R.id.tv_shop_info_shop_type).text = userInfo.PRODUCT ?: ""
            findViewById<TextView>(R.id.tv_shop_info_shop_introduce).text = userInfo.CMEMO ?: ""
            findViewById<TextView>(R.id.tv_shop_info_principal).text = userInfo.NAME ?: ""
            findViewById<TextView>(R.id.tv_shop_info_contact).text = userInfo.MOBILE ?: ""
            // Settlement rows go through showSettleAccountsInfo, so their clickable state is set
            // on load as well as after a successful return from SettleAccountsActivity.
            showSettleAccountsInfo(userInfo)
            // Same rule for the other pictures as in onClick: nothing is shown when empty, and
            // otherwise the comma-separated entries are counted.
            if (SpConstants.getUserInfo()?.OTHERPICS.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_shop_info_other_pic).text = ""
            } else {
                findViewById<TextView>(R.id.tv_shop_info_other_pic).text = "已上传${SpConstants.getUserInfo()?.OTHERPICS!!.split(",").size}张照片"
            }
            // Every text row is aligned after its text is set, because alignment depends on the
            // line count of the final text.
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_business_license))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_shop_ic))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_other_pic))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_shop_name))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_order_phone))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_shop_address))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_shop_type))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_shop_introduce))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_principal))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_contact))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_account_name))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_bank_of_deposit))
            setTextLeftOrRight(findViewById<TextView>(R.id.tv_shop_info_bank_card))
        }
    }

    /**
     * Each settlement field is handled on its own. When the field is empty, the arrow is shown and
     * the row is clickable. When it has a value, the arrow is hidden and clicks are disabled. For
     * example, with BANKUSERNAME and BANKNAME set but BANKCARD empty, only the bank card row still
     * opens SettleAccountsActivity.
     */
    private fun showSettleAccountsInfo(userInfo: UserInfo) {
        if (userInfo.BANKUSERNAME.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_shop_info_account_name_to).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_shop_info_account_name).isClickable = true
        } else {
            findViewById<ImageView>(R.id.iv_shop_info_account_name_to).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_shop_info_account_name).isClickable = false
        }


        if (userInfo.BANKNAME.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_shop_info_bank_of_deposit_to).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_shop_info_bank_of_deposit).isClickable = true
        } else {
            findViewById<ImageView>(R.id.iv_shop_info_bank_of_deposit_to).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_shop_info_bank_of_deposit).isClickable = false
        }


        if (userInfo.BANKCARD.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_shop_info_bank_card_to).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_shop_info_bank_card).isClickable = true
        } else {
            findViewById<ImageView>(R.id.iv_shop_info_bank_card_to).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_shop_info_bank_card).isClickable = false
        }



        // Texts are written after the lock state, and null becomes an empty string, so an empty
        // row shows only its arrow.
        findViewById<TextView>(R.id.tv_shop_info_account_name).text = userInfo.BANKUSERNAME ?: ""
        findViewById<TextView>(R.id.tv_shop_info_bank_of_deposit).text = userInfo.BANKNAME ?: ""
        findViewById<TextView>(R.id.tv_shop_info_bank_card).text = userInfo.BANKCARD ?: ""
    }

    /**
     * post defers the check until the view has been laid out. Before layout, lineCount is still 0,
     * and every row would be treated as single-line.
     */
    fun setTextLeftOrRight(tv: TextView) {
        tv.post {
            if (isTextIsMoreLine(tv)) {
                tv.gravity = Gravity.START
            } else {
                tv.gravity = Gravity.END
            }
        }
    }

    fun isTextIsMoreLine(tv: TextView): Boolean {
        // A value that fits on one line is right-aligned (END). A value that wraps, for example a
        // long introduction taking 3 lines, returns true and is left-aligned (START).
        return tv.lineCount > 1
    }
}
