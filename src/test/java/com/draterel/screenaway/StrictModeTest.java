/*
 * Drives the strict mode feature through its fragment, help screen, PIN screen and two services,
 * checking results through shared state. That state is the SharedPreferences files
 * "btnActualActivationThreeValues" (three activation flags), "strictModeStatus" (block choices)
 * and "spPIN"/"TEXTspPIN" (PIN stores), plus public statics on StrictModeFragment. The helpers
 * click a row and then fill in the dialog that click opened, so the click must come first. Most
 * tests seed preferences before opening the screen, so it starts in the state under test.
 */
package com.draterel.screenaway;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;


import com.draterel.screenaway.services.PlugInControlReceiver;
import com.draterel.screenaway.services.TimerExpiration;
import com.draterel.screenaway.uis.activities.HelpStricitModeActivity;
import com.draterel.screenaway.uis.activities.MainActivity;
import com.draterel.screenaway.uis.activities.PinCode;
import com.draterel.screenaway.uis.fragments.StrictModeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StrictModeTest extends AppTestBase {

    /**
     * Kept so a test can pause and resume the activity after changing device admin rights, making
     * the screen run its resume path again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Starts the main activity, opens the strict mode drawer item and returns the content root, so
     * later findViewById calls search the fragment's views.
     */
    private View openStrictMode() {
        controller = startMain();
        activity = controller.get();
        open(activity, R.id.nav_strick_mode);
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Reads the same private preference files the app uses, so values written here are what the
     * app code sees, and the reverse.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Marks strict mode as active by setting all three flags true. commit writes before it
     * returns, so later reads in the same test see the values.
     */
    private void activeStrictMode() {
        prefs("btnActualActivationThreeValues").edit().putBoolean("firstValConfirmActive", true)
                .putBoolean("secondValConfirmActive", true).putBoolean("thirdValConfirmActive", true).commit();
    }

    /**
     * Each flag is read with a default of true, so a flag that was removed rather than set false
     * also fails. The two static layouts must already have been assigned by a created fragment, or
     * getVisibility throws.
     */
    private void assertInactive() {
        assertFalse(prefs("btnActualActivationThreeValues").getBoolean("firstValConfirmActive", true));
        assertFalse(prefs("btnActualActivationThreeValues").getBoolean("secondValConfirmActive", true));
        assertFalse(prefs("btnActualActivationThreeValues").getBoolean("thirdValConfirmActive", true));
        assertEquals(View.VISIBLE, StrictModeFragment.llWhileSmNotActive.getVisibility());
        assertEquals(View.GONE, StrictModeFragment.llWhileStrictModeActive.getVisibility());
    }

    private void chooseMethod(View screen, int radioId) {
        screen.findViewById(R.id.ll_deactivation_method).performClick();
        // getLatestDialog returns the most recently shown dialog, which is the one the row click
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rd_btn_group)).check(radioId);
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
    }

    /**
     * Sets the time condition in its dialogue, as the condition row opens it.
     */
    private void setTime(View screen, String amount, int unitRadioId) {
        screen.findViewById(R.id.ll_deactivation_condition).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((EditText) time.findViewById(R.id.et_set_time)).setText(amount);
        ((RadioGroup) time.findViewById(R.id.rd_btn_time_group)).check(unitRadioId);
        time.findViewById(R.id.dialog_time_btn_ok).performClick();
    }

    /**
     * Maps each character to its key by digit - '0'; for example '7' gives index 7, which is
     * R.id.tv_seven. Any non-digit character indexes outside the array and throws. The 500 ms idle
     * lets work posted with a delay of up to that long run after the last key.
     */
    private void typePin(PinCode pinCode, String digits) {
        int[] keys = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six,
                R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        for (char digit : digits.toCharArray()) {
            pinCode.findViewById(keys[digit - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void setupWithRightsTimeAndABlockActivatesStrictMode() {
        View screen = openStrictMode();
        // The help icon only starts an intent, so the help activity is built by hand from that
        // intent to go on with the flow.
        screen.findViewById(R.id.iv_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpStricitModeActivity.class.getName(), help.getComponent().getClassName());
        HelpStricitModeActivity helpScreen = Robolectric.buildActivity(HelpStricitModeActivity.class, help).setup().get();
        helpScreen.findViewById(R.id.btn_activation).performClick();
        // Activating with no box checked shows a toast and leaves the help screen open; checking
        // one box then lets it finish and store DeviceSettingBlock as true.
        assertEquals("Checked any One or Both Option to activation", ShadowToast.getTextOfLatestToast());
        assertFalse(helpScreen.isFinishing());
        helpScreen.findViewById(R.id.cb_device_setting_block).performClick();
        helpScreen.findViewById(R.id.btn_activation).performClick();
        assertTrue(helpScreen.isFinishing());
        assertTrue(prefs("strictModeStatus").getBoolean("DeviceSettingBlock", false));

        screen.findViewById(R.id.ll_rights).performClick();
        Intent rights = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, rights.getAction());
        ComponentName admin = rights.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(DemoDeviceAdmin.class.getName(), admin.getClassName());
        // The system dialog for admin rights never appears under Robolectric, so the shadow marks
        // the requested component active, just as a user granting rights would.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);

        chooseMethod(screen, R.id.rd_btn_time_expiration);
        assertEquals("Time Expiration", text(screen, R.id.tv_set_method_name));
        screen.findViewById(R.id.ll_deactivation_condition).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((EditText) time.findViewById(R.id.et_set_time)).setText("");
        time.findViewById(R.id.dialog_time_btn_ok).performClick();
        assertEquals("Enter a Value in field!", ShadowToast.getTextOfLatestToast());
        setTime(screen, "2", R.id.rd_btn_hours);
        // 2 hours gives 2 × 60 × 60 × 1000 = 7,200,000 ms, stored in the static the timer service
        // reads.
        assertEquals(7200000, StrictModeFragment.expirationTimePassToService);
        assertEquals("2 h", text(screen, R.id.tv_condition_to_stop));

        // The rights label is asserted only after this pause and resume, so the test depends on
        // the screen refreshing it during that cycle.
        controller.pause().resume();
        assertEquals("Device Administrator rights set", text(screen, R.id.tv_right_active_or_not));
        screen.findViewById(R.id.btn_actual_activation).performClick();
        assertTrue(prefs("btnActualActivationThreeValues").getBoolean("firstValConfirmActive", false));
        assertTrue(prefs("btnActualActivationThreeValues").getBoolean("secondValConfirmActive", false));
        // With the time method the third flag stays false; it is read with a default of true, so a
        // missing key would also fail.
        assertFalse(prefs("btnActualActivationThreeValues").getBoolean("thirdValConfirmActive", true));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_while_strictmode_active).getVisibility());
        assertTrue(startedServices().contains(TimerExpiration.class.getName()));
    }

    @Test
    public void activateWorksWhenTheConditionIsSetWhileTheRightsAreHeld() {
        // Here rights and a block choice exist before the screen is made, so activation must
        // succeed without the pause and resume used in the test above.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, DemoDeviceAdmin.class));
        prefs("strictModeStatus").edit().putBoolean("DeviceSettingBlock", true).commit();
        View screen = openStrictMode();
        chooseMethod(screen, R.id.rd_btn_time_expiration);
        setTime(screen, "1", R.id.rd_btn_minute);
        screen.findViewById(R.id.btn_actual_activation).performClick();
        assertTrue(prefs("btnActualActivationThreeValues").getBoolean("firstValConfirmActive", false));
        assertTrue(startedServices().contains(TimerExpiration.class.getName()));
    }

    @Test
    public void eachMethodLeadsToItsConditionAndChargerStartsItsService() {
        View screen = openStrictMode();
        screen.findViewById(R.id.ll_deactivation_method).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rd_btn_group)).clearCheck();
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals("Select Atleast One", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();

        chooseMethod(screen, R.id.rd_btn_pin_code);
        screen.findViewById(R.id.ll_deactivation_condition).performClick();
        // Once the PIN method is chosen, the condition row starts the PinCode activity instead of
        // opening the time dialog.
        assertEquals(PinCode.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A block choice is written directly instead of going through the help screen.
        prefs("strictModeStatus").edit().putBoolean("AppUinstallBlock", true).commit();
        chooseMethod(screen, R.id.rd_btn_charger_connection);
        assertEquals("Deactivate by connecting a charger", text(screen, R.id.tv_condition_to_stop));
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, DemoDeviceAdmin.class));
        // Rights granted after the screen was made are picked up through a pause and resume before
        // activation.
        controller.pause().resume();
        screen.findViewById(R.id.btn_actual_activation).performClick();
        assertTrue(prefs("btnActualActivationThreeValues").getBoolean("thirdValConfirmActive", false));
        assertTrue(startedServices().contains(PlugInControlReceiver.class.getName()));

        // Clicking the rights row while rights are held removes them, and the label returns to its
        // request text.
        screen.findViewById(R.id.ll_rights).performClick();
        assertFalse(((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .isAdminActive(new ComponentName(app, DemoDeviceAdmin.class)));
        assertEquals("Allow Device Administrator rights for AppBlock", text(screen, R.id.tv_right_active_or_not));
    }

    @Test
    public void deactivateWithoutAPinEndsStrictModeAndWithOneAsksForIt() {
        // Strict mode and a block are seeded before the screen opens, so the screen starts in its
        // active layout.
        activeStrictMode();
        prefs("strictModeStatus").edit().putBoolean("DeviceSettingBlock", true).commit();
        View screen = openStrictMode();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_while_strictmode_active).getVisibility());
        screen.findViewById(R.id.btn_deactivation).performClick();
        // Without a stored PIN, deactivation stops the timer service, clears the block choice and
        // returns every flag and layout to the inactive state.
        assertEquals(TimerExpiration.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs("strictModeStatus").getBoolean("DeviceSettingBlock", true));
        assertInactive();

        // Once a PIN is stored in TEXTspPIN, the same button starts PinCode with isitdeactivebtn
        // set to true instead of deactivating at once.
        prefs("TEXTspPIN").edit().putString("TEXTpin", "1234").commit();
        screen.findViewById(R.id.btn_deactivation).performClick();
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinCode.class.getName(), pin.getComponent().getClassName());
        assertTrue(pin.getBooleanExtra("isitdeactivebtn", false));
    }

    @Test
    public void deactivateStopsTheChargerWatchSoPowerNoLongerEndsALaterStrictMode() {
        activeStrictMode();
        // The charger service is created first, so deactivation has a running watcher to stop.
        ServiceController<PlugInControlReceiver> charger = Robolectric.buildService(PlugInControlReceiver.class).create();
        openStrictMode().findViewById(R.id.btn_deactivation).performClick();
        List<String> stopped = new ArrayList<>();
        // getNextStoppedService returns null once the queue is empty. All stopped services are
        // collected because deactivation may stop more than one.
        for (Intent intent = shadowOf(app).getNextStoppedService(); intent != null; intent = shadowOf(app).getNextStoppedService()) {
            stopped.add(intent.getComponent().getClassName());
        }
        assertTrue(stopped.contains(PlugInControlReceiver.class.getName()));
        // The service is destroyed as the system would after the stop. The later power broadcast
        // then checks that no leftover receiver still ends strict mode.
        charger.destroy();

        prefs("spPIN").edit().putString("pin", "1234").commit();
        activeStrictMode();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        // The first flag must still be true after power is connected, since no watcher should
        // remain active.
        assertTrue(prefs("btnActualActivationThreeValues").getBoolean("firstValConfirmActive", false));
    }

    @Test
    public void aPinIsStoredOnlyWhenTheConfirmationMatches() {
        PinCode pinCode = Robolectric.buildActivity(PinCode.class).setup().get();
        // Eight digits are a four-digit PIN and its confirmation. 1234 against 5678 does not
        // match, so nothing is stored and the default "" comes back.
        typePin(pinCode, "12345678");
        assertEquals("PIN Code Doesn't Match", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs("spPIN").getString("pin", ""));

        pinCode = Robolectric.buildActivity(PinCode.class).setup().get();
        // 2468 entered twice matches, so 2468 is stored and the screen finishes.
        typePin(pinCode, "24682468");
        assertEquals("PIN Code Matches Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("2468", prefs("spPIN").getString("pin", ""));
        assertTrue(pinCode.isFinishing());
    }

    @Test
    public void theRightPinDeactivatesAndAWrongOneMayBeRetried() {
        prefs("spPIN").edit().putString("pin", "1234").commit();
        prefs("TEXTspPIN").edit().putString("TEXTpin", "1234").commit();
        activeStrictMode();
        openStrictMode();
        // The isitdeactivebtn extra puts PinCode in checking mode, so its heading asks for the
        // existing PIN.
        Intent intent = new Intent(app, PinCode.class).putExtra("isitdeactivebtn", true);
        PinCode pinCode = Robolectric.buildActivity(PinCode.class, intent).setup().get();
        assertEquals("Enter your 4-digit PIN code..", text(pinCode.findViewById(android.R.id.content), R.id.tv_pin_hdng_todo));

        // A wrong PIN keeps strict mode active and empties the first PIN field so entry can start
        // again.
        typePin(pinCode, "9999");
        assertEquals("Wrong PIN!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("btnActualActivationThreeValues").getBoolean("firstValConfirmActive", false));
        assertEquals("", ((TextView) pinCode.findViewById(R.id.tv_first_pin)).getText().toString());

        typePin(pinCode, "1234");
        assertInactive();
        // Read with a default of null, so these pass only if the key still exists with the value
        // "" rather than being removed.
        assertEquals("", prefs("spPIN").getString("pin", null));
        assertEquals("", prefs("TEXTspPIN").getString("TEXTpin", null));
        assertTrue(pinCode.isFinishing());
    }

    @Test
    public void theTimerCountsDownAndEndsStrictMode() {
        activeStrictMode();
        openStrictMode();
        // The duration is set on the static before the service is created, so the countdown starts
        // from 3 s.
        StrictModeFragment.expirationTimePassToService = 3000;
        Robolectric.buildService(TimerExpiration.class).create();
        // After 1.1 s of looper time at least one countdown broadcast has been sent. The remaining
        // time must be above 0 and at most 3000 ms, and strict mode is still active.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent tick = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(TimerExpiration.COUNTDOWN_BR, tick.getAction());
        assertTrue(tick.getLongExtra("countdown", 0) <= 3000 && tick.getLongExtra("countdown", 0) > 0);
        assertTrue(prefs("btnActualActivationThreeValues").getBoolean("firstValConfirmActive", false));
        // A further 3 s brings the total to 4.1 s, past the 3 s duration, so the timer must have
        // ended strict mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertInactive();
    }

    @Test
    public void aTimeOfTwentyFiveDaysCountsDown() {
        activeStrictMode();
        View screen = openStrictMode();
        chooseMethod(screen, R.id.rd_btn_time_expiration);
        setTime(screen, "25", R.id.rd_btn_days);
        // 25 days is 2,160,000,000 ms, above the int maximum of 2,147,483,647. The expected value
        // uses 25L so it is computed in long arithmetic; in int it would wrap to -2,134,967,296.
        assertEquals(25L * 24 * 60 * 60 * 1000, StrictModeFragment.expirationTimePassToService);
        Robolectric.buildService(TimerExpiration.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After 1.1 s the flag must still be true, so a duration this large counts down rather
        // than ending at once.
        assertTrue(prefs("btnActualActivationThreeValues").getBoolean("firstValConfirmActive", false));
    }

    @Test
    public void withTheScreenNotMadeTheChargerAndTheTimerStillEndStrictMode() {
        // Nulling the static layouts reproduces a state with no strict mode screen made. Both
        // services must then still clear the flags without needing those views.
        StrictModeFragment.llWhileSmNotActive = null;
        StrictModeFragment.llWhileStrictModeActive = null;
        activeStrictMode();
        Robolectric.buildService(PlugInControlReceiver.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertFalse(prefs("btnActualActivationThreeValues").getBoolean("firstValConfirmActive", true));

        activeStrictMode();
        // A 1 s duration with 2 s of idle time ensures the countdown finishes within this test.
        StrictModeFragment.expirationTimePassToService = 1000;
        Robolectric.buildService(TimerExpiration.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(prefs("btnActualActivationThreeValues").getBoolean("firstValConfirmActive", true));
    }

    @Test
    public void helpChoicesMadeBeforeTheScreenIsMadeAgainAreKept() {
        ActivityController<HelpStricitModeActivity> help = Robolectric.buildActivity(HelpStricitModeActivity.class).setup();
        // The choice is made, then the activity is recreated as on a configuration change.
        // Activation afterwards must still save AppUinstallBlock.
        help.get().findViewById(R.id.cb_app_uninstall_block).performClick();
        help.recreate();
        help.get().findViewById(R.id.btn_activation).performClick();
        assertTrue(help.get().isFinishing());
        assertTrue(prefs("strictModeStatus").getBoolean("AppUinstallBlock", false));
    }

    @Test
    public void connectingAChargerEndsStrictMode() {
        activeStrictMode();
        openStrictMode();
        // The charger service must exist before the broadcast is sent, and idle lets the receiver
        // run before the state is checked.
        Robolectric.buildService(PlugInControlReceiver.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertInactive();
    }
}
