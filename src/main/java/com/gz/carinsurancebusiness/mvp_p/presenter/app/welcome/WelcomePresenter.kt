/*
 * Runs a welcome-screen countdown and can index question beans into a global map. startCountDown
 * pushes the remaining seconds to the view once a second. It keeps its Disposable in
 * mCountDownDisposable and registers it with addSubscribe, so stopCountDown can later hand that
 * same Disposable to removeSubscribe.
 */
package com.gz.carinsurancebusiness.mvp_p.presenter.app.welcome

import com.fadai.mytemplatedemo.rx.rxSchedulerHelper
import com.fadai.mytemplatedemo.rx.rxSchedulerHelper2
import com.gz.carinsurancebusiness.base.p.RxPresenter
import com.gz.carinsurancebusiness.mvp_m.bean.app.QuestionBean
import com.gz.carinsurancebusiness.mvp_m.constant.QuestionConstants
import com.gz.carinsurancebusiness.mvp_p.contract.app.welcome.WelcomeContract
import com.gz.carinsurancebusiness.network.helper.RetrofitHelper
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WelcomePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : WelcomeContract.Presenter<WelcomeContract.View>, RxPresenter<WelcomeContract.View>() {

    var mCountDownDisposable: Disposable? = null

    override fun getNetAdv() {
    }

    override fun getLastAdv() {
    }

    override fun getQuestions() {
    }

    // Indexes the questions by their code and stores them globally
    private fun questionsToMap(t: List<QuestionBean>) {
        Observable.create { emitter: ObservableEmitter<HashMap<String, QuestionBean>> ->
            val map = HashMap<String, QuestionBean>()
            t.forEach {
                // A bean with a null CODE is stored under the empty key. Beans that share a code
                // overwrite each other, so the last one in the list wins.
                val key = it.CODE?:""
                map[key] = it
            }
            emitter.onNext(map)
        }
                .compose(rxSchedulerHelper2())
                .subscribe {
                    QuestionConstants.questionMap = it
                }
    }

    val DOWN_COUNT = 5L

    override fun startCountDown() {
        // interval emits 0, 1, 2… starting at once. map turns these into 5, 4, 3, 2, 1, 0, and
        // take(6) ends the stream after 0, so the view gets six values over about five seconds.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map { DOWN_COUNT - it }
                .take(DOWN_COUNT + 1)
                .compose(rxSchedulerHelper())
                .subscribe { mView?.showCountDown(it) }
        addSubscribe(mCountDownDisposable!!)
    }

    override fun stopCountDown() {
        // Only a started countdown has a disposable to remove, so calling this before
        // startCountDown does nothing.
        if (mCountDownDisposable != null)
            removeSubscribe(mCountDownDisposable!!)
    }
}
