/*
 * Exercises the profile screens of MainActivity under Robolectric, starting from three seeded
 * profiles whose order the assertions fix as Work, Evening, Weekend. Private helpers seed rows
 * through AppBlockDB, read them back, open a row's editor dialogue, drive its time picker and fire
 * popup menu items, so each test can act on a view and then check both the stored row and the
 * rebuilt list. Several tests set the static PremiumFragment subscription flags before acting, and
 * those flags decide whether creating a profile or blocking a fourth app is allowed.
 */
package com.draterel.screenaway;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.ProfilesModel;
import com.draterel.screenaway.uis.activities.AppBlockPurchaseActivity;
import com.draterel.screenaway.uis.activities.MainActivity;
import com.draterel.screenaway.uis.activities.PremiumPurchaseActivity;
import com.draterel.screenaway.uis.custom_views.TimePickerLibrary;
import com.draterel.screenaway.uis.dialogues.InstalledApplicationDialogue;
import com.draterel.screenaway.uis.dialogues.ProfileCreationDialogue;
import com.draterel.screenaway.uis.fragments.PremiumFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfilesTest extends AppTestBase {

    /**
     * Stores the package as a marked entry in the named profile's block list, the same state that
     * ticking it in the installed-apps dialogue produces.
     */
    private void block(String packageName, String profileName) {
        AppDetailsModel model = new AppDetailsModel();
        model.setAppName(packageName);
        model.setIsMarked(1);
        model.setProfileName(profileName);
        new AppBlockDB().addAppInBlockList(db(), model);
    }

    /**
     * Reads the profile back through AppBlockDB, so assertions see what was written to the
     * database rather than what the open dialogue holds.
     */
    private ProfilesModel stored(String profileName) {
        return new AppBlockDB().getProfileByName(db(), new ProfileBusiness(app), profileName);
    }

    /**
     * Taps the top layout of the list row at this position, which opens that profile's editor, and
     * returns the dialogue that is then showing.
     */
    private ProfileCreationDialogue openProfile(MainActivity activity, int position) {
        row(activity.findViewById(R.id.rv_profiles), position).findViewById(R.id.ll_top_layout).performClick();
        return shown(ProfileCreationDialogue.class);
    }

    /**
     * Picks the hours in the time picker that the dialogue's time button opens, then taps OK.
     */
    private static void pickHours(MainActivity activity, ProfileCreationDialogue dialogue, int startHour, int startMinute, int endHour, int endMinute) {
        // Opening the picker commits a fragment transaction; the pending transactions are run
        // before the lookup so the picker fragment and its dialog already exist.
        dialogue.findViewById(R.id.btn_time_picker).performClick();
        activity.getFragmentManager().executePendingTransactions();
        // The picker fragment is found by the tag it is shown under, and its dialog holds separate
        // start and end TimePickers.
        Dialog picker = ((TimePickerLibrary) activity.getFragmentManager().findFragmentByTag("")).getDialog();
        ((TimePicker) picker.findViewById(R.id.tp_start_time)).setCurrentHour(startHour);
        ((TimePicker) picker.findViewById(R.id.tp_start_time)).setCurrentMinute(startMinute);
        ((TimePicker) picker.findViewById(R.id.tp_end_time)).setCurrentHour(endHour);
        ((TimePicker) picker.findViewById(R.id.tp_end_time)).setCurrentMinute(endMinute);
        // Only the OK tap hands the picked times back to the editor, which then labels and stores
        // them.
        picker.findViewById(R.id.btn_time_ok).performClick();
    }

    private ProfileCreationDialogue createProfile(MainActivity activity, String name) {
        // Set first because, while this flag is false, tapping create opens the purchase offer
        // instead of the editor.
        PremiumFragment.mSubscribedUnlimitedProfiles = true;
        activity.findViewById(R.id.btn_create_new_profile).performClick();
        ProfileCreationDialogue dialogue = shown(ProfileCreationDialogue.class);
        ((EditText) dialogue.findViewById(R.id.e_toolbar_heading)).setText(name);
        return dialogue;
    }

    /**
     * Reads the raw days column as text, such as "[2]" or "[]", which the parsed days list would
     * hide; the profile must exist, because the cursor is read with no check that moveToFirst
     * found a row.
     */
    private String storedDays(String profileName) {
        // Try-with-resources closes the cursor even when an assertion or read throws.
        try (Cursor cursor = db().execQuery("SELECT days FROM table_profiles WHERE profile_name = ?", new String[]{profileName})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /**
     * Calls the click listener of the latest popup menu directly with the chosen item, as a real
     * tap would, then idles so any work posted by the handler has run before the test checks.
     */
    private static void choose(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void listShowsEachProfileWithStatusDaysAndBlockedApps() {
        // Days are stored as a bracketed list of day numbers; "[1, 3]" is expected to render as
        // "Mon ,Wed ", each label followed by " ,", with no separator after the last.
        new AppBlockDB().updateProfileDays(db(), "[1, 3]", "Work");
        new AppBlockDB().setProfileStatusByProfileName(db(), 1, "Work");
        block(app.getPackageName(), "Work");
        RecyclerView list = startMain().get().findViewById(R.id.rv_profiles);

        // Work is both ON and blocking one app, so its icon list shows one entry and the
        // select-an-application hint is hidden.
        View work = row(list, 0);
        assertEquals("Work", text(work, R.id.tv_profile_name));
        assertEquals("ON", text(work, R.id.tv_profile_status));
        assertEquals("Mon ,Wed ", text(work, R.id.tv_days));
        RecyclerView icons = work.findViewById(R.id.rv_blocked_applications);
        assertEquals(View.VISIBLE, icons.getVisibility());
        assertEquals(1, icons.getAdapter().getItemCount());
        assertEquals(View.GONE, work.findViewById(R.id.tv_select_application_text).getVisibility());

        // Evening was left untouched, so it reads OFF and shows the hint because it blocks
        // nothing.
        View evening = row(list, 1);
        assertEquals("OFF", text(evening, R.id.tv_profile_status));
        assertEquals(View.VISIBLE, evening.findViewById(R.id.tv_select_application_text).getVisibility());
    }

    @Test
    public void unpaidCreateOpensTheOffer() {
        // No subscription flag is set here, so create must start the purchase offer and show no
        // editor.
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.btn_create_new_profile).performClick();
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppBlockPurchaseActivity.class.getName(), offer.getComponent().getClassName());
        assertNull(shown(ProfileCreationDialogue.class));

        // The offer is built from the intent that was captured, so it starts exactly as the main
        // screen asked it to.
        AppBlockPurchaseActivity purchase = Robolectric.buildActivity(AppBlockPurchaseActivity.class, offer).setup().get();
        purchase.findViewById(R.id.btn_unlock).performClick();
        assertEquals(PremiumPurchaseActivity.class.getName(), shadowOf(purchase).getNextStartedActivity().getComponent().getClassName());
        purchase.findViewById(R.id.btn_now).performClick();
        // The "now" button closes the offer without opening anything else.
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void paidCreateSavesTheTypedProfileWithItsDays() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        ProfileCreationDialogue dialogue = createProfile(activity, "Gym");
        dialogue.findViewById(R.id.btn_monday).performClick();
        dialogue.findViewById(R.id.btn_wednesday).performClick();
        // The new profile is only saved when the editor is dismissed.
        dialogue.dismiss();
        idle();

        assertEquals(Arrays.asList("1", "3"), stored("Gym").getDaysList());
        // Saving a new profile starts MainActivity again, which is checked here instead of a
        // rebuilt list.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming makes the screen reload its list, which now holds the three seeded
        // profiles plus Gym at index 3.
        controller.pause().resume();
        RecyclerView list = activity.findViewById(R.id.rv_profiles);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Gym", text(row(list, 3), R.id.tv_profile_name));
        assertEquals("Mon ,Wed ", text(row(list, 3), R.id.tv_days));
    }

    @Test
    public void hoursPickedForANewProfileShowAndAreStoredWithIt() {
        MainActivity activity = startMain().get();
        ProfileCreationDialogue dialogue = createProfile(activity, "Gym");
        pickHours(activity, dialogue, 6, 0, 8, 30);
        // Both picked times are shown in 12-hour form with zero padding, such as 6 and 0 becoming
        // "06:00 AM".
        assertEquals("06:00 AM", text(dialogue.findViewById(android.R.id.content), R.id.tv_start_time));
        assertEquals("08:30 AM", text(dialogue.findViewById(android.R.id.content), R.id.tv_end_time));
        assertEquals(View.VISIBLE, dialogue.findViewById(R.id.circulare_time_range).getVisibility());
        dialogue.dismiss();
        idle();
        // Stored times keep hour and minute without padding, so 6:00 is saved as "6:0" and 8:30 as
        // "8:30".
        assertEquals("6:0", stored("Gym").getProfileStartTime());
        assertEquals("8:30", stored("Gym").getProfileEndTime());
    }

    @Test
    public void aNewProfileStartsEnabledAndOpensItsEditor() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        createProfile(activity, "Gym").dismiss();
        idle();
        // A created profile is saved as enabled without any extra step.
        assertTrue(stored("Gym").isProfileEnabled());
        controller.pause().resume();
        assertTrue(openProfile(activity, 3).isShowing());
        // Opening an enabled profile leaves the bottom status panel hidden; that panel appears
        // only for a disabled profile.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom_profile_status).getVisibility());
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSaved() {
        PremiumFragment.mSubscribedUnlimitedProfiles = true;
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.btn_create_new_profile).performClick();
        // Dismissing with no name typed takes the save path that refuses an empty name.
        shown(ProfileCreationDialogue.class).dismiss();
        idle();
        assertEquals("Profile Name can't be empty", ShadowToast.getTextOfLatestToast());
        // The refusal leaves only the three seeded profiles.
        assertEquals(3, new ProfileBusiness(app).getProfilesList().size());
    }

    @Test
    public void editingStoresDaysHoursAndSwitchesAndReopeningShowsThem() {
        MainActivity activity = startMain().get();
        ProfileCreationDialogue dialogue = openProfile(activity, 0);
        // Day taps are saved at once, without waiting for dismiss; Friday is tapped twice, which
        // toggles it on and off again, leaving days 1 and 3.
        dialogue.findViewById(R.id.btn_monday).performClick();
        dialogue.findViewById(R.id.btn_wednesday).performClick();
        dialogue.findViewById(R.id.btn_friday).performClick();
        dialogue.findViewById(R.id.btn_friday).performClick();
        assertEquals(Arrays.asList("1", "3"), stored("Work").getDaysList());

        // 17:30 is stored as "17:30" but shown as "05:30 PM", and 9:05 is stored as "9:5" but
        // shown as "09:05 AM".
        pickHours(activity, dialogue, 9, 5, 17, 30);
        assertEquals("9:5", stored("Work").getProfileStartTime());
        assertEquals("17:30", stored("Work").getProfileEndTime());
        assertEquals("09:05 AM", text(dialogue.findViewById(android.R.id.content), R.id.tv_start_time));
        assertEquals("05:30 PM", text(dialogue.findViewById(android.R.id.content), R.id.tv_end_time));
        assertEquals(View.VISIBLE, dialogue.findViewById(R.id.circulare_time_range).getVisibility());

        // Each switch tap is saved at once; the notification switch is tapped twice, so it ends
        // false while the app-launch switch stays true.
        dialogue.findViewById(R.id.switch_appblock).performClick();
        dialogue.findViewById(R.id.switch_notif_block).performClick();
        assertTrue(stored("Work").getIsAllowAppLaunch());
        assertTrue(stored("Work").getIsAllowNotification());
        dialogue.findViewById(R.id.switch_notif_block).performClick();
        assertFalse(stored("Work").getIsAllowNotification());
        dialogue.dismiss();

        // A fresh editor on the same row has to show the saved switch states and start time,
        // proving they come back from storage.
        ProfileCreationDialogue reopened = openProfile(activity, 0);
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.switch_appblock)).isChecked());
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.switch_notif_block)).isChecked());
        assertEquals("09:05 AM", ((TextView) reopened.findViewById(R.id.tv_start_time)).getText().toString());
    }

    @Test
    public void aProfileWithNoDaysListsNoneAndTheNextTapStoresOnlyIt() {
        MainActivity activity = startMain().get();
        RecyclerView list = activity.findViewById(R.id.rv_profiles);
        ProfileCreationDialogue dialogue = openProfile(activity, 0);
        // Work starts with no days, so one Monday tap gives a list reading "Mon ".
        dialogue.findViewById(R.id.btn_monday).performClick();
        dialogue.dismiss();
        assertEquals("Mon ", text(row(list, 0), R.id.tv_days));

        dialogue = openProfile(activity, 0);
        // Tapping Monday again removes the only day; the column then holds "[]" and the list row
        // shows an empty string rather than a placeholder.
        dialogue.findViewById(R.id.btn_monday).performClick();
        dialogue.dismiss();
        assertEquals("[]", storedDays("Work"));
        assertEquals("", text(row(list, 0), R.id.tv_days));

        // From that empty list one Tuesday tap stores just "[2]", with no earlier day left behind.
        openProfile(activity, 0).findViewById(R.id.btn_tuesday).performClick();
        assertEquals("[2]", storedDays("Work"));
    }

    @Test
    public void removingAnAppFromOneProfileLeavesItInTheOthers() {
        install("com.example.calculator", "Calculator");
        install("com.example.camera", "Camera");
        // The same two apps are blocked in two profiles so the test can show that removal is
        // limited to one of them.
        for (String profileName : Arrays.asList("Work", "Evening")) {
            block("com.example.calculator", profileName);
            block("com.example.camera", profileName);
        }
        ProfileCreationDialogue work = openProfile(startMain().get(), 0);
        work.findViewById(R.id.btn_show_installed_applications).performClick();
        InstalledApplicationDialogue apps = shown(InstalledApplicationDialogue.class);
        ((EditText) apps.findViewById(R.id.et_search_bar)).setText("Calculator");
        row(apps.findViewById(R.id.rv_installed_applications), 0).findViewById(R.id.iv_check_box_installed_application).performClick();
        // Only the Work entry is gone; Evening still blocks the same package.
        assertFalse(new AppBlockDB().checkIfAppIsListedInBlockList(db(), "com.example.calculator", "Work"));
        assertTrue(new AppBlockDB().checkIfAppIsListedInBlockList(db(), "com.example.calculator", "Evening"));
        apps.dismiss();

        // With Calculator removed, Camera is the first blocked app left in Work's editor.
        RecyclerView blocked = work.findViewById(R.id.rv_blocked_applications);
        assertEquals("Camera", text(row(blocked, 0), R.id.tv_app_name));
        // Removing from the row's popup menu also touches only the open profile.
        row(blocked, 0).findViewById(R.id.iv_menu_dot_blocked_application).performClick();
        choose(R.id.menu_remove);
        assertFalse(new AppBlockDB().checkIfAppIsListedInBlockList(db(), "com.example.camera", "Work"));
        assertTrue(new AppBlockDB().checkIfAppIsListedInBlockList(db(), "com.example.camera", "Evening"));
    }

    @Test
    public void choosingAppsStoresThemForTheProfileAndRemoveUnblocks() {
        install("com.example.calculator", "Calculator");
        install("com.example.camera", "Camera");
        ProfileCreationDialogue profile = openProfile(startMain().get(), 0);
        profile.findViewById(R.id.btn_show_installed_applications).performClick();
        InstalledApplicationDialogue apps = shown(InstalledApplicationDialogue.class);
        RecyclerView installed = apps.findViewById(R.id.rv_installed_applications);
        // Kept so the unfiltered count can be compared after the search is cleared.
        int all = installed.getAdapter().getItemCount();
        assertTrue(all >= 3);

        EditText search = apps.findViewById(R.id.et_search_bar);
        // The search is expected to ignore case, since "CAL" finds the one app named "Calculator".
        search.setText("CAL");
        assertEquals(1, installed.getAdapter().getItemCount());
        assertEquals("Calculator", text(row(installed, 0), R.id.tv_app_name));
        // Each tap on the box toggles blocking for the open profile: the first adds Calculator to
        // Work, the second removes it, the third adds it again so it stays blocked.
        row(installed, 0).findViewById(R.id.iv_check_box_installed_application).performClick();
        assertTrue(new AppBlockDB().checkIfAppIsListedInBlockList(db(), "com.example.calculator", "Work"));
        row(installed, 0).findViewById(R.id.iv_check_box_installed_application).performClick();
        assertFalse(new AppBlockDB().checkIfAppIsListedInBlockList(db(), "com.example.calculator", "Work"));
        row(installed, 0).findViewById(R.id.iv_check_box_installed_application).performClick();
        // Clearing the search restores every installed app.
        search.setText("");
        assertEquals(all, installed.getAdapter().getItemCount());
        apps.dismiss();

        RecyclerView blocked = profile.findViewById(R.id.rv_blocked_applications);
        assertEquals(1, blocked.getAdapter().getItemCount());
        assertEquals("Calculator", text(row(blocked, 0), R.id.tv_app_name));
        row(blocked, 0).findViewById(R.id.iv_menu_dot_blocked_application).performClick();
        choose(R.id.menu_remove);
        // This check takes no profile name, so it finds the package in no profile at all after the
        // menu removal.
        assertFalse(new AppBlockDB().checkIfAppIsListedInBlockList(db(), "com.example.calculator"));
        assertEquals(0, blocked.getAdapter().getItemCount());
        // With the last blocked app gone, the editor shows its empty-state text.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_no_application_selection).getVisibility());
    }

    @Test
    public void anUnpaidFourthAppOpensPremiumInstead() {
        // Work already blocks three apps, the most allowed without the unlimited-apps
        // subscription.
        for (String packageName : Arrays.asList("com.example.a", "com.example.b", "com.example.c")) {
            block(packageName, "Work");
        }
        install("com.example.calculator", "Calculator");
        MainActivity activity = startMain().get();
        // Opens the picker directly for Work with a callback that does nothing, so nothing but the
        // picker runs.
        new ProfileBusiness(activity).getInstalledApplicationDialogue(() -> { }, "Work");
        InstalledApplicationDialogue apps = shown(InstalledApplicationDialogue.class);
        ((EditText) apps.findViewById(R.id.et_search_bar)).setText("Calculator");
        row(apps.findViewById(R.id.rv_installed_applications), 0).findViewById(R.id.iv_check_box_installed_application).performClick();

        // Ticking a fourth app shows this toast and opens the premium purchase screen, and the app
        // is not stored in any profile.
        assertEquals("You've to subscribed Unlimited Applications for more than 3 apps ", ShadowToast.getTextOfLatestToast());
        assertEquals(PremiumPurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new AppBlockDB().checkIfAppIsListedInBlockList(db(), "com.example.calculator"));
    }

    @Test
    public void profileMenuActivatesDisablesEnablesAndDeletes() {
        MainActivity activity = startMain().get();
        RecyclerView list = activity.findViewById(R.id.rv_profiles);
        row(list, 0).findViewById(R.id.iv_menu_sub_options).performClick();
        // The row text is not checked until the adapter is told its data changed and rebinds the
        // rows.
        choose(R.id.menu_active_now);
        list.getAdapter().notifyDataSetChanged();
        assertEquals("ON", text(row(list, 0), R.id.tv_profile_status));

        row(list, 0).findViewById(R.id.iv_menu_sub_options).performClick();
        choose(R.id.menu_disable);
        list.getAdapter().notifyDataSetChanged();
        assertEquals("OFF", text(row(list, 0), R.id.tv_profile_status));
        assertFalse(stored("Work").isProfileEnabled());

        row(list, 0).findViewById(R.id.iv_menu_sub_options).performClick();
        // Activating a disabled profile is refused with a toast, and its stored status stays 0.
        choose(R.id.menu_active_now);
        assertEquals("make your profile enable", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new AppBlockDB().getProfileStatusByProfileName(db(), "Work"));

        // Tapping a disabled profile shows the bottom status panel; tapping the panel enables the
        // profile and hides it again.
        row(list, 0).findViewById(R.id.ll_top_layout).performClick();
        View panel = activity.findViewById(R.id.rl_bottom_profile_status);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(stored("Work").isProfileEnabled());

        row(list, 1).findViewById(R.id.iv_menu_sub_options).performClick();
        // Row 1 is Evening; after deletion Work and Weekend remain, in that order.
        choose(R.id.menu_delete_profile);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Work", "Weekend"), Arrays.asList(
                new ProfileBusiness(app).getProfilesList().get(0).getProfileName(),
                new ProfileBusiness(app).getProfilesList().get(1).getProfileName()));

        row(list, 0).findViewById(R.id.iv_menu_sub_options).performClick();
        choose(R.id.menu_disable);
        // Work is disabled again to bring the panel back, and deleting another profile is expected
        // to hide it.
        row(list, 0).findViewById(R.id.ll_top_layout).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        row(list, 1).findViewById(R.id.iv_menu_sub_options).performClick();
        choose(R.id.menu_delete_profile);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void theFirstProfileShowsOnceCreatedAndTheLastCanGo() {
        // Every profile row is removed first, so Gym becomes the first and only profile.
        db().updateRecordWithCustomQuery("DELETE FROM table_profiles");
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        createProfile(activity, "Gym").dismiss();
        idle();
        controller.pause().resume();
        RecyclerView list = activity.findViewById(R.id.rv_profiles);
        assertEquals("Gym", text(row(list, 0), R.id.tv_profile_name));

        row(list, 0).findViewById(R.id.iv_menu_sub_options).performClick();
        choose(R.id.menu_delete_profile);
        // After the last profile is deleted, an empty-name attempt saves nothing, so the list
        // stays at zero.
        createProfile(activity, "").dismiss();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void storedListsAndDaysReadBackAsTheyWereWritten() {
        ProfileBusiness business = new ProfileBusiness(app);
        // A null string gives null, not an empty list, while "[]" gives an empty list.
        assertNull(business.getListFromString(null));
        assertEquals(Collections.emptyList(), business.getListFromString("[]"));
        // Parsed items keep the stored order, such as "[7, 1]" giving 7 then 1, with no sorting.
        assertEquals(Arrays.asList("7", "1"), business.getListFromString("[7, 1]"));
        TextView days = new TextView(app);
        // Labels follow list order: 7 is expected as Sun, 6 as Sat and 9 as Mon, each followed by
        // " ," except the last.
        business.setDays(days, Arrays.asList("7", "6", "9"));
        assertEquals("Sun ,Sat ,Mon ", days.getText().toString());
        business.setDays(days, Collections.emptyList());
        assertEquals("", days.getText().toString());

        // The shown status text depends only on the model's status value, enabled giving "ON" and
        // disabled giving "OFF".
        ProfilesModel model = new ProfilesModel();
        model.setProfileStatus(ProfileBusiness.ProfileStatus.PROFILE_ENABLE);
        business.setProfileStatus(model, days);
        assertEquals("ON", days.getText().toString());
        model.setProfileStatus(ProfileBusiness.ProfileStatus.PROFILE_DISABLE);
        business.setProfileStatus(model, days);
        assertEquals("OFF", days.getText().toString());
    }
}
