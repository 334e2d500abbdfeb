/*
 * Turns epoch milliseconds into display strings: clock time, month/day, localized weekday names
 * and the AM/PM marker, using the device's default locale and time zone. getWeekName formats the
 * time as yyyy-MM-dd, parses that back in getWeekIndex to get a Monday-first day number, and maps
 * the number to one of seven string resources. formatDate and formatWeekDate put that name before
 * the month/day.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import android.content.Context;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatUtils {

    public static String formatDateTime(long millis) {
        // A new formatter is built on each call, so none is shared between threads; 14:05 on 9
        // March prints "14:05 03/09".
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm MM/dd");
        return timeFormat.format(millis);
    }

    public static String formatTime(long millis) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        return timeFormat.format(millis);
    }

    // "AM" or "PM" of the current time, in upper or lower case
    public static String formatPeriod(boolean upperCase) {
        // The "a" pattern gives the default locale's marker text before the case change.
        String period = new SimpleDateFormat("a").format(System.currentTimeMillis());
        return upperCase ? period.toUpperCase() : period.toLowerCase();
    }

    public static String formatDate(long millis, Context context, boolean isShort) {
        return formatWeekDate(context, millis, isShort);
    }

    public static String formatWeekDate(Context context,long millis, boolean isShort){
        return getWeekName(millis,context,isShort)+" "+new SimpleDateFormat("MM/dd").format(millis);
    }
    public static String getWeekName(long millis, Context context, boolean isShort) {
        String simpleTime = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(millis));
        // If parsing throws, the default 1 stays, so the week_1 name is returned.
        int week=1;
        try {
            week = TimeFormatUtils.getWeekIndex(simpleTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getWeekIndex only yields 1 to 7, so every path through the switch assigns weekDay.
        String weekDay = null;
        switch (week) {
            case 1:
                weekDay = context.getString(R.string.week_1);
                break;
            case 2:
                weekDay = context.getString(R.string.week_2);
                break;
            case 3:
                weekDay = context.getString(R.string.week_3);
                break;
            case 4:
                weekDay = context.getString(R.string.week_4);
                break;
            case 5:
                weekDay = context.getString(R.string.week_5);
                break;
            case 6:
                weekDay = context.getString(R.string.week_6);
                break;
            case 7:
                weekDay = context.getString(R.string.week_7);
                break;
        }

        // The short form keeps the first three characters, so a name such as "Wednesday" becomes
        // "Wed"; names shorter than three stay whole.
        if(isShort && weekDay.length() >= 3){
            weekDay = weekDay.substring(0,3);
        }
        return weekDay;

    }

    // Monday is 1, Sunday is 7
    public static int getWeekIndex(String ymd) throws ParseException{

        SimpleDateFormat  parser = new SimpleDateFormat("yyyy-MM-dd");
        // Parses in the same default zone that getWeekName formatted in, so the date string
        // round-trips to the same day.
        parser.setTimeZone(TimeZone.getDefault());

        Calendar cal = Calendar.getInstance();
        cal.setTime(parser.parse(ymd));

        // Calendar numbers Sunday 1 to Saturday 7; subtracting one turns Monday 2 into 1 and
        // Saturday 7 into 6, and Sunday is set to 7.
        int week = cal.get(Calendar.DAY_OF_WEEK);
        if (week != Calendar.SUNDAY)
            week = cal.get(Calendar.DAY_OF_WEEK)-1;
        else
            week = 7;
        return week;
    }
}
