package io.repro.android;

/**
 * Logs an uncaught exception into the session log and writes the log for upload before the
 * previous handler runs.
 */
public final class CrashReporter {
    private static boolean sInstalled = false;

    private CrashReporter() {
    }

    public static synchronized void setup() {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e("Uncaught exception in thread " + thread.getName(), error);
                Log.writeToFile(null);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
