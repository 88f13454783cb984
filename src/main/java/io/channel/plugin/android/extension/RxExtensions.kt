/*
 * Shortcuts that wrap an Rx Subscription in a SubscriptionBinder to tie it to a BinderController,
 * or wrap an Observable in an ApiCaller with a first success, completion or error callback. They
 * return an ApiCaller so more callbacks can be chained.
 */
package io.channel.plugin.android.extension

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.bind.BinderController
import com.dordavel.channel.plugin.android.bind.SubscriptionBinder
import com.dordavel.channel.plugin.android.network.ApiCaller
import com.dordavel.rx.Observable
import com.dordavel.rx.Subscription

internal fun Subscription.bind(controller: BinderController) {
    SubscriptionBinder(this).bind(controller)
}

internal fun Subscription.bind(controller: BinderController, action: BindAction) {
    SubscriptionBinder(this).bind(controller, action)
}

/**
 * Each call builds a new ApiCaller, so calling two of these on the same Observable gives two
 * separate callers, not one with both callbacks.
 */
internal fun <T> Observable<T>.call(callFunc: ApiCaller.SuccessFunction<T>): ApiCaller<T> =
    ApiCaller(this).call(callFunc)

internal fun <T> Observable<T>.onComplete(onCompleteFunc: ApiCaller.CompleteFunction): ApiCaller<T> =
    ApiCaller(this).onComplete(onCompleteFunc)

internal fun <T> Observable<T>.onError(onErrorFunc: ApiCaller.ErrorFunction): ApiCaller<T> =
    ApiCaller(this).onError(onErrorFunc)
