/*
 * Holds a signed count of whole seconds between two instants.
 */
package datetime;

/**
 * The whole seconds from one DateTimeValue to another.
 */
public class SecondSpan {

    public final int seconds;

    public SecondSpan(int seconds) {
        this.seconds = seconds;
    }

    public static SecondSpan between(DateTimeValue from, DateTimeValue to) {
        // Division truncates toward zero, so 1999 ms gives 1 and -1999 ms gives -1. The int cast
        // wraps for spans beyond about 68 years.
        return new SecondSpan((int) ((to.millis - from.millis) / 1000L));
    }
}
