/*
 * Times named operations. timerStart stores a Timer, which takes its start from System.nanoTime,
 * under a random id and returns that id. timerStop takes the id, computes the elapsed nanoseconds
 * and saves an ActionTimer with the timer's name and that duration. Callers share one instance
 * through getInstance.
 */
package com.splunk.mint;

import java.util.concurrent.ConcurrentHashMap;

class TimerManager {

    private static TimerManager instance;
    public ConcurrentHashMap<String, Timer> timers = new ConcurrentHashMap<String, Timer>();

    public TimerManager() {
    }

    public static synchronized TimerManager getInstance() {
        // The instance is created lazily on the first call. Synchronization makes concurrent first
        // calls get the same object.
        if (TimerManager.instance == null) {
            TimerManager.instance = new TimerManager();
        }
        return TimerManager.instance;
    }

    // Thread-safe via utilization of concurrent hash map
    public String timerStart(String name) {
        Timer timer = new Timer(name);
        String timerId = Utils.getRandomSessionNumber();
        timers.put(timerId, timer);
        return timerId;
    }

    // Thread-safe via utilization of concurrent hash map
    public void timerStop(String timerId) {
        Timer timer = timers.get(timerId);
        // An unknown id does nothing, and no ActionTimer is saved.
        if (timer == null) return;
        timer.stop();

        ActionTimer act = ActionTimer.createTimer(timer.getName(),timer.getElapsedTime());
        act.save();
    }

    public class Timer {
        public long startTime = System.nanoTime();
        /**
         * The value stays at -1 until stop records a duration.
         */
        public long elapsedTime = -1;
        public final String name;

        public Timer(String name) {
            this.name = name;
        }

        public long getElapsedTime() {
            return this.elapsedTime;
        }

        public String getName() {
            return this.name;
        }

        public void stop() {
            // This is nanoseconds since the Timer was constructed. For example, a start of 1000
            // and a stop at 5000 give 4000.
            this.elapsedTime = System.nanoTime() - this.startTime;
        }

    }

}
