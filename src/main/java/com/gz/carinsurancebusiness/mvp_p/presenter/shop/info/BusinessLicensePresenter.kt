/*
 * Uploads one image for a shop field and then saves its URL onto the shop record. upload
 * compresses and uploads the local file through ImageUtil. On success, updateUserInfo writes the
 * returned URL under the caller-given key, closes the progress dialog and reports the new URL to
 * the view. The dialog opened in upload stays up across both steps and is closed on either failure
 * path.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.info

import android.content.Context
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.info.BusinessLicenseContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.image.ImageUtil
import java.io.File
import javax.inject.Inject

class BusinessLicensePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<BusinessLicenseContract.View>(), BusinessLicenseContract.Presenter<BusinessLicenseContract.View> {

    override fun upload(context: Context, imgFilePath: String, key: String) {
        mView?.showProgressDialog("上传中...")
        ImageUtil.compressAndUploadImg(context, File(imgFilePath), object : ImageUtil.UpdateFileListener {
            override fun onSuccess(url: String) {
                var shopid = SpConstants.userInfo?.SHOPID ?: ""
                // The key parameter chooses which shop field receives the URL, so one presenter
                // serves any single-image field. shopId falls back to an empty string when no user
                // is stored.
                var map: HashMap<String, Any> = hashMapOf("shopId" to shopid, key to url)
                updateUserInfo(map, url)
            }

            override fun onFailure(throwable: Throwable) {
                (throwable as java.lang.Throwable).printStackTrace()
                mView?.hideProgressDialog()
                ToastUtils.showToast("图片获取失败")
            }
        }, 80)
    }

    /**
     * The request is built from map alone; newUrl is only passed to the view after success.
     */
    override fun updateUserInfo(map: HashMap<String, Any>, newUrl: String) {
        val subscriber = retrofitHelper.updateUserInfo(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.updateSuccess(newUrl)
                    }
                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(subscriber)
    }
}
