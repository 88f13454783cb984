package com.splunk.mint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work of the library. All instances share one thread, so tasks run in the order they
 * were handed in (an error saved before a flush is sent by that flush).
 */
class SequentialExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ExecutorService getExecutor() {
        return executor;
    }
}
