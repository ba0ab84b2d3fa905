/*
 * Formats dates in the default locale and time zone. A new SimpleDateFormat is built on each call,
 * so no formatter instance is shared between threads.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String format(Date date, String pattern) {
        return createFormatter(pattern).format(date);
    }

    public static SimpleDateFormat createFormatter(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
