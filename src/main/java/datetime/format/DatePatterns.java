/*
 * Wraps one java.text.DateFormat per instance. The factories build it from a fixed pattern under
 * Locale.US, from date and time styles, or as a MEDIUM date or SHORT time in the default locale.
 * DateTimeValue reads format for both parsing and printing.
 */
package datetime.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A date format to parse and print DateTimeValues with: a fixed pattern or a locale style.
 */
public class DatePatterns {

    public final DateFormat format;

    public DatePatterns(DateFormat format) {
        this.format = format;
    }

    public static DatePatterns forPattern(String pattern) {
        // Locale.US keeps digits and separators fixed whatever the device locale, so stored start
        // text parses the same everywhere.
        return new DatePatterns(new SimpleDateFormat(pattern, Locale.US));
    }

    /**
     * The styles are java.text.DateFormat's: 3 is SHORT.
     */
    public static DatePatterns forStyle(int dateStyle, int timeStyle) {
        return new DatePatterns(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
    }

    public static DatePatterns dateFormat() {
        // Uses the default locale, so the printed date follows the device language.
        return new DatePatterns(DateFormat.getDateInstance(DateFormat.MEDIUM));
    }

    public static DatePatterns timeFormat() {
        return new DatePatterns(DateFormat.getTimeInstance(DateFormat.SHORT));
    }
}
