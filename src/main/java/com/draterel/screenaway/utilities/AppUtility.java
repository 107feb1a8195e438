package com.draterel.screenaway.utilities;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up this app's version and the app now in the foreground. The foreground lookup reads the
 * usage events, so it needs the usage access that MainActivity asks for.
 */
public class AppUtility {

    /**
     * How far back the usage events are read. The last app moved to the foreground in this span
     * is the one in front.
     */
    private static final long FOREGROUND_LOOK_BACK_MILLIS = 60 * 60 * 1000;

    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getLollipopFGAppPackageName(Context context) {
        return getTopAppName(context);
    }

    /**
     * The package of the last app moved to the foreground, or "" when none is known, as without
     * usage access.
     */
    public static String getTopAppName(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        String packageName = "";
        if (usageStatsManager == null) {
            return packageName;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - FOREGROUND_LOOK_BACK_MILLIS, now);
        if (events == null) {
            return packageName;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }
}
