/*
 * Declares the message-detail presenter with an injected RetrofitHelper; it has no body, so all
 * its behavior comes from RxPresenter and MessageDetailContract.Presenter.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.app.message

import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_p.contract.app.message.MessageDetailContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import javax.inject.Inject

class MessageDetailPresenter @Inject constructor(val retrofitHelper: RetrofitHelper): RxPresenter<MessageDetailContract.View>(), MessageDetailContract.Presenter<MessageDetailContract.View>
