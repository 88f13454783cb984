/*
 * Fluent wrapper that runs an Rx Observable of an API response on an io thread and dispatches the
 * outcome to optional callbacks on the Android main thread. Callers register onBeforeComplete,
 * onError and onComplete hooks and an optional delay, then start with call, call(SuccessFunction)
 * or callWithoutResult. The subscriber reads the callback fields when the result arrives, so hooks
 * must be set before that. Each outcome runs the before-complete hook first and the complete hook
 * last. The subscription made by call is kept for isRunning and unbind, while run subscribes a
 * caller-supplied RestSubscriber and keeps nothing.
 */
package com.dordavel.channel.plugin.android.network;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.rx.Observable;
import com.dordavel.rx.Subscription;
import com.dordavel.rx.android.schedulers.AndroidSchedulers;
import com.dordavel.rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ApiCaller<E> extends Binder {
  private Observable<E> observable;
  private Subscription subscription;
  private SuccessFunction<E> callFunc;
  private CompleteFunction callWithoutResultFunc;
  private CompleteFunction onBeforeCompleteFunc;
  private CompleteFunction onCompleteFunc;
  private ErrorFunction onErrorFunc;


  public interface SuccessFunction<T> {
    void call(T entity);
  }

  public interface CompleteFunction {
    void call();
  }

  public interface ErrorFunction {
    void call(RetrofitException exception);
  }


  public ApiCaller(Observable<E> observable) {
    this.observable = observable;
  }


  /**
   * onBackpressureBuffer queues emissions so a slow main thread does not trigger a
   * missing-backpressure error.
   */
  public ApiCaller<E> call() {
    subscription = observable
      .onBackpressureBuffer()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new RestSubscriber<E>() {
        // Error path: before-complete hook, then onErrorFunc, then complete hook.
        @Override
        public void onError(RetrofitException restException) {
          if (onBeforeCompleteFunc != null) onBeforeCompleteFunc.call();
          if (onErrorFunc != null) onErrorFunc.call(restException);
          if (onCompleteFunc != null) onCompleteFunc.call();
        }

        @Override
        public void onSuccess(@NonNull E jsonResultResponse) {
          if (onBeforeCompleteFunc != null) onBeforeCompleteFunc.call();
          if (callFunc != null) callFunc.call(jsonResultResponse);
          if (onCompleteFunc != null) onCompleteFunc.call();
        }

        // Success without a body is routed to the callback from callWithoutResult, not to
        // callFunc.
        @Override
        public void onSuccessWithNull() {
          if (onBeforeCompleteFunc != null) onBeforeCompleteFunc.call();
          if (callWithoutResultFunc != null) callWithoutResultFunc.call();
          if (onCompleteFunc != null) onCompleteFunc.call();
        }

      });

    return this;
  }
  public ApiCaller<E> call(SuccessFunction<E> callFunc) {
    this.callFunc = callFunc;
    return call();
  }
  public ApiCaller<E> callWithoutResult(CompleteFunction callFunc) {
    this.callWithoutResultFunc = callFunc;
    return call();
  }




  /**
   * Replaces the stored observable with a delayed one, so it affects only a later call or run, not
   * a subscription already made.
   */
  public ApiCaller<E> delay(long delayMs) {
    observable = observable.delay(delayMs, TimeUnit.MILLISECONDS);
    return this;
  }

  public boolean isRunning() {
    return (subscription != null && !subscription.isUnsubscribed());
  }

  public ApiCaller<E> onBeforeComplete(CompleteFunction onBeforeCompleteFunc) {
    this.onBeforeCompleteFunc = onBeforeCompleteFunc;
    return this;
  }

  public ApiCaller<E> onComplete(CompleteFunction onCompleteFunc) {
    this.onCompleteFunc = onCompleteFunc;
    return this;
  }

  public ApiCaller<E> onError(ErrorFunction onErrorFunc) {
    this.onErrorFunc = onErrorFunc;
    return this;
  }

  /**
   * The resulting subscription is not stored, so isRunning and unbind do not see it.
   */
  public ApiCaller<E> run(com.dordavel.channel.plugin.android.network.RestSubscriber<E> subscriber) {
    observable
      .onBackpressureBuffer()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(subscriber);

    return this;
  }

  /**
   * Does nothing if call was never made or its subscription has already ended.
   */
  public void unbind() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  };
}
