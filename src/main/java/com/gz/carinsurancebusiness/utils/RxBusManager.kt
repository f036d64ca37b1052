/*
 * Central hub for in-app events on the blankj RxBus default instance: each event is named by a
 * string tag, post methods send a value under a tag, and subscribe methods attach a callback keyed
 * by a screen object. Order changes fan out, so one postOrderChange call reaches OrderActivity,
 * GoodOrderActivity and OrderSearchActivity through three separate tags, and each screen then
 * calls its own informNeedRefresh. User-info updates carry an Int status to
 * MainActivity.reGetUserInfo. Each subscribe method is paired with an unsubscribe that unregisters
 * the same view object, and a screen should call it before it is destroyed.
 */
package com.gz.carinsurancebusiness.utils

import com.blankj.rxbus.RxBus
import com.gz.carinsurancebusiness.mvp_v.MainActivity
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodOrderActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderActivity
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderSearchActivity
import com.gz.carinsurancebusiness.service.LocationService

object RxBusManager {
    var TAG = this.javaClass.simpleName
    const val USER_INFO_CHANGED = "USER_INFO_CHANGED"

    const val NET_CONNECT = "NET_CONNECT" //网络连接通知

    const val LOCATION_MALL_FRAGMENT = "LOCATION_MALL_FRAGMENT"//定位刷新
    const val LOCATION_LOCATION_SELECT = "LOCATION_LOCATION_SELECT"//定位选择刷新
    const val INFO_CHANGED_HOMe = "INFO_CHANGED_HOMe"

    const val MATCHMAKING_TAG = "MATCHMAKING_TAG"
    const val WX_LOGIN_SUCCESS = "WX_LOGIN_SUCCESS"
    const val PAY_STATE = "PAY_STATE"//支付状态
    const val ORDER_STATE = "ORDER_STATE"//订单状态
    /**
     * 支付状态回调
     */
    fun postPayStateChangePayCallback(state: Int) {
        // Subscribers to PAY_STATE receive the Int state unchanged.
        RxBus.getDefault().post(state, PAY_STATE);
    }

    /*
    * 定位改变刷新
    * */
    fun postInfoChangedToLocation(type: Int) {
        // Only the location-select type is posted, under LOCATION_LOCATION_SELECT; any other type
        // value is dropped without posting anything.
        if (type == LocationService.TYPE_LOCATION_SELECT) {
            RxBus.getDefault().post(type, LOCATION_LOCATION_SELECT);
        }
    }

    /*
    * 微信授权成功
    * */
    fun postRequestWxAccreditSuccess(code: String) {
            RxBus.getDefault().post(code, WX_LOGIN_SUCCESS);
    }

    /*
    * 网络重连接  连接成功
    * */
    fun postNetReConnect() {
            // The value true is only a signal and carries no other information about the
            // connection.
            RxBus.getDefault().post(true, NET_CONNECT);
    }


    /**
     * 订单状态监听
     */
    const val ORDER_CHANGE_TO_ORDERACTIVITY = "ORDER_CHANGE_TO_ORDERACTIVITY" //订单界面刷新信号
    const val ORDER_CHANGE_TO_GOODORDERACTIVITY =
        "ORDER_CHANGE_TO_GOODORDERACTIVITY" //到店团购订单界面刷新信号
    const val ORDER_CHANGE_TO_ORDERSEARCHACTIVITY =
        "ORDER_CHANGE_TO_ORDERSEARCHACTIVITY" //订单界面刷新信号

    /**
     * 订单显示界面刷新
     * OrderActivity
     */

       fun subscribeOrderChangeForOrderActivity(view: OrderActivity){
           // The anonymous callback captures the activity, so the bus keeps a reference to it
           // until the matching unsubscribe runs; the Boolean value is ignored, and any event on
           // this tag triggers a refresh.
           RxBus.getDefault()
                       .subscribe(view, ORDER_CHANGE_TO_ORDERACTIVITY, object : RxBus.Callback<Boolean> {
                           override fun onEvent(value: Boolean) {
                               view.informNeedRefresh()
                           }
                       })

       }

       fun unSubscribeOrderChangeOrderActivity(view: OrderActivity){
           // Unregistering by subscriber removes every callback registered with this activity as
           // subscriber, not only the order one.
           RxBus.getDefault().unregister(view)
       }

    /**
     * 订单更新发送信号
     */

    fun postOrderChange(){
        // The same true value is posted under all three order tags, so each order screen that is
        // currently subscribed refreshes, and screens that are not subscribed simply miss the
        // event.
        RxBus.getDefault().post(true, ORDER_CHANGE_TO_ORDERACTIVITY);
        RxBus.getDefault().post(true, ORDER_CHANGE_TO_GOODORDERACTIVITY);
        RxBus.getDefault().post(true, ORDER_CHANGE_TO_ORDERSEARCHACTIVITY);
    }
    /**
     * 订单到店团购显示界面刷新
     * GoodOrderActivity
     */

    fun subscribeOrderChangeForGoodOrderActivity(view: GoodOrderActivity){
        RxBus.getDefault()
                .subscribe(view, ORDER_CHANGE_TO_GOODORDERACTIVITY, object : RxBus.Callback<Boolean> {
                    override fun onEvent(value: Boolean) {
                        view.informNeedRefresh()
                    }
                })

    }

    fun unSubscribeOrderChangeForGoodOrderActivity(view: GoodOrderActivity){
        RxBus.getDefault().unregister(view)
    }

    /**
     * 订单查询显示界面刷新
     * OrderSearchActivity
     */

    fun subscribeOrderChangeForOrderSearchActivity(view: OrderSearchActivity){
        RxBus.getDefault()
                .subscribe(view, ORDER_CHANGE_TO_ORDERSEARCHACTIVITY, object : RxBus.Callback<Boolean> {
                    override fun onEvent(value: Boolean) {
                        view.informNeedRefresh()
                    }
                })

    }

    fun unSubscribeOrderChangeOrderSearchActivity(view: OrderSearchActivity){
        RxBus.getDefault().unregister(view)
    }

    /**
     * 用户信息更新
     */
    private val USERINFO_CAHNGE_TO_MAINACTIVITY = "USERINFO_CAHNGE_TO_MAINACTIVITY" //用户信息更新
      /**
       * The tag is private, so this subscribe and post pair is the only way here to reach
       * MainActivity with a user-info status; the posted Int goes straight to reGetUserInfo.
       */
      fun subscribeUserInfoChangeForMainAcitivity(view: MainActivity){
          RxBus.getDefault()
                      .subscribe(view, USERINFO_CAHNGE_TO_MAINACTIVITY, object : RxBus.Callback<Int> {
                          override fun onEvent(value: Int) {
                              view.reGetUserInfo(value)
                          }
                      })

      }

      fun unSubscribeUserInfoChangeForMainAcitivity(view: MainActivity){
          RxBus.getDefault().unregister(view)
      }

    fun postUserInfoChangeToMainActivity(status: Int) {
        RxBus.getDefault().post(status, USERINFO_CAHNGE_TO_MAINACTIVITY);
    }
}
