/*
 * Turns raw usage numbers into the display strings used by the widget, filling string resources
 * with formatted values. Amounts go through one of three unit formatters: minutes and seconds,
 * dollars, or MB and GB. The usage methods then choose an unlimited, an over-cap or a used-of-cap
 * template, and the remaining methods show cap minus usage. Further helpers format billing cycle
 * days and dates.
 */
package au.org.quavevia.cassandra.util;

import android.content.Context;

import au.org.quavevia.cassandra.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {
    /**
     * Up to two decimals with trailing zeros dropped: 2.50 gives "2.5" and 3.0 gives "3".
     */
    private static final DecimalFormat floatFormatter = new DecimalFormat("0.##");
    /**
     * Always two decimals, so 12.5 gives "12.50".
     */
    private static final DecimalFormat dollarFormatter = new DecimalFormat("0.00");

    public static String formatPercentage(Context context, double value) {
        // value is a fraction rounded to a whole percent before it fills the template: 0.456
        // becomes 46.
        return context.getString(R.string.usage_percentage_format, Math.round(value * 100));
    }

    public static String formatFloat(double value) {
        return floatFormatter.format(value);
    }

    public static String formatDollarAmount(Context context, double value) {
        // Drop the decimal part if it is .00
        String strValue = dollarFormatter.format(value);
        // The ".00" check strips whole amounts: 12.0 formats as "12.00" and is shown as "12",
        // while 12.5 stays "12.50".
        return context.getString(R.string.usage_dollar_format, strValue.endsWith(".00") ? strValue.substring(0, strValue.length() - 3) : strValue);
    }

    public static String formatTime(Context context, double timeInMinutes) {
        String format;
        int minutes = (int)timeInMinutes;
        // Both parts are truncated rather than rounded: 2.5 minutes gives 2 minutes 30 seconds,
        // and 0.75 gives 0 minutes 45 seconds.
        int seconds = (int)((timeInMinutes - minutes) * 60);

        // Zero minutes uses the seconds-only template, even when seconds are also 0. Whole minutes
        // use the minutes-only template, and any other value shows both.
        if (minutes == 0) {
            format = context.getString(R.string.usage_time_format_seconds, seconds);
        } else if (seconds == 0) {
            format = context.getString(R.string.usage_time_format_minutes, minutes);
        } else {
            format = context.getString(R.string.usage_time_format_minutes_seconds, minutes, seconds);
        }

        return format;
    }

    public static String formatByteAmount(Context context, double data) {
        String suffix = "MB";
        // Input is in megabytes and a GB counts as 1000 MB, so 1500 shows as "1.5" GB while 999
        // stays "999" MB.
        if (data >= 1000) {
            data /= 1000;
            suffix = "GB";
        }

        return context.getString(R.string.usage_data_format, formatFloat(data), suffix);
    }

    public static String formatCallUsage(Context context, double usage, double cap, boolean minutesBased, boolean unlimited) {
        String used;
        // minutesBased decides whether every amount in the text goes through formatTime or
        // formatDollarAmount.
        if (minutesBased) {
            if (unlimited) {
                used = context.getString(R.string.usage_format_used_unlimited, formatTime(context, usage));
            } else if (usage > cap) {
                used = context.getString(R.string.usage_format_over, formatTime(context, usage - cap));
            } else {
                used = context.getString(R.string.usage_format_used, formatTime(context, usage), formatTime(context, cap));
            }
        } else {
            if (unlimited) {
                used = context.getString(R.string.usage_format_used_unlimited, formatDollarAmount(context, usage));
            } else if (usage > cap) {
                used = context.getString(R.string.usage_format_over, formatDollarAmount(context, usage - cap));
            } else {
                used = context.getString(R.string.usage_format_used, formatDollarAmount(context, usage), formatDollarAmount(context, cap));
            }
        }

        return used;
    }

    public static String formatCallRemaining(Context context, double usage, double cap, boolean minutesBased) {
        String remaining;
        if (minutesBased) {
            // cap minus usage is passed without clamping, so past the cap the remaining value is
            // negative.
            remaining = context.getString(R.string.usage_format_remaining, formatTime(context, cap - usage));
        } else {
            remaining = context.getString(R.string.usage_format_remaining, formatDollarAmount(context, cap - usage));
        }

        return remaining;
    }

    public static String formatTextUsage(Context context, double usage, double cap, boolean unlimited) {
        String used;
        if (unlimited) {
            // Texts are plain counts, so they use formatFloat with the same unlimited, over-cap or
            // used-of-cap choice.
            used = context.getString(R.string.usage_format_used_unlimited, formatFloat(usage));
        } else if (usage > cap) {
            used = context.getString(R.string.usage_format_over, formatFloat(usage - cap));
        } else {
            used = context.getString(R.string.usage_format_used, formatFloat(usage), formatFloat(cap));
        }

        return used;
    }

    public static String formatTextRemaining(Context context, double usage, double cap) {
        return context.getString(R.string.usage_format_remaining, formatFloat(cap - usage));
    }

    public static String formatDataUsage(Context context, double usage, double cap) {
        String used;
        // Data has no unlimited case; the over-cap or used-of-cap choice is made with MB and GB
        // amounts.
        if (usage > cap) {
            used = context.getString(R.string.usage_format_over, formatByteAmount(context, usage - cap));
        } else {
            used = context.getString(R.string.usage_format_used, formatByteAmount(context, usage), formatByteAmount(context, cap));
        }

        return used;
    }

    public static String formatDataRemaining(Context context, double usage, double cap) {
        return context.getString(R.string.usage_format_remaining, formatByteAmount(context, cap - usage));
    }

    public static String formatDataBolton(Context context, double value) {
        // Add-on data is shown as a single amount using the same MB and GB rules.
        return context.getString(R.string.usage_format_bolton, formatByteAmount(context, value));
    }

    public static String formatIntlUsage(Context context, double usage, double cap) {
        String used;
        // International usage is always in dollars and has no unlimited case.
        if (usage > cap) {
            used = context.getString(R.string.usage_format_over, formatDollarAmount(context, usage - cap));
        } else {
            used = context.getString(R.string.usage_format_used, formatDollarAmount(context, usage), formatDollarAmount(context, cap));
        }

        return used;
    }

    public static String formatIntlRemaining(Context context, double usage, double cap) {
        return context.getString(R.string.usage_format_remaining, formatDollarAmount(context, cap - usage));
    }

    /**
     * Generates the text later to be displayed in Cassandra to show how many days the user has left
     * in their current billing cycle
     *
     * @return string representing the number of days remaining in cycle
     */
    public static String formatDaysRemaining(Context context, int billDay) {
        // daysRemaining both selects the plural form and fills the number into the text.
        int daysRemaining = DateUtil.calculateDaysRemaining(billDay);
        return context.getResources().getQuantityString(R.plurals.widget_usage_days_remaining, daysRemaining, daysRemaining);
    }

    /**
     * Formats a day of the month: the first three days are spelled out as words, other days
     * get the appropriate suffix (st, nd, rd or th) appended
     *
     * @param dayOfMonth the day of the month to format
     * @return the formatted day of month
     */
    public static String formatDayOfMonth(int dayOfMonth) {
        String suffix;

        // 1 to 3 return words. 21 and 31 get "st", 22 gets "nd" and 23 gets "rd". Every other
        // value, including 11, 12 and 13, gets "th", so 22 gives "22nd" and 12 gives "12th".
        switch (dayOfMonth) {
            case 1:
                return "first";
            case 2:
                return "second";
            case 3:
                return "third";
            case 21:
            case 31:
                suffix = "st";
                break;
            case 22:
                suffix = "nd";
                break;
            case 23:
                suffix = "rd";
                break;
            default:
                suffix = "th";
                break;
        }

        return dayOfMonth + suffix;
    }

    /**
     * Returns the given date formatted with short month, day, year and time, expressed in the
     * default locale
     *
     * @param date date to be formatted
     * @return the formatted date
     */
    public static String formatDate(Date date) {
        // A new formatter is built on each call with the device locale, giving the short month,
        // day, four-digit year and 12-hour time with an AM or PM marker.
        return new SimpleDateFormat("MMM d yyyy, h:mm a", Locale.getDefault()).format(date);
    }
}
