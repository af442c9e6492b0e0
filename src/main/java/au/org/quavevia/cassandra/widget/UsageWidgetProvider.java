package au.org.quavevia.cassandra.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import au.org.quavevia.cassandra.service.UsageService;
import au.org.quavevia.cassandra.util.ConfigUtil;
import au.org.quavevia.cassandra.util.WidgetUtil;

/**
 * The home-screen usage widget. Every update refreshes all placed widgets through UsageService,
 * which hands its result to WidgetUtil; logged out, the widgets ask the user to log in.
 */
public class UsageWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (ConfigUtil.getBoolean(context, ConfigUtil.KEY_LOGGED_IN)) {
            UsageService.enqueueWork(context, null);
        } else {
            WidgetUtil.clear(context);
        }
    }
}
