/*
 * Tests blocking end to end. Profiles are written through AppBlockDB and ProfileBusiness, and the
 * foreground app is faked with usage events. AppCheckerService and NotificationListenerServices
 * then run, and each test checks whether the block prompt starts or a notification is cancelled
 * and stored. Tests that depend on the hour fix the local clock with setClock first, so a
 * profile's day and hours are judged against a known time. The prompt is polled for in real time
 * because the checker ticks on its own schedule.
 */
package com.draterel.screenaway;

import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.AppNotifBlockModel;
import com.draterel.screenaway.models.ProfilesModel;
import com.draterel.screenaway.services.AppCheckerService;
import com.draterel.screenaway.services.NotificationListenerServices;
import com.draterel.screenaway.uis.activities.AppBlockPromptActivity;
import com.draterel.screenaway.uis.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BlockingTest extends AppTestBase {

    /**
     * The package that every test profile blocks.
     */
    private static final String CALCULATOR = "com.example.calculator";

    /**
     * A profile blocking calculator, stored the way the profile screen stores it.
     */
    private void profile(String name, boolean enabled, boolean appBlock, boolean notifBlock, String days, String start, String end) {
        AppBlockDB appBlockDB = new AppBlockDB();
        ProfilesModel model = new ProfilesModel();
        model.setProfileName(name);
        model.setIsAllowAppLaunch(appBlock);
        model.setIsAllowNotification(notifBlock);
        // Follows the profile screen's order: the row is added first, the days and hours are
        // written by name afterwards, and the profile is read back so its enabled flag can be
        // saved through ProfileBusiness.
        appBlockDB.addNewProfile(db(), model);
        // days is the stored text form of a day list, such as "[1, 2, 3]".
        appBlockDB.updateProfileDays(db(), days, name);
        // A null start leaves the hours unset, which makes the profile active all day.
        if (start != null) {
            appBlockDB.updateProfileHours(db(), start, end, name);
        }
        ProfileBusiness business = new ProfileBusiness(app);
        model = appBlockDB.getProfileByName(db(), business, name);
        model.setProfileEnabled(enabled);
        business.updateProfileVisibility(model, visible -> { });
        AppDetailsModel app = new AppDetailsModel();
        app.setAppName(CALCULATOR);
        // One block-list row ties the calculator to this profile by name.
        app.setIsMarked(1);
        app.setProfileName(name);
        appBlockDB.addAppInBlockList(db(), app);
    }

    private void inFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Adds a move-to-foreground event stamped now; the last such event within the look-back
        // span is what AppUtility.getTopAppName reports as the app in front.
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /**
     * The activity the checker started within its first two ticks, or null. The checker stops then.
     */
    private Intent promptWithinTwoTicks() throws InterruptedException {
        // Opens the database helper in the test's application before the service starts, so the
        // service and the test share it.
        db();
        // Creates the service and starts it with start id 1; destroying it in the finally block
        // stops its ticks even when the wait fails.
        ServiceController<AppCheckerService> checker = Robolectric.buildService(AppCheckerService.class).create().startCommand(0, 1);
        try {
            return promptWithinSevenSeconds();
        } finally {
            checker.destroy();
        }
    }

    private Intent promptWithinSevenSeconds() throws InterruptedException {
        // Polls 70 times at 100 ms intervals, about seven seconds in all, and returns the first
        // activity started, or null if none starts in that time.
        for (int i = 0; i < 70; i++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void aBlockedAppInFrontBringsThePromptWithItsName() throws Exception {
        install(CALCULATOR, "Calculator");
        // 12:20 lies inside 9:15 to 17:30, and the profile's only day is today, so the profile is
        // active.
        String today = setClock(12, 20);
        profile("Focus", true, true, false, "[" + today + "]", "9:15", "17:30");
        inFront(CALCULATOR);

        Intent prompt = promptWithinTwoTicks();
        assertEquals(AppBlockPromptActivity.class.getName(), prompt.getComponent().getClassName());
        // The prompt is built from the started intent, so the intent's extras must carry the app;
        // the name shown is the installed label, not the package.
        AppBlockPromptActivity activity = Robolectric.buildActivity(AppBlockPromptActivity.class, prompt).setup().get();
        assertEquals("Calculator", text(activity.findViewById(android.R.id.content), R.id.tv_app_name));
        activity.findViewById(R.id.tv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profilesThatAreOffOrOutOfTimeDoNotBlock() throws Exception {
        // At 18:00 each profile below fails one rule: it is disabled, its launch blocking is off,
        // it is set for another day, or its hours end before 18:00 (at 17:00, and at 17:30, which
        // also checks the minutes).
        String today = setClock(18, 0);
        // Any day other than today; offering both "1" and "2" covers the case where today is
        // Monday.
        String otherDay = today.equals("1") ? "2" : "1";
        profile("Disabled", false, true, true, "[" + today + "]", null, null);
        profile("LaunchAllowed", true, false, true, "[" + today + "]", null, null);
        profile("OtherDay", true, true, true, "[" + otherDay + "]", null, null);
        profile("Daytime", true, true, true, "[" + today + "]", "9:0", "17:0");
        profile("Minutes", true, true, true, "[" + today + "]", "9:15", "17:30");
        inFront(CALCULATOR);
        assertNull(promptWithinTwoTicks());
    }

    @Test
    public void aStoppedCheckerNoLongerChecks() throws Exception {
        // Active on every day and at every hour, so only the stopped service can keep the prompt
        // from starting.
        profile("AllDay", true, true, false, "[1, 2, 3, 4, 5, 6, 7]", null, null);
        inFront(CALCULATOR);
        db();
        // Destroyed right after starting; the seven-second poll then shows that no tick ran after
        // destroy.
        Robolectric.buildService(AppCheckerService.class).create().startCommand(0, 1).destroy();
        assertNull(promptWithinSevenSeconds());
    }

    @Test
    public void strictModeGuardsSettingsAndTheInstaller() throws Exception {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings";
        // Makes Settings.ACTION_SETTINGS resolve to the settings package, so the settings app can
        // be found through the package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);
        // No profile is stored; these preference keys alone switch on Strict mode's guards, and
        // with the first two set, the settings app in front brings the prompt.
        app.getSharedPreferences("btnActualActivationThreeValues", 0).edit()
                .putBoolean("firstValConfirmActive", true).putBoolean("secondValConfirmActive", true).commit();
        inFront("com.android.settings");
        assertEquals(AppBlockPromptActivity.class.getName(), promptWithinTwoTicks().getComponent().getClassName());

        // With the second key off and the third on, the package installer in front brings the
        // prompt.
        app.getSharedPreferences("btnActualActivationThreeValues", 0).edit()
                .putBoolean("secondValConfirmActive", false).putBoolean("thirdValConfirmActive", true).commit();
        inFront("com.google.android.packageinstaller");
        assertEquals(AppBlockPromptActivity.class.getName(), promptWithinTwoTicks().getComponent().getClassName());
    }

    private StatusBarNotification notification(NotificationListenerServices service, String packageName, int id, String text) {
        return notification(service, packageName, id, "Title " + id, text);
    }

    private StatusBarNotification notification(NotificationListenerServices service, String packageName, int id, CharSequence title, String text) {
        Notification notification = new Notification.Builder(app, "channel")
                .setContentTitle(title).setContentText(text).build();
        // Built with this process's uid and user and stamped now, then added to the service's
        // active list, so a cancellation shows up in getActiveNotifications.
        StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, id, null, Process.myUid(), 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis());
        shadowOf(service).addActiveNotification(sbn);
        return sbn;
    }

    @Test
    public void aBlockedNotificationIsCancelledAndStored() {
        String today = setClock(9, 30);
        // 9:30 lies inside 9:0 to 17:0 and notification blocking is on, while launch blocking is
        // off.
        profile("Quiet", true, false, true, "[" + today + "]", "9:0", "17:0");
        NotificationListenerServices service = Robolectric.buildService(NotificationListenerServices.class).create().get();

        service.onNotificationPosted(notification(service, CALCULATOR, 1, "Result"));
        service.onNotificationPosted(notification(service, "com.example.other", 2, "Hi"));

        // Only the calculator notification is cancelled; the other package has no profile, so its
        // notification stays.
        StatusBarNotification[] left = service.getActiveNotifications();
        assertEquals(1, left.length);
        assertEquals("com.example.other", left[0].getPackageName());
        List<AppNotifBlockModel> stored = new ProfileBusiness(app).getNotifBlockedAppList();
        assertEquals(1, stored.size());
        assertEquals(CALCULATOR, stored.get(0).getNotifPkgName());
        assertEquals("Title 1", stored.get(0).getNotifTitle());
        assertEquals("Result", stored.get(0).getNotifText());
        // The stored time reads like "09:30 AM": a two-digit hour and minute, then one word with
        // no spaces.
        assertTrue(stored.get(0).getNotifTime().matches("\\d\\d:\\d\\d \\S+"));
    }

    @Test
    public void notificationsOutsideTheWindowOrWithBlockingOffStay() {
        String today = setClock(18, 0);
        profile("Daytime", true, false, true, "[" + today + "]", "9:0", "17:0");
        profile("Minutes", true, false, true, "[" + today + "]", "9:15", "17:30");
        profile("NotifsAllowed", true, true, false, "[" + today + "]", null, null);
        NotificationListenerServices service = Robolectric.buildService(NotificationListenerServices.class).create().get();
        service.onNotificationPosted(notification(service, CALCULATOR, 1, "Result"));
        assertEquals(1, service.getActiveNotifications().length);
        // With nothing stored, the list comes back null rather than empty.
        assertNull(new ProfileBusiness(app).getNotifBlockedAppList());
    }

    @Test
    public void aWindowOverMidnightBlocksOnBothSidesOfIt() throws Exception {
        install(CALCULATOR, "Calculator");
        // 22:0 to 2:0 ends earlier than it starts, so the window is read as crossing midnight.
        profile("Night", true, true, true, "[1, 2, 3, 4, 5, 6, 7]", "22:0", "2:0");
        NotificationListenerServices service = Robolectric.buildService(NotificationListenerServices.class).create().get();
        setClock(23, 0);
        service.onNotificationPosted(notification(service, CALCULATOR, 1, "Late"));
        // At 23:00 the first notification is cancelled; at 3:00, past the end, the second stays,
        // so one notification is left and its text is "Early".
        setClock(3, 0);
        service.onNotificationPosted(notification(service, CALCULATOR, 2, "Early"));
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals("Early", String.valueOf(service.getActiveNotifications()[0].getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));

        // 1:00 falls on the after-midnight side of the window, so launching is blocked as well.
        setClock(1, 0);
        inFront(CALCULATOR);
        assertEquals(AppBlockPromptActivity.class.getName(), promptWithinTwoTicks().getComponent().getClassName());
    }

    @Test
    public void aStyledTitleIsStoredAndShown() {
        install(CALCULATOR, "Calculator");
        profile("Quiet", true, false, true, "[1, 2, 3, 4, 5, 6, 7]", null, null);
        NotificationListenerServices service = Robolectric.buildService(NotificationListenerServices.class).create().get();
        SpannableString title = new SpannableString("Alice");
        // A bold span on the title checks that the stored title is its plain text.
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
        service.onNotificationPosted(notification(service, CALCULATOR, 1, title, "Hi"));
        assertEquals("Alice", new ProfileBusiness(app).getNotifBlockedAppList().get(0).getNotifTitle());

        MainActivity activity = startMain().get();
        // The notifications screen then shows the same plain title, read from storage.
        open(activity, R.id.nav_notification);
        assertEquals("Alice", text(row(activity.findViewById(R.id.rv_notifications), 0), R.id.tv_notif_title));
    }

    @Test
    public void removingAWhatsAppNotificationWhileAnotherIsActiveBroadcastsItsCode() {
        NotificationListenerServices service = Robolectric.buildService(NotificationListenerServices.class).create().get();
        StatusBarNotification first = notification(service, "com.whatsapp", 1, "a");
        // Two notifications of the same package are active; removing one while the other remains
        // sends the broadcast with that package's code.
        notification(service, "com.whatsapp", 2, "b");
        service.onNotificationRemoved(first);
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.example.notificationblockofthridpartyapp", broadcast.getAction());
        assertEquals(NotificationListenerServices.InterceptedNotificationCode.WHATSAPP_CODE, broadcast.getIntExtra("Notification Code", 0));
    }

    @Test
    public void notificationsScreenShowsTheBlockedOnesAndClearAllEmptiesIt() {
        install(CALCULATOR, "Calculator");
        AppNotifBlockModel blocked = new AppNotifBlockModel();
        blocked.setNotifPkgName(CALCULATOR);
        blocked.setNotifTitle("Result");
        // The text "null" is stored as given, and the row shows it as a single space.
        blocked.setNotifText("null");
        blocked.setNotifTime("09:30 AM");
        new AppBlockDB().addNewBlockedAppNotif(db(), blocked);
        MainActivity activity = startMain().get();
        open(activity, R.id.nav_notification);

        RecyclerView list = activity.findViewById(R.id.rv_notifications);
        View row = row(list, 0);
        assertEquals("Calculator", text(row, R.id.tv_app_name));
        assertEquals("Result", text(row, R.id.tv_notif_title));
        assertEquals(" ", text(row, R.id.tv_notif_text));
        // The row shows the stored time text unchanged.
        assertEquals("09:30 AM", text(row, R.id.tv_notif_date));

        // Clear all empties the adapter at once; reopening the screen then shows the empty view
        // and hides the clear button, which shows that storage was emptied too.
        activity.findViewById(R.id.tv_clear_all_notifs).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        open(activity, R.id.nav_notification);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_notifs_found).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_clear_all_notifs).getVisibility());
    }
}
