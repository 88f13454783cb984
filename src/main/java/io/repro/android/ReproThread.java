/*
 * Provides one shared background thread with a message loop, created and started when the class is
 * initialised. post and postDelayed each build a new Handler on that thread's looper to queue a
 * runnable; when no looper is available, they log the problem and drop the task.
 */
package io.repro.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ReproThread extends HandlerThread {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static ReproThread sInstance = new ReproThread();

    public static ReproThread getInstance() {
        return sInstance;
    }

    private ReproThread() {
        super("io.repro.android.ReproThread");
        start();
    }

    public void post(Runnable runnable) {
        Looper looper = getLooper();
        if (looper == null) {
            Log.a("ReproThread is not yet started or is not alive.");
            return;
        }
        Handler handler = new Handler(looper);
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayInMillisec) {
        Looper looper = getLooper();
        if (looper == null) {
            Log.a("ReproThread is not yet started or is not alive.");
            return;
        }
        Handler handler = new Handler(looper);
        handler.postDelayed(runnable, delayInMillisec);
    }

}
