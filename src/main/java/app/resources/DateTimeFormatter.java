/*
 * Formats a time in milliseconds as localized text, steered by a bit mask of flags. format first
 * settles 12- or 24-hour display, then picks an outer template string resource from the weekday,
 * date, time and timezone bits. It expands each 'D', 'T' and 'W' in that template into the
 * matching date, time or weekday pattern resource. A pooled TimeCalendar from the static formatter
 * pool, kept in step with the default time zone, renders the built pattern into a pooled
 * StringBuilder. The two builders and the calendar go back to their pools before the string is
 * returned.
 */
package app.resources;

import android.content.Context;
import android.text.format.DateFormat;

import com.miui.phrase.R;

import java.util.HashMap;
import java.util.TimeZone;

import pool.ManagedPool;
import app.pool.ObjectPool;
import pool.PoolManager;
import pool.SharedPools;

public abstract class DateTimeFormatter {

    public static final ManagedPool formatter;

    /**
     * Bits of flag, as the branches below use them: 1, 2, 4 and 8 select millis, second, minute
     * and hour; 16 and 32 select 12- and 24-hour display; 128, 256 and 512 select day, month and
     * year; 1024 selects weekday and 2048 timezone. For the date, 4096 selects short and 32768
     * numeric, with long as the default. 8192 shortens the weekday, and 16384 trims zero time
     * parts. With 16 set, bit 64 picks the 12-hour patterns without the _pm suffix.
     */
    public static String format(Context context, long time, int flag) {
        ObjectPool builders = SharedPools.stringBuilderPool;
        StringBuilder toStringBuilder = (StringBuilder) builders.acquire();
        // Only if the caller chose neither bit 16 nor bit 32 does the device setting decide, so
        // the time branches below always see exactly one of them set by default.
        if((flag & 16) == 0 && (flag & 32) == 0) {
            if(DateFormat.is24HourFormat(context)) {
                flag |= 32;
            } else {
                flag |= 16;
            }
        }

        String template;
        // The template is chosen by four tests in order: weekday (1024), any date bit (896 =
        // 128|256|512), any time bit (15 = 1|2|4|8), then timezone (2048). For example, flag
        // 1024|128|8 gives fmt_weekday_date_time, and adding 2048 gives
        // fmt_weekday_date_time_timezone.
        if((flag & 1024) == 1024) {
            if((flag & 896) != 0) {
                if((flag & 15) != 0) {
                    if((flag & 2048) == 2048) {
                        template = context.getString(R.string.fmt_weekday_date_time_timezone);
                    } else {
                        template = context.getString(R.string.fmt_weekday_date_time);
                    }
                } else if((flag & 2048) == 2048) {
                    template = context.getString(R.string.fmt_weekday_date_timezone);
                } else {
                    template = context.getString(R.string.fmt_weekday_date);
                }
            } else if((flag & 15) != 0) {
                if((flag & 2048) == 2048) {
                    template = context.getString(R.string.fmt_weekday_time_timezone);
                } else {
                    template = context.getString(R.string.fmt_weekday_time);
                }
            } else if((flag & 2048) == 2048) {
                template = context.getString(R.string.fmt_weekday_timezone);
            } else {
                template = context.getString(R.string.fmt_weekday);
            }
        } else if((flag & 896) != 0) {
            if((flag & 15) != 0) {
                if((flag & 2048) == 2048) {
                    template = context.getString(R.string.fmt_date_time_timezone);
                } else {
                    template = context.getString(R.string.fmt_date_time);
                }
            } else if((flag & 2048) == 2048) {
                template = context.getString(R.string.fmt_date_timezone);
            } else {
                template = context.getString(R.string.fmt_date);
            }
        } else if((flag & 15) != 0) {
            if((flag & 2048) == 2048) {
                template = context.getString(R.string.fmt_time_timezone);
            } else {
                template = context.getString(R.string.fmt_time);
            }
        } else if((flag & 2048) == 2048) {
            template = context.getString(R.string.fmt_timezone);
        } else {
            // With no weekday, date, time or timezone bit set, the empty template adds nothing to
            // the pattern.
            template = context.getString(R.string.empty);
        }

        StringBuilder pattern = (StringBuilder) builders.acquire();
        ObjectPool formatterResource = formatter;
        TimeCalendar calendar = (TimeCalendar) formatterResource.acquire();
        TimeZone defaultZone = TimeZone.getDefault();
        TimeZone zone = calendar.timeZone;
        // The pooled calendar may still carry an earlier zone, so it is switched to the current
        // default before the time's fields are computed below.
        if(zone == null || !zone.getID().equals(defaultZone.getID())) {
            zone = defaultZone;
            calendar.timeZone = zone;
            calendar.computeFields();
        }

        // Fields are recomputed for the requested time so the trimming checks in 'T' read this
        // time's values.
        calendar.millis = time;
        calendar.computeFields();
        int length = template.length();

        // 'D', 'T' and 'W' in the template expand to the date, time and weekday patterns
        for(int index = 0; index < length; ++index) {
            char ch = template.charAt(index);
            switch(ch) {
                default:
                    pattern.append(ch);
                    break;
                case 'D': {
                    int dateRes;
                    // Numeric (32768) wins over short (4096), and long is used when neither is
                    // set. Within each style, year, month and day narrow the resource, e.g.
                    // 256|128 gives a month_day pattern. A year without a month uses fmt_date_year
                    // in both the short and long styles.
                    if((flag & 32768) == 32768) {
                        if((flag & 512) == 512) {
                            if((flag & 256) == 256) {
                                if((flag & 128) == 128) {
                                    dateRes = R.string.fmt_date_numeric_year_month_day;
                                } else {
                                    dateRes = R.string.fmt_date_numeric_year_month;
                                }
                            } else {
                                dateRes = R.string.fmt_date_numeric_year;
                            }
                        } else if((flag & 256) == 256) {
                            if((flag & 128) == 128) {
                                dateRes = R.string.fmt_date_numeric_month_day;
                            } else {
                                dateRes = R.string.fmt_date_numeric_month;
                            }
                        } else {
                            if((flag & 128) != 128) {
                                // The 'D' templates are chosen only when some bit of 896 is set,
                                // and if neither 512 nor 256 is then set, 128 must be; so this is
                                // reached only by a 'D' in some other template.
                                throw new IllegalArgumentException("no any time date");
                            }

                            dateRes = R.string.fmt_date_numeric_day;
                        }
                    } else if((flag & 4096) == 4096) {
                        if((flag & 512) == 512) {
                            if((flag & 256) == 256) {
                                if((flag & 128) == 128) {
                                    dateRes = R.string.fmt_date_short_year_month_day;
                                } else {
                                    dateRes = R.string.fmt_date_short_year_month;
                                }
                            } else {
                                dateRes = R.string.fmt_date_year;
                            }
                        } else if((flag & 256) == 256) {
                            if((flag & 128) == 128) {
                                dateRes = R.string.fmt_date_short_month_day;
                            } else {
                                dateRes = R.string.fmt_date_short_month;
                            }
                        } else {
                            if((flag & 128) != 128) {
                                throw new IllegalArgumentException("no any time date");
                            }

                            dateRes = R.string.fmt_date_day;
                        }
                    } else if((flag & 512) == 512) {
                        if((flag & 256) == 256) {
                            if((flag & 128) == 128) {
                                dateRes = R.string.fmt_date_long_year_month_day;
                            } else {
                                dateRes = R.string.fmt_date_long_year_month;
                            }
                        } else {
                            dateRes = R.string.fmt_date_year;
                        }
                    } else if((flag & 256) == 256) {
                        if((flag & 128) == 128) {
                            dateRes = R.string.fmt_date_long_month_day;
                        } else {
                            dateRes = R.string.fmt_date_long_month;
                        }
                    } else {
                        if((flag & 128) != 128) {
                            throw new IllegalArgumentException("no any time date");
                        }

                        dateRes = R.string.fmt_date_day;
                    }

                    pattern.append(context.getString(dateRes));
                    break;
                }
                case 'T': {
                    // drops trailing time parts that are zero
                    int timeFlag;
                    // Trimming works from the smallest part up, and each step needs three things:
                    // the previous part is absent or zero, the checked calendar field is zero, and
                    // a larger time bit remains. Trace flag 16384|8|4|2 with fields 21 and 20 both
                    // zero: millis is already off and 14 is set, so bit 1 is cleared. Field 21 is
                    // zero and 12 is set, so bits 1 and 2 are cleared. Field 20 is zero and 8 is
                    // set, so bit 4 goes too, leaving an hour-only pattern.
                    if((flag & 16384) == 16384 && ((flag & 1) != 1 || calendar.get(22) == 0) && (flag & 14) != 0) {
                        timeFlag = flag & ~1;
                        if(((flag & 2) != 2 || calendar.get(21) == 0) && (flag & 12) != 0) {
                            timeFlag = flag & ~3;
                            if(calendar.get(20) == 0 && (flag & 8) != 0) {
                                timeFlag = flag & ~7;
                            }
                        }
                    } else {
                        timeFlag = flag;
                    }

                    int timeRes;
                    // The hour bit splits 12-hour (16) from 24-hour, and minutes, seconds and
                    // millis then narrow the resource. Without the hour bit, the pattern starts at
                    // the largest remaining part. Trimming never clears every bit, so the final
                    // throw needs a 'T' in some other template.
                    if((timeFlag & 8) == 8) {
                        if((timeFlag & 16) == 16) {
                            if((timeFlag & 64) == 64) {
                                if((timeFlag & 4) == 4) {
                                    if((timeFlag & 2) == 2) {
                                        if((timeFlag & 1) == 1) {
                                            timeRes = R.string.fmt_time_12hour_minute_second_millis;
                                        } else {
                                            timeRes = R.string.fmt_time_12hour_minute_second;
                                        }
                                    } else {
                                        timeRes = R.string.fmt_time_12hour_minute;
                                    }
                                } else {
                                    timeRes = R.string.fmt_time_12hour;
                                }
                            } else if((timeFlag & 4) == 4) {
                                if((timeFlag & 2) == 2) {
                                    if((timeFlag & 1) == 1) {
                                        timeRes = R.string.fmt_time_12hour_minute_second_millis_pm;
                                    } else {
                                        timeRes = R.string.fmt_time_12hour_minute_second_pm;
                                    }
                                } else {
                                    timeRes = R.string.fmt_time_12hour_minute_pm;
                                }
                            } else {
                                timeRes = R.string.fmt_time_12hour_pm;
                            }
                        } else if((timeFlag & 4) == 4) {
                            if((timeFlag & 2) == 2) {
                                if((timeFlag & 1) == 1) {
                                    timeRes = R.string.fmt_time_24hour_minute_second_millis;
                                } else {
                                    timeRes = R.string.fmt_time_24hour_minute_second;
                                }
                            } else {
                                timeRes = R.string.fmt_time_24hour_minute;
                            }
                        } else {
                            timeRes = R.string.fmt_time_24hour;
                        }
                    } else if((timeFlag & 4) == 4) {
                        if((timeFlag & 2) == 2) {
                            if((timeFlag & 1) == 1) {
                                timeRes = R.string.fmt_time_minute_second_millis;
                            } else {
                                timeRes = R.string.fmt_time_minute_second;
                            }
                        } else {
                            timeRes = R.string.fmt_time_minute;
                        }
                    } else if((timeFlag & 2) == 2) {
                        if((timeFlag & 1) == 1) {
                            timeRes = R.string.fmt_time_second_millis;
                        } else {
                            timeRes = R.string.fmt_time_second;
                        }
                    } else {
                        if((timeFlag & 1) != 1) {
                            throw new IllegalArgumentException("no any time date");
                        }

                        timeRes = R.string.fmt_time_millis;
                    }

                    pattern.append(context.getString(timeRes));
                    break;
                }
                case 'W':
                    int weekdayRes;
                    // Bit 8192 selects the short weekday name; the long name is used otherwise.
                    if((flag & 8192) == 8192) {
                        weekdayRes = R.string.fmt_weekday_short;
                    } else {
                        weekdayRes = R.string.fmt_weekday_long;
                    }

                    pattern.append(context.getString(weekdayRes));
            }
        }

        // The calendar writes the formatted text into toStringBuilder; the pattern builder is only
        // read here and can go back to its pool right after.
        calendar.format(context, toStringBuilder, pattern);
        builders.release(pattern);
        formatterResource.release(calendar);
        // The string is taken before its builder returns to the pool, since a released builder may
        // be handed to another caller.
        String result = toStringBuilder.toString();
        builders.release(toStringBuilder);
        return result;
    }

    static {
        // The calendar pool is created once, when the class loads; format casts each object it
        // hands out to TimeCalendar.
        PoolManager factory = new PoolManager(4);
        HashMap suppliers = SharedPools.registry;
        formatter = new ManagedPool(factory, 1);
    }
}
