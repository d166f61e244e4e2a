/*
 * Wraps an epoch-millisecond instant. parse reads text through a DatePatterns format, format
 * prints through one, and isBeforeNow compares the instant with the current clock.
 */
package datetime;

import java.text.ParseException;
import java.util.Date;

import datetime.format.DatePatterns;

/**
 * A point in time, in milliseconds since the epoch.
 */
public class DateTimeValue {

    public final long millis;

    /**
     * Captures the clock at construction time.
     */
    public DateTimeValue() {
        this(System.currentTimeMillis());
    }

    public DateTimeValue(long millis) {
        this.millis = millis;
    }

    public static DateTimeValue parse(String text, DatePatterns patterns) {
        try {
            // DateFormat.parse reads from the start of the text and may ignore trailing
            // characters. A failure becomes IllegalArgumentException that keeps the ParseException
            // as its cause.
            return new DateTimeValue(patterns.format.parse(text).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid date: " + text, e);
        }
    }

    public boolean isBeforeNow() {
        // Strict comparison, so an instant equal to now counts as not before.
        return millis < System.currentTimeMillis();
    }

    public String format(DatePatterns patterns) {
        return patterns.format.format(new Date(millis));
    }
}
