/*
 * Checks the exact texts and numbers the usage formatters and bill-cycle date helpers give, each
 * test calling static FormatUtil or DateUtil methods with the base class's app context. The tests
 * share no state. The bill-cycle test takes today's date as the bill day, so its results hold on
 * any run date.
 */
package au.org.quavevia.cassandra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.org.quavevia.cassandra.service.HostTest;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** The figures and texts the usage screens and the widget show. */
public class FormatUtilTest extends HostTest {

    @Test
    public void callsInMinutesOrDollars() {
        // The fourth argument picks minutes (true) or dollars (false), and the fifth gives a bare
        // "used" text with no cap; 2.5 minutes prints as "2 min 30 sec".
        assertEquals("2 min 30 sec of 10 min used", FormatUtil.formatCallUsage(app, 2.5, 10, true, false));
        assertEquals("45 sec used", FormatUtil.formatCallUsage(app, 0.75, 0, true, true));
        // 12 used against a cap of 10 leaves 2 minutes over, shown without the cap.
        assertEquals("2 min over", FormatUtil.formatCallUsage(app, 12, 10, true, false));
        // Whole dollars print without cents ("$12") while fractions keep two decimals ("$20.50").
        assertEquals("$12 of $20.50 used", FormatUtil.formatCallUsage(app, 12, 20.5, false, false));
        // 21.75 - 20.5 = 1.25 dollars over.
        assertEquals("$1.25 over", FormatUtil.formatCallUsage(app, 21.75, 20.5, false, false));
        assertEquals("$123.50 used", FormatUtil.formatCallUsage(app, 123.5, 0, false, true));
    }

    @Test
    public void dataTextsAndPercentages() {
        // Data is given in MB, and 1000 MB shows as "1 GB", so units step by 1000.
        assertEquals("500 MB of 1 GB used", FormatUtil.formatDataUsage(app, 500, 1000));
        // 6250 - 5000 = 1250 MB over, shown as "1.25 GB".
        assertEquals("1.25 GB over", FormatUtil.formatDataUsage(app, 6250, 5000));
        assertEquals("Includes a 2 GB data bolton", FormatUtil.formatDataBolton(app, 2000));
        assertEquals("230 used", FormatUtil.formatTextUsage(app, 230, 0, true));
        assertEquals("5 over", FormatUtil.formatTextUsage(app, 105, 100, false));
        // The ratio 0.456 rounds to a whole 46%.
        assertEquals("46%", FormatUtil.formatPercentage(app, 0.456));
    }

    @Test
    public void daysOfTheMonth() {
        // Days 1 to 3 come out as words and later days as numbers with suffixes; 11 takes "th"
        // while 21 takes "st".
        String[] expected = {"first", "second", "third", "4th", "11th", "21st", "22nd", "23rd", "31st"};
        int[] days = {1, 2, 3, 4, 11, 21, 22, 23, 31};
        for (int i = 0; i < days.length; i++) {
            assertEquals(expected[i], FormatUtil.formatDayOfMonth(days[i]));
        }
    }

    @Test
    public void billCycleAndExpiry() {
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);
        // The cycle starts on the bill day
        assertEquals(1, DateUtil.calculateDayOfBillCycle(day));
        // The third argument is the tolerance for doubles, so the period must be exactly 0.
        assertEquals(0, DateUtil.calculateBillCyclePeriod(day), 0);
        // The days left are the month's length less today, e.g. 30 in a 31-day month.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH) - 1, DateUtil.calculateDaysRemaining(day));
        // 30 minutes is the refresh interval
        assertFalse(DateUtil.isExpired(new Date(System.currentTimeMillis() - 29 * 60 * 1000)));
        // 29 and 31 minutes sit either side of the interval, so a few milliseconds of test run
        // time can't flip the result.
        assertTrue(DateUtil.isExpired(new Date(System.currentTimeMillis() - 31 * 60 * 1000)));
    }
}
