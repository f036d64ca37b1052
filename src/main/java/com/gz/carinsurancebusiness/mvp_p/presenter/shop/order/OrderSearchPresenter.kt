/*
 * Searches order records by keyword one page at a time and keeps a local search history in the
 * DBFlow SearchHistory table. getOrderList sends the paged query and takes the array nested under
 * "list" inside the "list" object. It converts that array to OrderBean objects with the helper's
 * Gson, and both parse errors and request failures reach errorListRequest. History is read newest
 * first by date. saveToHistory updates the caller's list and the table together, moving a repeated
 * term to the front. clearHistory deletes the rows the caller passes in.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.shop.order

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper2
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.gz.carinsurancebusiness.base.m.BaseObjectSubscriber
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.mall.order.OrderBean
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.mvp_m.constant.SpConstants
import com.gz.carinsurancebusiness.mvp_m.db.SearchHistory
import com.gz.carinsurancebusiness.mvp_m.db.SearchHistory_Table
import com.gz.carinsurancebusiness.mvp_p.contract.shop.order.OrderSearchContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.rx2.kotlinextensions.rx
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.blankj.utilcode.util.TimeUtils
import io.reactivex.Observable
import javax.inject.Inject

class OrderSearchPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<OrderSearchContract.View>(), OrderSearchContract.Presenter<OrderSearchContract.View> {
    override fun getOrderList(text: String, pageNumber: Int) {
        // Page size and page number are sent as strings, not numbers.
        val pageSize: String = Constants.PAGE_SIZE.toString()
        val page: String = pageNumber.toString()
        // An empty cId is sent when no user info is stored.
        val cId: String = SpConstants.getUserInfo()?.SHOPID ?: ""
        val map = hashMapOf<String, Any>("pageSize" to pageSize, "pageNumber" to page, "cId" to cId, "keyword" to text)
        retrofitHelper.getOrderRecords(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseObjectSubscriber<JsonObject>() {
                override fun onSuccess(t: JsonObject) {
                    try {
                        // The expected shape is {"list": {"list": [...]}}. A missing key or wrong
                        // element type throws, and the catch below turns that into the fixed
                        // parse-failure message.
                        val jsonArray = t.getAsJsonObject("list").getAsJsonArray("list")
                        // The anonymous TypeToken subclass keeps the generic type List<OrderBean>,
                        // so Gson builds OrderBean elements.
                        val type = object : TypeToken<List<OrderBean>>(){

                        }.type
                        val listData: List<OrderBean> = retrofitHelper.gson.fromJson<List<OrderBean>>(jsonArray.toString(),type)
                        mView?.showOrderList(listData.toMutableList())
                    } catch (ex: Exception) {
                        mView?.errorListRequest("数据解析失败")
                    }
                }

                override fun onFailure(code: String, message: String) {
                    // Request failures show the server's message.
                    mView?.errorListRequest(message)
                }

            }).run {
                addSubscribe(this)
            }
    }


    override fun getHistory() {
        SQLite.select()
            .from(SearchHistory::class.java)
            .orderBy(SearchHistory_Table.date,false)
            .rx()
            .queryList()
            .subscribe { list ->
                mView?.showHistory(list)
            }
    }

    /**
     * Example: the list holds 10 terms and "c" is new. It is saved and inserted at index 0, giving
     * 11 entries, and the loop removes index 10. If "c" is already at index 4, that entry is
     * deleted first and re-saved at the front with a new timestamp, so the size stays 10.
     */
    override fun saveToHistory(content: String, list: MutableList<SearchHistory>) {
        Observable.create<Boolean> { emitter ->
            val oldSearchHistory: SearchHistory? = list.firstOrNull { it.content == content }
            if (oldSearchHistory != null) {
                list.remove(oldSearchHistory)
                FlowManager.getModelAdapter(SearchHistory::class.java).delete(oldSearchHistory,FlowManager.getWritableDatabaseForTable(SearchHistory::class.java))
            }
            // getHistory sorts on this timestamp, which is why a re-searched term moves to the
            // top.
            val newSearchHistory = SearchHistory(content = content, date = TimeUtils.getNowMills())
            val databaseWrapper = FlowManager.getWritableDatabaseForTable(SearchHistory::class.java)
            FlowManager.getModelAdapter(SearchHistory::class.java).save(newSearchHistory,databaseWrapper)
            list.add(0, newSearchHistory)
            // keep only the 10 newest entries
            if (list.size > 10) {
                // The loop walks from the end toward index 10, so removeAt never shifts an index
                // the loop has yet to visit.
                for (i in list.size - 1 downTo 10) {
                    val removeSearchHistory = list.get(i)
                    FlowManager.getModelAdapter(SearchHistory::class.java).delete(removeSearchHistory,FlowManager.getWritableDatabaseForTable(SearchHistory::class.java))
                    list.removeAt(i)
                }
            }
            emitter.onNext(true)
        }.compose(rxSchedulerHelper2())
            .subscribe { mView?.refreshHistory() }
    }

    override fun clearHistory(list: MutableList<SearchHistory>) {
        // Rows are deleted one by one from the table. The list itself is left unchanged here
        // before the view is asked to refresh.
        list.indices.forEach { i ->
            val searchHistory = list[i]
            FlowManager.getModelAdapter(SearchHistory::class.java).delete(searchHistory,FlowManager.getWritableDatabaseForTable(SearchHistory::class.java))
        }
        mView?.refreshHistory()
    }
}
