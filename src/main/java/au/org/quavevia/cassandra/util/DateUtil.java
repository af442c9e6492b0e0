package au.org.quavevia.cassandra.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /** The time interval in milliseconds after which data is considered expired */
    private static final long REFRESH_INTERVAL_MILLIS = 30 * 60 * 1000;

    /**
     * Returns true if the time between the initial date and now exceeds the refresh interval
     * defined in DateUtil
     *
     * @param date the date to compare with now
     * @return true if the date has expired compared to the current date and time
     */
    public static boolean isExpired(Date date) {
        // The test is strictly greater: a date exactly 30 minutes old (1,800,000 ms) is not
        // expired yet.
        return (new Date().getTime() - date.getTime()) > REFRESH_INTERVAL_MILLIS;
    }

    /**
     * Calculates the period of the billing cycle between 0.00 at the start and 1.00 at the end,
     * returning the result as a float
     *
     * @param billDay the day of the month at which the billing cycle concludes
     * @return the current period between the start and next reset
     */
    public static float calculateBillCyclePeriod(int billDay) {
        Calendar cal = Calendar.getInstance();
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        // The length of the previous month is used as the length of the cycle.
        cal.add(Calendar.MONTH, -1);
        int daysInPrevMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Adding daysInPrevMonth keeps the modulo non-negative. With billDay 15 and a 30-day
        // previous month, day 20 gives 5/30 ≈ 0.17 and day 10 gives 25/30 ≈ 0.83. The cast to
        // float stops integer division.
        return (float)((currDay - billDay + daysInPrevMonth) % daysInPrevMonth) / daysInPrevMonth;
    }

    /**
     * Calculates the current day within the current billing cycle
     *
     * @param billDay the day of the month at which the billing cycle concludes
     * @return the day within the current billing cycle, starting from 1
     */
    public static int calculateDayOfBillCycle(int billDay) {
        Calendar cal = Calendar.getInstance();
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.add(Calendar.MONTH, -1);
        int daysInPrevMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Same offset plus one. With billDay 15 and a 30-day previous month, day 15 gives 1 and
        // day 10 gives 26.
        return ((currDay - billDay + daysInPrevMonth) % daysInPrevMonth) + 1;
    }

    /**
     * Calculates the number of remaining days within the current billing cycle
     *
     * @param billDay the day of the month at which the billing cycle concludes
     * @return the number of remaining days in the current billing cycle
     */
    public static int calculateDaysRemaining(int billDay) {
        Calendar cal = Calendar.getInstance();
        int currDay = cal.get(Calendar.DAY_OF_MONTH);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Uses the current month's length. With billDay 15 in a 31-day month, day 10 gives
        // (15-10+30)%31 = 4 and day 20 gives 25.
        return (billDay - currDay + (daysInMonth - 1)) % daysInMonth;
    }
}
