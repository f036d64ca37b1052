/*
 * Saves a shop's list of extra pictures, uploading any local files first. upload collects the
 * normal entries whose url is not yet a remote URL and uploads each through ImageUtil. Each
 * returned URL is written back into the same list slot. Once every upload has reported success,
 * urlList2Str joins the list and updateUserInfo stores it as otherPics. With nothing to upload,
 * the save runs at once.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.info

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.info.InfoOtherPicBean
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.info.OtherPicContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.image.ImageUtil
import java.io.File
import javax.inject.Inject

class OtherPicPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<OtherPicContract.View>(), OtherPicContract.Presenter<OtherPicContract.View> {

    override fun upload(list: MutableList<InfoOtherPicBean>) {
        mView?.showProgressDialog("上传中...")
        // local images still to upload, keyed by their position in the list
        val map: HashMap<Int, InfoOtherPicBean> = hashMapOf()

        // task counts the pending uploads and always equals map.size. The success callback that
        // brings it to zero sends the save, so the joined string holds only uploaded URLs.
        var task = 0
        for((index,value) in list.withIndex()){
            if(value.type == InfoOtherPicBean.TYPE_NORMAL && !ImageUtil.isUrlPath(value.url?:"")){
                map.put(index,value)
                task++
            }
        }

        if(map.size > 0){
            for ((key, value) in map) {
                ImageUtil.compressAndUploadImg(MyApplication.mContext, File(value.url ?: ""), object : ImageUtil.UpdateFileListener {
                    override fun onSuccess(url: String) {
                        // key is the list index captured in the first loop, so each result lands
                        // in the entry it came from.
                        list.get(key).url = url
                        task--
                        if(task == 0){
                            updateUserInfo(urlList2Str(list))
                        }
                    }

                    // A failed upload leaves task above zero, so the save is never sent for this
                    // call, even if the other uploads succeed.
                    override fun onFailure(throwable: Throwable) {
                        (throwable as java.lang.Throwable).printStackTrace()
                        mView?.hideProgressDialog()
                        mView?.showError("图片上传失败")
                    }
                })
            }
        }
        else{
            updateUserInfo(urlList2Str(list))
        }
    }

    override fun updateUserInfo(urls: String) {
        var shopid = SpConstants.userInfo?.SHOPID ?: ""
        var map: HashMap<String, Any> = hashMapOf("shopId" to shopid, "otherPics" to urls)
        val subscriber = retrofitHelper.updateUserInfo(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.updateSuccess(urls)
                    }
                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code, message)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * Joins the url of every TYPE_NORMAL entry with commas and skips other types. For example,
     * entries normal "a", another type, then normal "b" give "a,b". A list with no normal entries
     * gives "".
     */
    fun urlList2Str(list:MutableList<InfoOtherPicBean>):String{
        var str = ""
        for((index,value) in list.withIndex()){
            if(value.type == InfoOtherPicBean.TYPE_NORMAL){
                if(str.isNotEmpty()){
                    str += ","
                }
                str += value.url
            }
        }
        return str
    }

}
