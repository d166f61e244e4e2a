/*
 * Static helpers: a null check that throws NullPointerException naming the argument, and whole-day
 * differences between now and a DateTimeValue's millis.
 */
package util;

import datetime.DateTimeValue;

public final class Checks {

    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     * Whole days from start to now.
     */
    public static int daysSince(DateTimeValue start) {
        // Long division truncates toward zero, so 36 hours ago gives 1 and 12 hours ago gives 0.
        return (int) ((System.currentTimeMillis() - start.millis) / DAY_MILLIS);
    }

    /**
     * Whole days from now to start.
     */
    public static int daysUntil(DateTimeValue start) {
        return (int) ((start.millis - System.currentTimeMillis()) / DAY_MILLIS);
    }
}
