/*
 * Two transformers for compose that subscribe the upstream on RxJava's io scheduler and deliver
 * its items on the Android main thread, one for Flowable streams and one for Observable streams.
 */
package com.fadai.mytemplatedemo.rx

import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换：IO 线程执行，主线程回调
 */
fun <T> rxSchedulerHelper(): FlowableTransformer<T, T> = FlowableTransformer { upstream ->
    upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> rxSchedulerHelper2(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
    upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
