/*
 * An Rx Subscriber base that turns each emitted response into onSuccess or onSuccessWithNull and
 * each failure into onError(RetrofitException); subclasses override these empty hooks. A non-null
 * BaseRepo response has update() called before onSuccess sees it. After either path the subscriber
 * removes itself from Action's subscriber registry. It also holds the action type and cancel types
 * stored by setActionSubscription.
 */
package com.dordavel.channel.plugin.android.network;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.model.repo.BaseRepo;
import com.dordavel.channel.plugin.android.util.L;
import com.dordavel.com.annimon.stream.Optional;
import com.dordavel.rx.Subscriber;

public class RestSubscriber<E> extends Subscriber<E> {

    private ActionType actionType;
    private ActionType[] cancelTypes;

    public ActionType getActionType() {
        return actionType;
    }

    @NonNull
    public ActionType[] getCancelTypes() {
        // Never returns null: an unset cancelTypes yields an empty array.
        return Optional.ofNullable(this.cancelTypes)
            .orElse(new ActionType[]{});
    }

    public void onSuccess(@NonNull E response) {

    }

    public void onSuccessWithNull() {

    }

    public void onError(RetrofitException retrofitException) {

    }

    @Override
    public void onCompleted() {
        // Default Method
    }

    @Override
    public void onNext(E response) {
        // A null emission, such as from an Observable<Void> call, goes to onSuccessWithNull
        // instead of onSuccess.
        if (response != null) {
            if (response instanceof BaseRepo) {
                //do update data
                ((BaseRepo) response).update();
            }
            onSuccess(response);
        } else {
            onSuccessWithNull();
        }
        Action.removeSubscriber(this);
    }

    @Override
    public void onError(Throwable throwable) {
        // Any exception from the conversion or from a subclass's onError is swallowed, so
        // removeSubscriber below still runs.
        try {
            RetrofitException retrofitException = RetrofitException.createException(throwable);
            L.e("Rest onError : " + retrofitException.getMessage());
            retrofitException.printStackTrace();
            onError(retrofitException);
        } catch (Exception ignored) {
        }
        Action.removeSubscriber(this);
    }

    public void setActionSubscription(ActionType action, ActionType... removeTypes) {
        actionType = action;
        cancelTypes = removeTypes;
    }
}
