/*
 * Loads a shop's goods page by page and changes the status of a single good. getGoodList sends the
 * page size, page number and shop id to getGoodsList. It passes the parsed list to the view, or
 * the failure message to errorListRequest, and shows no dialog. changeGoodStatus wraps a
 * changeGoods call in a progress dialog that both outcomes hide. On success it reports the same id
 * and list position it was given; on failure it toasts the code and message. Each request runs
 * through rxSchedulerHelper and is registered with addSubscribe.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.good

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.gz.carinsurancebusiness.base.m.BaseEmptySubscriver
import com.gz.carinsurancebusiness.base.m.BasePageListSubscriver
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.good.GoodBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_p.contract.shop.good.GoodListContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.gz.carinsurancebusiness.network.response.HttpReponseEmpty
import com.gz.carinsurancebusiness.utils.ToastUtils
import javax.inject.Inject

class GoodListPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : GoodListContract.Presenter<GoodListContract.View>, RxPresenter<GoodListContract.View>() {
    override fun getGoodList(pageNumber: Int) {
        // The map holds only Strings, so the page size and number are sent as text.
        // With no stored user info the shop id is sent as an empty string.
        val shopid = SpConstants.userInfo?.SHOPID ?: ""
        val map: HashMap<String, Any> = hashMapOf("pageSize" to Constants.PAGE_SIZE.toString(), "pageNumber" to pageNumber.toString(), "shopId" to shopid)
        addSubscribe(retrofitHelper.getGoodsList(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BasePageListSubscriver<GoodBean>() {
                    override fun onSuccess(t: List<GoodBean>) {
                        mView?.showGoodList(t)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.errorListRequest(message)
                    }
                })
        )
    }

    /**
     * The position is never sent to the server; it is only passed back to changeGoodStatusSuccess
     * together with the id.
     */
    override fun changeGoodStatus(id: String, position: Int) {
        mView?.showProgressDialog("提交中...")
        // As in getGoodList, missing user info sends an empty shop id.
        val shopid = SpConstants.userInfo?.SHOPID ?: ""
        val map: HashMap<String, Any> = hashMapOf("goodsId" to id, "shopId" to shopid)
        addSubscribe(retrofitHelper.changeGoods(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseEmptySubscriver() {
                    override fun onSuccess(t: HttpReponseEmpty) {
                        mView?.hideProgressDialog()
                        mView?.changeGoodStatusSuccess(id, position)
                    }

                    override fun onFailure(code: String, message: String) {
                        mView?.hideProgressDialog()
                        ToastUtils.showMessage(code,message)
                    }
                })
        )
    }
}
