/*
 * Drives the home screen widget between a refresh spinner, a filled usage view or failure message,
 * and a tap-to-login panel. Each method builds a fresh RemoteViews from the widget layout, sets
 * visibilities and content, and pushes it to every UsageWidgetProvider instance at once. It does
 * nothing when no widget is placed. UsageService calls startRefresh before its request and
 * populate afterwards with its result Bundle, while clear resets the widget to the login prompt.
 */
package au.org.quavevia.cassandra.util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.activity.MainActivity;
import au.org.quavevia.cassandra.model.Phone;
import au.org.quavevia.cassandra.model.Usage;
import au.org.quavevia.cassandra.widget.UsageWidgetProvider;

public class WidgetUtil {
    /**
     * Shows the refresh spinner on the widget while usage data is being fetched
     *
     * @param context current context
     */
    public static void startRefresh(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widgetComponentName = new ComponentName(context, UsageWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponentName);
        // An empty id list means no widget is on the home screen, so no views are built or pushed.
        if (appWidgetIds.length > 0) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
            remoteViews.setViewVisibility(R.id.llTapToLogin, View.GONE);

            remoteViews.setViewVisibility(R.id.llWidgetRefreshSpinner, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.llWidgetRefreshFailed, View.GONE);
            // INVISIBLE hides the refresh icon but, unlike GONE, keeps its space in the layout.
            remoteViews.setViewVisibility(R.id.imgWidgetRefresh, View.INVISIBLE);

            remoteViews.setViewVisibility(R.id.llWidgetUsageBars, View.GONE);
            remoteViews.setViewVisibility(R.id.llWidgetUsageCall, View.GONE);
            remoteViews.setViewVisibility(R.id.llWidgetUsageText, View.GONE);
            remoteViews.setViewVisibility(R.id.llWidgetUsageData, View.GONE);
            remoteViews.setViewVisibility(R.id.llWidgetUsageIntl, View.GONE);
            remoteViews.setViewVisibility(R.id.llWidgetUsage, View.VISIBLE);

            // Updating by component name applies these views to every instance of the widget.
            appWidgetManager.updateAppWidget(widgetComponentName, remoteViews);
        }
    }

    /**
     * Populates the widget with the usage data in the given bundle, or shows the refresh
     * failure state if the bundle holds no usage data.
     *
     * @param context current context
     * @param result Bundle containing the phone usage data
     */
    public static void populate(Context context, Bundle result) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widgetComponentName = new ComponentName(context, UsageWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponentName);
        if (appWidgetIds.length > 0) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
            // The cast expects the Phone that UsageService stores. An error Bundle holds only
            // "message" and an empty Bundle holds nothing, so phone is null and the failure state
            // is shown.
            Phone phone = (Phone)result.getSerializable("result");

            remoteViews.setViewVisibility(R.id.llWidgetRefreshSpinner, View.GONE);
            remoteViews.setViewVisibility(R.id.llTapToLogin, View.GONE);
            remoteViews.setViewVisibility(R.id.llWidgetUsage, View.VISIBLE);

            if (phone != null) {
                float period = phone.getPeriod();
                // The period is scaled by 100 and truncated for the 100-step bar: 0.456 gives 45.
                int periodPercentage = (int)(period * 100);

                remoteViews.setTextViewText(R.id.txtWidgetUsageDaysRemaining, FormatUtil.formatDaysRemaining(context, phone.getBillDay()));
                remoteViews.setProgressBar(R.id.pbWidgetUsagePeriod, 100, periodPercentage, false);

                // Items whose name matches no case below add nothing to the views.
                for (Usage u : phone.getUsageItems()) {
                    // The allowance is cap plus bolton: usage 3, cap 4 and bolton 2 give 0.5, so
                    // the bar sits at 50 and the percentage template gets 50.
                    float usagePercentage = (float)(u.getUsage() / (u.getCap() + u.getBolton()));
                    int usagePosition = (int)(usagePercentage * 100);

                    // Names are string resource ids, and plain call items and combined
                    // call-and-text items share the call row.
                    switch (u.getName()) {
                        case R.string.usage_name_call:
                        case R.string.usage_name_call_text:
                            // Unlimited items have no cap to measure against, so the percentage
                            // and bar are swapped for a text showing usage alone.
                            if (u.isUnlimited()) {
                                remoteViews.setViewVisibility(R.id.txtWidgetUsageCallPercent, View.GONE);
                                remoteViews.setViewVisibility(R.id.pbWidgetUsageCall, View.GONE);
                                remoteViews.setTextViewText(R.id.txtWidgetUsageCallUnlimited, FormatUtil.formatCallUsage(context, u.getUsage(), u.getCap(), phone.isMinutesBased(), true));
                                remoteViews.setViewVisibility(R.id.txtWidgetUsageCallUnlimited, View.VISIBLE);
                            } else {
                                remoteViews.setViewVisibility(R.id.txtWidgetUsageCallUnlimited, View.GONE);
                                remoteViews.setTextViewText(R.id.txtWidgetUsageCallPercent, FormatUtil.formatPercentage(context, usagePercentage));
                                remoteViews.setProgressBar(R.id.pbWidgetUsageCall, 100, usagePosition, false);
                                remoteViews.setViewVisibility(R.id.txtWidgetUsageCallPercent, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.pbWidgetUsageCall, View.VISIBLE);
                            }
                            remoteViews.setViewVisibility(R.id.llWidgetUsageCall, View.VISIBLE);
                            break;
                        case R.string.usage_name_text:
                            if (u.isUnlimited()) {
                                remoteViews.setViewVisibility(R.id.txtWidgetUsageTextPercent, View.GONE);
                                remoteViews.setViewVisibility(R.id.pbWidgetUsageText, View.GONE);
                                remoteViews.setTextViewText(R.id.txtWidgetUsageTextUnlimited, FormatUtil.formatTextUsage(context, u.getUsage(), u.getCap(), true));
                                remoteViews.setViewVisibility(R.id.txtWidgetUsageTextUnlimited, View.VISIBLE);
                            } else {
                                remoteViews.setViewVisibility(R.id.txtWidgetUsageTextUnlimited, View.GONE);
                                remoteViews.setTextViewText(R.id.txtWidgetUsageTextPercent, FormatUtil.formatPercentage(context, usagePercentage));
                                remoteViews.setProgressBar(R.id.pbWidgetUsageText, 100, usagePosition, false);
                                remoteViews.setViewVisibility(R.id.txtWidgetUsageTextPercent, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.pbWidgetUsageText, View.VISIBLE);
                            }
                            remoteViews.setViewVisibility(R.id.llWidgetUsageText, View.VISIBLE);
                            break;
                        // Data and international rows always show a percentage and a bar, with no
                        // unlimited case.
                        case R.string.usage_name_data:
                            remoteViews.setTextViewText(R.id.txtWidgetUsageDataPercent, FormatUtil.formatPercentage(context, usagePercentage));
                            remoteViews.setProgressBar(R.id.pbWidgetUsageData, 100, usagePosition, false);
                            remoteViews.setViewVisibility(R.id.llWidgetUsageData, View.VISIBLE);
                            break;
                        case R.string.usage_name_intl:
                            remoteViews.setTextViewText(R.id.txtWidgetUsageIntlPercent, FormatUtil.formatPercentage(context, usagePercentage));
                            remoteViews.setProgressBar(R.id.pbWidgetUsageIntl, 100, usagePosition, false);
                            remoteViews.setViewVisibility(R.id.llWidgetUsageIntl, View.VISIBLE);
                            break;
                    }
                }

                // Show the usage bars
                remoteViews.setViewVisibility(R.id.llWidgetUsageBars, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.llWidgetRefreshFailed, View.GONE);
            } else {
                // Show the refresh failure
                remoteViews.setViewVisibility(R.id.llWidgetUsageBars, View.GONE);
                remoteViews.setViewVisibility(R.id.llWidgetRefreshFailed, View.VISIBLE);
            }

            // The refresh icon is shown again after both success and failure, undoing the
            // INVISIBLE set by startRefresh.
            remoteViews.setViewVisibility(R.id.imgWidgetRefresh, View.VISIBLE);

            // Tapping the logo should open the app
            Intent intent = new Intent(context, MainActivity.class);
            // Request code 0 with no flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.imgWidgetLogo, pendingIntent);

            // Tapping the refresh icon should request a widget update
            intent = new Intent(context, UsageWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The broadcast carries every current widget id, so one tap requests an update for all
            // instances.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so
            // each populate call refreshes the id list it carries.
            pendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.imgWidgetRefresh, pendingIntent);

            appWidgetManager.updateAppWidget(widgetComponentName, remoteViews);
        }
    }

    /**
     * Clears the widget, typically called when the user logs out
     *
     * @param context current context
     */
    public static void clear(Context context) {
        // Get all widgets
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widgetComponentName = new ComponentName(context, UsageWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponentName);
        if (appWidgetIds.length > 0) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

            // Set the widget visibilities according to login status
            remoteViews.setViewVisibility(R.id.llWidgetUsage, View.GONE);
            remoteViews.setViewVisibility(R.id.llTapToLogin, View.VISIBLE);
            // Tapping the login panel opens MainActivity, using the same request code 0 and no
            // flags as the logo intent.
            remoteViews.setOnClickPendingIntent(R.id.llTapToLogin, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));

            appWidgetManager.updateAppWidget(widgetComponentName, remoteViews);
        }
    }
}
