package com.sylarix.businessframe.common.time;

import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Short display texts for times and distances.
 */
public class TimeTextFormatter {

    /**
     * Shows a "yyyy-MM-dd HH:mm[:ss]" time relative to now: "HH:mm" today, "昨天 HH:mm"
     * yesterday, "MM-dd HH:mm" earlier this year, "yyyy-MM-dd" before that. Text that does not
     * parse is shown as it is.
     */
    public static void setTimeText(String time, TextView textView) {
        if (textView == null) {
            return;
        }
        if (time == null) {
            textView.setText("");
            return;
        }
        // Only the parsed copy is trimmed. Unparsed text is shown exactly as given.
        Date date = parse(time.trim());
        if (date == null) {
            textView.setText(time);
            return;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Adding -1 to DAY_OF_YEAR rolls the year back, so on 1 January yesterday is 31 December
        // of the previous year. sameDay also compares years.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String text;
        // Uses the device's default time zone for both parsing and "now".
        if (sameDay(then, now)) {
            text = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (sameDay(then, yesterday)) {
            text = "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        } else {
            text = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        }
        textView.setText(text);
    }

    /**
     * A distance in metres (a number or its text) as "850m" or "1.25km"; "" when it is no number.
     */
    public static String format(Object distance) {
        if (distance == null) {
            return "";
        }
        double metres;
        try {
            metres = Double.parseDouble(String.valueOf(distance).trim());
        } catch (NumberFormatException e) {
            return "";
        }
        // Negative distances are shown as "0m".
        if (metres < 0) {
            metres = 0;
        }
        if (metres >= 1000) {
            // 1234 gives "1.23km". Rounding happens after the threshold test, so 999.6 gives
            // "1000m", not "1.00km".
            return new DecimalFormat("0.00").format(metres / 1000) + "km";
        }
        return new DecimalFormat("0").format(metres) + "m";
    }

    private static Date parse(String time) {
        try {
            // seconds, when present, are ignored
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
