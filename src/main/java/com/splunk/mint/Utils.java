package com.splunk.mint;

import java.util.Random;

class Utils {

    private static final Random random = new Random();

    /**
     * @return a random positive number as text, used as the id of sessions, timers and transactions.
     */
    public static String getRandomSessionNumber() {
        return String.valueOf(random.nextInt(Integer.MAX_VALUE));
    }
}
