package io.repro.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.repro.android.message.trigger.Event;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Follows the app's activities; when the app comes to the foreground with in-app messages on
 * foreground transition enabled, the matching in-app message is shown. When it goes to the
 * background, the session log is written and cleared, and then the files waiting in pending_upload
 * are sent; coming back starts a new session, which sets the log's config again.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static boolean isRegistered = false;

    private int mStartedActivities = 0;
    private boolean mWentToBackground = false;

    public ActivityTracker() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
        if (mStartedActivities == 1 && OptInStatus.isOptedIn()) {
            if (mWentToBackground && Config.getToken() != null) {
                Mediator.startSession(true);
            }
            if (Session.isEnabledInAppMessagesOnForegroundTransition()) {
                Mediator.showInAppMessage(Event.createInternalAppCameToForegroundEvent(), activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
        if (mStartedActivities == 0) {
            mWentToBackground = true;
            Log.writeToFile(new Log.LogFileListener() {
                @Override
                public void onWriteCompleted() {
                    ReproThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            sendPendingUploads();
                        }
                    });
                }
            });
            // Queued after the write, so the next upload holds only what happens from here on.
            Log.clear();
        }
    }

    /**
     * Sends each file (JSON, deflated when named .deflate) and deletes it once the server accepts
     * it; a file whose send fails stays for the next write.
     */
    private static void sendPendingUploads() {
        File[] files = Utils.getPendingUploadDir().listFiles();
        for (File file : files == null ? new File[0] : files) {
            try {
                ApiClient.request("POST", "/v1/uploads", Files.readAllBytes(file.toPath()),
                        file.getName().endsWith(".deflate") ? "deflate" : null);
                Utils.deleteFile(file);
            } catch (IOException e) {
                Log.e("Failed to send " + file.getName(), e);
            }
        }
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
