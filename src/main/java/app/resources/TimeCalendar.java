package app.resources;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A point in time split into calendar fields in a time zone. Field numbers of get: 20 minute,
 * 21 second, 22 millisecond.
 */
public final class TimeCalendar {
    public TimeZone timeZone;
    public long millis;
    public final Calendar calendar = Calendar.getInstance();

    public void computeFields() {
        if (timeZone != null) {
            calendar.setTimeZone(timeZone);
        }
        calendar.setTimeInMillis(millis);
    }

    public int get(int field) {
        switch (field) {
            case 20:
                return calendar.get(Calendar.MINUTE);
            case 21:
                return calendar.get(Calendar.SECOND);
            case 22:
                return calendar.get(Calendar.MILLISECOND);
            default:
                throw new IllegalArgumentException("field " + field);
        }
    }

    /** Appends this time, written with the SimpleDateFormat pattern, to out. */
    public void format(Context context, StringBuilder out, CharSequence pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern.toString(), Locale.getDefault());
        format.setTimeZone(calendar.getTimeZone());
        out.append(format.format(calendar.getTime()));
    }
}
