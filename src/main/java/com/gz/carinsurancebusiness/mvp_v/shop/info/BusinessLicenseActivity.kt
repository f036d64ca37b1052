/*
 * Shows a shop document image, or an upload prompt when there is none, and lets the user pick a
 * new image that the presenter uploads. Intent extras supply the title, hint text, current image
 * url, upload key and a type. The type decides whether a picked image is uploaded as is or cropped
 * first. Picking starts only after storage and camera permissions are granted, and picked or
 * cropped images arrive in onActivityResult, which passes a file path and the key to
 * mPresenter.upload. After a successful upload, updateSuccess notifies the main screen, returns
 * the new url to the caller and shows the image.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.info

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.info.BusinessLicenseContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.BusinessLicensePresenter
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.service.imageloader.MyImageLoader
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.utils.helper.PermissionHelper
import com.gz.carinsurancebusiness.utils.image.ImageChooseUtils
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_shop_info_business_license.*

class BusinessLicenseActivity : BaseInjectActivity<BusinessLicensePresenter>(), BusinessLicenseContract.View {
    override var mTitlebarStyle: Int = TITLEBAR_STYLE_DARK

    override fun initInject() {
        super.initInject()
        // Injection fills mPresenter, which initPresenter needs before it can call attachView.
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    // Set from the "key" extra in initWidget and sent with every upload; null is sent as an empty
    // string.
    private var mKey: String? = null
    // A missing "type" extra falls back to TYPE_BL; a value other than TYPE_BL or TYPE_CL means a
    // picked image is neither uploaded nor cropped.
    private var mType = TYPE_BL
    override fun initVariables() {
        super.initVariables()
        mType = intent.getIntExtra("type", TYPE_BL)
    }

    override fun initWidget() {
        super.initWidget()
        val title = intent.getStringExtra("title")
        setPageTitle(title)

        val tipString = intent.getStringExtra("hint")  //rtv_business_license_upload
        rtv_business_license_upload.setText(tipString)
        val showImgUrl = intent.getStringExtra("url")
        mKey = intent.getStringExtra("key")
        // A missing or empty url shows the upload prompt; otherwise the image is loaded and the
        // right menu is added.
        if (showImgUrl == null || showImgUrl.isEmpty()) {
            showUpload()
        } else {
            showBusinessLicense(showImgUrl)
        }
        clickViewListener(rtv_business_license_upload, this)
    }

    fun showBusinessLicense(url: String) {
        iv_business_license.visibility = View.VISIBLE
        rtv_business_license_upload.visibility = View.GONE
        // ic_default serves as both the placeholder and the error image.
        MyImageLoader.load(mContext, url, iv_business_license, R.drawable.ic_default, R.drawable.ic_default, false)
        // The "修改" menu runs the same permission check as the upload prompt, so replacing an image
        // follows the same path as a first upload.
        mTitleBarManager?.showRightMenu("修改", null, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                checkPremissionForChooseImg()
            }
        })
    }

    fun showUpload() {
        iv_business_license.visibility = View.GONE
        rtv_business_license_upload.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rtv_business_license_upload -> {
                checkPremissionForChooseImg()
            }
        }
    }

    private fun checkPremissionForChooseImg() {
        checkPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), object : PermissionHelper.OnPermissionListener {
            // Both callbacks are empty, so a denied or deferred permission request does nothing.
            override fun onDoutAsk() {
            }
            override fun onReject() {
            }

            override fun onGranted() {
                ImageChooseUtils.chooseImage(this@BusinessLicenseActivity, 1)
            }
        })
    }

    companion object {
        /**
         * TYPE_BL uploads the picked image directly; TYPE_CL sends it to cropping first.
         */
        val TYPE_BL = 1
        val TYPE_CL = 2
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_CHOOSE_IMG) {
            if (resultCode == Activity.RESULT_OK) {
                val result = Matisse.obtainPathResult(data)
                // Only the first picked path is used, and an empty result is ignored.
                if (result.size > 0) {
                    if (mType == TYPE_BL) {
                        //营业执照
                        mPresenter.upload(mContext, result[0], mKey ?: "")
                    } else if (mType == TYPE_CL) {
                        ImageChooseUtils.cropImage(this, result[0], 90.0f, 90.0f)

                    }
                }
            }
        } else if (requestCode == Constants.REQUEST_CODE_CROP_IMG) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                LogUtils.d("RESULT_OK")
                // 处理剪切结果
                val result = UCrop.getOutput(data)
                // If uri2File returns null, upload is still called, with an empty path.
                if (result != null) {
                    result?.let {
                        val file = ImageChooseUtils.uri2File(mContext, it)
                        mPresenter.upload(mContext, file?.absolutePath ?: "", mKey ?: "")
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
                // Crop errors are only printed; the user sees no message.
                val cropError = UCrop.getError(data)
                (cropError as java.lang.Throwable?)?.printStackTrace()
            }
        }
    }

    override fun updateSuccess(newUrl: String) {
        RxBusManager.postUserInfoChangeToMainActivity(MainActivity.USERINFO_CHANGE_LAZY_REGET)
        showToast("上传成功")
        val intent = Intent()
        intent.putExtra("content", newUrl)
        // The activity does not finish here, so the caller receives the latest url under "content"
        // once the user leaves. A later successful upload replaces this result.
        setResult(Activity.RESULT_OK, intent)
        showBusinessLicense(newUrl)
    }

    override fun getMLayoutId(): Int = R.layout.activity_shop_info_business_license

}
