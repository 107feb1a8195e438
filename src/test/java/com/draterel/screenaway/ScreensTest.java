/*
 * Checks the rest of the app's screens under Robolectric: the start-up chain of access requests
 * that ends in starting AppCheckerService, repeated storage permission requests, the ad banner,
 * the premium, settings, about and notification screens, and a few standalone activities and
 * dialogues. App-op modes and PackageManager rationale flags are set through shadows before or
 * during a test, and the activity's recorded intents and permission requests are read back to see
 * what it asked for. The static subscription flags in PremiumFragment and PremiumPurchaseActivity
 * decide what the banner shows.
 */
package com.draterel.screenaway;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.services.AppCheckerService;
import com.draterel.screenaway.uis.activities.FeaturesListActivity;
import com.draterel.screenaway.uis.activities.MainActivity;
import com.draterel.screenaway.uis.activities.PremiumPurchaseActivity;
import com.draterel.screenaway.uis.activities.WilldltHelpStrictModeActivity;
import com.draterel.screenaway.uis.dialogues.ProfileCreationConditionallyDialogue;
import com.draterel.screenaway.uis.fragments.NotificationFragment;
import com.draterel.screenaway.uis.fragments.PremiumFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    /**
     * Sets the mode the shadow AppOpsManager reports for this operation, for this process's uid
     * and this app's package, which is how the access checks are made to pass or fail.
     */
    private void allow(String op, int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(op, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * The intent of the settings screen with this action that the activity opened for a result.
     */
    private static Intent openedForResult(MainActivity activity, String action) {
        // Drains every intent started for a result and keeps the last one whose action matches, so
        // earlier intents in the queue cannot hide it; it returns null when none match, and the
        // drained intents cannot be read again.
        Intent found = null;
        for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult(); started != null;
             started = shadowOf(activity).getNextStartedActivityForResult()) {
            if (action.equals(started.intent.getAction())) {
                found = started.intent;
            }
        }
        return found;
    }

    @Test
    public void startAsksForAccessAndStartsTheCheckerOnceAllowed() {
        // Both operations are denied up front, so start-up must stop at the first settings screen.
        allow(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ERRORED);
        allow(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ERRORED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent writeSettings = openedForResult(activity, Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The write-settings screen is opened for this package only, through its package URI.
        assertEquals("package:" + app.getPackageName(), writeSettings.getDataString());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // While any access is missing, the checker service must not start.
        assertFalse(startedServices().contains(AppCheckerService.class.getName()));

        allow(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED);
        // The result comes back cancelled, yet the flow still moves on, so the next step depends
        // on the op mode checked again, not on the result code.
        shadowOf(activity).receiveResult(writeSettings, Activity.RESULT_CANCELED, null);
        Intent usage = openedForResult(activity, Settings.ACTION_USAGE_ACCESS_SETTINGS);
        assertNotNull(usage);
        assertFalse(startedServices().contains(AppCheckerService.class.getName()));

        allow(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(usage, Activity.RESULT_CANCELED, null);
        // Once both operations are allowed, returning from usage access starts the checker
        // service.
        assertTrue(startedServices().contains(AppCheckerService.class.getName()));
    }

    @Test
    public void aDeniedStorageRequestIsMadeAgainOnlyWhileTheSystemWouldAsk() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int code = MainActivity.PERMISSION_REQUEST_CODE_EXTERNAL_STORAGE_WRITING;
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // With a rationale flagged, a denial must lead to a new request, which shows up as a
        // different request object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        activity.onRequestPermissionsResult(code, storage, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, second);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
        // Without a rationale the denial is final and no further request is recorded.
        activity.onRequestPermissionsResult(code, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(second, shadowOf(activity).getLastRequestedPermission());

        // An empty result and a result for the write-settings request code are both ignored, so no
        // request follows either.
        activity.onRequestPermissionsResult(code, new String[0], new int[0]);
        activity.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE_MANAGE_WRITE_SETTING, new String[0], new int[0]);
        assertSame(second, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void theBannerShowsUnpaidAndHidesOnceAdsAreRemoved() {
        // Ad removal is unpaid at first, so the banner is visible.
        View banner = startMain().get().findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The flag is static and is read when the screen starts, so a second start is needed to
        // see the banner hidden.
        PremiumFragment.mSubscribedRemoveAds = true;
        banner = startMain().get().findViewById(R.id.ad_view);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void premiumScreensOpenAndTheAppStaysUnpaid() {
        MainActivity activity = startMain().get();
        open(activity, R.id.nav_premium);
        assertTrue(currentFragment(activity) instanceof PremiumFragment);
        assertNotNull(Robolectric.buildActivity(PremiumPurchaseActivity.class).setup().get().findViewById(R.id.rv_profiles));
        // Opening the premium screens must leave every subscription flag in both classes false, so
        // viewing an offer grants nothing.
        assertFalse(PremiumFragment.mSubscribedUnlimitedProfiles || PremiumFragment.mSubscribedRemoveAds
                || PremiumFragment.mSubscribedUnlimitedApps || PremiumPurchaseActivity.mASubscribedUnlimitedProfiles
                || PremiumPurchaseActivity.mASubscribedRemoveAds || PremiumPurchaseActivity.mASubscribedUnlimitedApps);
    }

    @Test
    public void settingsOpenNotificationAccessDeviceAdminAndTheBlockScreenMessage() {
        MainActivity activity = startMain().get();
        open(activity, R.id.nav_settings);
        activity.findViewById(R.id.notification_access).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        CheckBox rights = activity.findViewById(R.id.cb_right);
        rights.setChecked(true);
        // Ticking the device-admin box opens the device admin settings; unticking shows a toast
        // and starts nothing.
        assertEquals("com.android.settings.DeviceAdminSettings", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rights.setChecked(false);
        assertEquals("uncheck", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.block_screen).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ResolveInfo security = new ResolveInfo();
        security.activityInfo = new ActivityInfo();
        security.activityInfo.packageName = "com.android.settings";
        security.activityInfo.name = "com.android.settings.SecuritySettings";
        // With activity checking on, only intents that resolve can be started; the security
        // settings action is made to resolve, and ticking the box now lands there instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SECURITY_SETTINGS), security);
        shadowOf(app).checkActivities(true);
        rights.setChecked(true);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aboutContactOpensAMailLink() {
        MainActivity activity = startMain().get();
        open(activity, R.id.nav_about);
        activity.findViewById(R.id.tv_contact_us).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // The contact link opens a mail address through a VIEW intent with the mailto scheme.
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void theOtherScreensAndDialoguesOpen() {
        assertNotNull(Robolectric.buildActivity(FeaturesListActivity.class).setup().get().findViewById(android.R.id.content));
        // Each activity is only checked to start up and show its expected view.
        assertNotNull(Robolectric.buildActivity(WilldltHelpStrictModeActivity.class).setup().get().findViewById(R.id.btn_activation));
        assertNotNull(Robolectric.buildActivity(com.belvaria.screenaway.HelpStrictModeActivity.class).setup().get().findViewById(R.id.btn_activation));

        MainActivity activity = startMain().get();
        new ProfileBusiness(activity).getProfileCreationConditionallyDialogue();
        ProfileCreationConditionallyDialogue dimmed = shown(ProfileCreationConditionallyDialogue.class);
        assertTrue(dimmed.isShowing());
        // A tap on the top layout of this dialogue closes it.
        dimmed.findViewById(R.id.rl_top_layout).performClick();
        assertFalse(dimmed.isShowing());

        open(activity, R.id.nav_notification);
        ((NotificationFragment) currentFragment(activity)).ClearNotifications();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Clear notifications", shadowOf(confirm).getTitle().toString());
    }
}
