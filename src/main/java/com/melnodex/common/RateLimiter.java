/*
 * Throttles repeated actions per key. tryAcquire returns true and records the current time when
 * the key has no stored time or at least interval ms have passed since it. Otherwise it returns
 * false and leaves the stored time as it was, so the window counts from the last allowed call.
 * With the default 500 ms, calls at 0, 300 and 600 ms give true, false, true.
 */
package com.melnodex.common;

import java.util.Dictionary;
import java.util.Hashtable;

public final class RateLimiter {

    private static long interval = 500;
    /**
     * A Hashtable rejects null keys, so tryAcquire(null) throws NullPointerException.
     */
    private static Dictionary lastCallTimes = new Hashtable();

    public static Boolean tryAcquire(String key){
        return tryAcquire(key,interval);
    }

    public static Boolean tryAcquire(String key ,long interval){
        long currentTime = System.currentTimeMillis();
        if (lastCallTimes.get(key) != null) {
            long lastCall = (Long)lastCallTimes.get(key);
            long timeElapsed = currentTime-lastCall;
            if (timeElapsed < interval) {
                return false;
            }else{
                lastCallTimes.put(key,currentTime);
            }
        }else{
            lastCallTimes.put(key,currentTime);
        }
        return  true;
    }
}
