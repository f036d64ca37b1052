/*
 * Lets the user view, add, replace and delete a set of photos that arrive as a comma-separated
 * "urls" extra, then save them through the presenter. initListData turns the string into normal
 * items in mData, and notifyPicsAdapter appends a trailing add placeholder that the two-column
 * grid shows. Taps on items route to add, edit, delete or a zoomed preview. Add and edit record
 * mType (and mEditPosition), request storage and camera permission, then open the picker; its
 * result is sent to cropping, and the crop result inserts or replaces an item in onActivityResult.
 * Any change sets mIsEditing and shows the save menu until updateSuccess makes the returned urls
 * the new baseline.
 */
package com.gz.carinsurancebusiness.mvp_v.shop.info

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.base.v.BaseInjectActivity
import com.gz.carinsurancebusiness.mvp_m.adapter.mall.info.InfoOtherPicAdapter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.info.InfoOtherPicBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.info.OtherPicContract
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.OtherPicPresenter
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.utils.LogUtils
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.utils.dialog.MyDialog
import com.gz.carinsurancebusiness.utils.helper.PermissionHelper
import com.gz.carinsurancebusiness.utils.image.ImageChooseUtils
import com.gz.carinsurancebusiness.widget.scaleImage.ScaleImageFragment
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_shop_info_other_pic.*

class OtherPicActivity : BaseInjectActivity<OtherPicPresenter>(), OtherPicContract.View {
    // TYPE_ADD and TYPE_EDIT are the values of mType, which tells the crop result whether to
    // insert a new photo or replace the one at mEditPosition.
    val TYPE_ADD = 1
    val TYPE_EDIT = 2

    override var mTitlebarStyle: Int = TITLEBAR_STYLE_DARK

    private var mData: MutableList<InfoOtherPicBean> = mutableListOf()
    private var mType = TYPE_ADD
    private var mUrls: String? = null
    override fun getMLayoutId(): Int {
        return R.layout.activity_shop_info_other_pic
    }

    override fun initInject() {
        super.initInject()
        mActivityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter?.attachView(this)
    }

    override fun initVariables() {
        super.initVariables()
        // A missing extra is stored as an empty string, which initListData treats like null.
        mUrls = intent.getStringExtra("urls") ?: ""
        initListData()
    }

    private fun initListData() {
        // The empty case is handled separately because splitting an empty string on "," yields one
        // empty entry, which would otherwise become a photo with no path.
        var list: MutableList<String> = if (mUrls.isNullOrEmpty()) mutableListOf() else mUrls!!.split(",").toMutableList()
        mData.clear()
        // mData is cleared and refilled rather than replaced; the add placeholder is appended
        // later by notifyPicsAdapter.
        mData.addAll(list.map { InfoOtherPicBean(it, InfoOtherPicBean.TYPE_NORMAL) })
    }

    private var mIsEditing = false

