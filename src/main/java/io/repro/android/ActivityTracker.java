package io.repro.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.repro.android.message.trigger.Event;

/**
 * Follows the app's activities; when the app comes to the foreground with in-app messages on
 * foreground transition enabled, the matching in-app message is shown.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static boolean isRegistered = false;

    private int mStartedActivities = 0;

    public ActivityTracker() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
        if (mStartedActivities == 1 && Session.isEnabledInAppMessagesOnForegroundTransition()
                && OptInStatus.isOptedIn()) {
            Mediator.showInAppMessage(Event.createInternalAppCameToForegroundEvent(), activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
