/*
 * Parses date strings into epoch milliseconds with a SimpleDateFormat built from a changeable
 * pattern (default "yyyy-MM-dd HH:mm:ss") and compares the result with the current time. isExpired
 * and isFuture both rely on parseTime, so they share its fallback value of 0.
 */
package app.valrelin.a15715.util;

import com.sylarix.androidframe.common.text.StringUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private String pattern = DEFAULT_PATTERN;

    public DateHelper() {
    }

    public DateHelper(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * An empty or unparsable string parses to 0, so this returns true for it and isFuture returns
     * false.
     */
    public boolean isExpired(String dateStr) {
        return new Date().getTime() > parseTime(dateStr);
    }

    /**
     * A new formatter is built on each call from the current pattern; when the input is empty or
     * fails to parse, 0 is returned.
     */
    public long parseTime(String dateStr) {
        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            if (!StringUtils2.isEmpty(dateStr)) {
                time = sdf.parse(dateStr).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    public boolean isFuture(String dateStr) {
        return new Date().getTime() < parseTime(dateStr);
    }
}