    override fun initWidget() {
        super.initWidget()

        setPageTitle("其他照片")
        // The save handler is registered first and the menu hidden right after, so it stays
        // invisible until a change calls showRightMenu(). mData is passed as it is, so it can
        // still end with the add placeholder.
        mTitleBarManager?.showRightMenu("保存", null, View.OnClickListener {
            mPresenter?.upload(mData)
        })
        mTitleBarManager?.hideRightMenu()
        mAdapter = InfoOtherPicAdapter(mData)
        mAdapter?.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.view_shop_info_other_pic_add -> {
                    add()
                }
                R.id.iv_shop_info_other_pic_item -> {
                   // Preview of the single tapped image; a null url is passed as an empty string.
                   ScaleImageFragment.newIntance(arrayListOf(mData[i].url?:""),0).show(supportFragmentManager,"1")
                }
                R.id.tv_shop_info_other_pic_item_delete -> {
                    delete(i)
                }
                R.id.tv_shop_info_other_pic_item_edit -> {
                    edit(i)
                }
            }
        }
        rv_shop_info_other_pic.layoutManager = GridLayoutManager(mContext, 2)
        rv_shop_info_other_pic.adapter = mAdapter

        notifyPicsAdapter()


    }

    // The uploaded urls become the new baseline: mIsEditing is cleared, the result carries them
    // under "content", the cached user info is updated, and the list is rebuilt from them. A later
    // back press then finishes without the discard dialog.
    override fun updateSuccess(urls: String) {
        RxBusManager.postUserInfoChangeToMainActivity(MainActivity.USERINFO_CHANGE_LAZY_REGET)
        mUrls = urls
        mIsEditing = false
        showToast("上传成功")
        val intent = Intent()
        intent.putExtra("content", urls)
        setResult(Activity.RESULT_OK, intent)
        SpConstants.userInfo?.OTHERPICS = urls
        mTitleBarManager?.hideRightMenu()
        initListData()
        notifyPicsAdapter()
    }

    // Index written by edit and read by the crop result when mType is TYPE_EDIT.
    private var mEditPosition = 0
    fun delete(position: Int) {
        MyDialog(mContext)
                .setMessage("确认删除该图片吗？")
                .setPositiveButton("删除", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        // The position is captured when the dialog is built and removed only on
                        // confirm; the placeholder is then re-checked and the save menu shown.
                        mData.removeAt(position)
                        notifyPicsAdapter()
                        mIsEditing = true
                        mTitleBarManager?.showRightMenu()
                    }
                })
                .setNegativeButton("取消", null)
                .show()
    }

    fun edit(position: Int) {
        mType = TYPE_EDIT
        mEditPosition = position
        checkPremissionForChooseImg()
    }

    fun add() {
        mType = TYPE_ADD
        checkPremissionForChooseImg()
    }

    private fun checkPremissionForChooseImg() {
        val listener: PermissionHelper.OnPermissionListener = object : PermissionHelper.OnPermissionListener {
            override fun onGranted() {
                ImageChooseUtils.chooseImage(this@OtherPicActivity, 1)
            }

            // Denial, including the don't-ask-again case, leaves the screen unchanged.
            override fun onDoutAsk() {}
            override fun onReject() {}
        }
        checkPermissions(arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA), listener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_CHOOSE_IMG) {
            if (resultCode == Activity.RESULT_OK) {
                val pathResult = Matisse.obtainPathResult(data)
                if (pathResult.size > 0) {
                    // Only the first picked path is cropped.
                    ImageChooseUtils.cropImage(this, pathResult[0],-1f,-1f)
                }
            }
        } else if (requestCode == Constants.REQUEST_CODE_CROP_IMG) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                LogUtils.d("RESULT_OK")
                val resultUri = UCrop.getOutput(data)
                resultUri?.also {
                    val file = ImageChooseUtils.uri2File(mContext!!, resultUri)
                    if (mType == TYPE_ADD) {
                        // Inserts just before the last element, the add placeholder, so the
                        // placeholder stays at the end: with [a, b, add] the new photo goes in at
                        // index 2, giving [a, b, new, add].
                        mData.add(mData.size - 1, InfoOtherPicBean(file?.absolutePath, InfoOtherPicBean.TYPE_NORMAL))
                        notifyPicsAdapter()
                        mIsEditing = true
                        mTitleBarManager?.showRightMenu()
                    } else if (mType == TYPE_EDIT) {
                        // Replaces the photo in place, so the list size and placeholder do not
                        // change.
                        mData[mEditPosition] = InfoOtherPicBean(file?.absolutePath, InfoOtherPicBean.TYPE_NORMAL)
                        notifyPicsAdapter()
                        mIsEditing = true
                        mTitleBarManager?.showRightMenu()
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
                // A crop error is only printed; the list and edit state stay as they were.
                val throwable = UCrop.getError(data)
                (throwable as java.lang.Throwable?)?.printStackTrace()
            }
        }
    }

    // Keeps a trailing "add" placeholder while fewer than 10 items are shown
    fun notifyPicsAdapter() {
        if (mData.size == 0) {
            mData.add(InfoOtherPicBean(null, InfoOtherPicBean.TYPE_ADD))
        } else {
            // Trace: nine photos with no placeholder give size 9 < 10, so one is added for 10
            // items; ten photos are left alone. Ten photos plus a placeholder give size 11 > 10,
            // so the placeholder is removed.
            if (mData.size < 10 && mData[mData.size - 1].type != InfoOtherPicBean.TYPE_ADD) {
                mData.add(InfoOtherPicBean(null, InfoOtherPicBean.TYPE_ADD))
            } else if (mData.size > 10 && mData[mData.size - 1].type == InfoOtherPicBean.TYPE_ADD) {
                mData.removeAt(mData.size - 1)
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // mIsEditing is true after any add, replace or delete that has not been saved yet.
        if (mIsEditing) {
            showBackDialog()
        } else {
            super.onBackPressed()
        }
    }

    fun showBackDialog() {
        MyDialog(mContext)
                .setTitle("确定退出吗？")
                .setMessage("您还有照片未保存，退出将不会保存任何内容,确定退出吗？")
                .setPositiveButton("退出", object : MyDialog.OnDialogListener {
                    override fun onTrigger(myDialog: MyDialog) {
                        finish()
                    }
                })
                .setNegativeButton("取消", null)
                .show()
    }

    // Assigned in initWidget; calls made before then do nothing through the null-safe calls.
    private var mAdapter: InfoOtherPicAdapter? = null
}
