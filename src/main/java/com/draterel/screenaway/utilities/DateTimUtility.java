package com.draterel.screenaway.utilities;

import java.util.Calendar;
import java.util.Locale;

/**
 * The current day and time in the forms the profiles store.
 */
public class DateTimUtility {

    /**
     * Today as "1" (Monday) to "7" (Sunday), the form of ProfileBusiness.DaysNumber.
     */
    public static String getCurrentDayOfWeek() {
        int calendarDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Saturday as 7.
        return String.valueOf((calendarDay + 5) % 7 + 1);
    }

    /**
     * The time of day as 24-hour "HH:mm".
     */
    public static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }
}
