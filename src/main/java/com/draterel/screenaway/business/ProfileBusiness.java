/*
 * Holds the profile screens' logic: reading profiles and blocked-app lists from the database,
 * opening the profile and app-picker dialogues, and formatting a profile's status and days into
 * text views. Profile updates are written as one set of column values. List fields are stored in
 * their List.toString form, which getListFromString parses back. A visibility change reports the
 * new enabled state to a notifier only after the database update reports a row. Day lists hold
 * keys "1" to "7", Monday first, which are turned into short day names for display.
 */
package com.draterel.screenaway.business;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.draterel.screenaway.R;
import com.draterel.screenaway.callbacks.ProfileCreationDialogueDismissNotifier;
import com.draterel.screenaway.callbacks.ProfileVisibilityNotifier;
import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.AppNotifBlockModel;
import com.draterel.screenaway.models.ProfilesModel;
import com.draterel.screenaway.uis.dialogues.InstalledApplicationDialogue;
import com.draterel.screenaway.uis.dialogues.ProfileCreationConditionallyDialogue;
import com.draterel.screenaway.uis.dialogues.ProfileCreationDialogue;

import java.util.ArrayList;
import java.util.List;

public class ProfileBusiness extends BaseBusiness {

    private Context mContext;
    /**
     * Appended after every day name. setDays then deletes only the final character, so keys
     * "1","2" show as "Mon ,Tues " with the last comma removed and its space kept.
     */
    static final private String APPEND_STRING_TO_MAKE_DAY = " ,";
    private ProgressDialog progressBar;

    public ProfileBusiness(Context context) {
        this.mContext = context;
    }

    public List<ProfilesModel> getProfilesList() {
        AppBlockDB mAppBlockDB = new AppBlockDB();
        return mAppBlockDB.getAllProfiles(AppBlockDB.getInstance(mContext), this);
    }

    public void getProfileCreationDialogue(String title, ProfileCreationDialogueDismissNotifier notifier) {
        // Opens full screen, and the notifier is attached before the dialogue is shown.
        ProfileCreationDialogue dialogue = new ProfileCreationDialogue(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen, title);
        dialogue.setNotifier(notifier);
        dialogue.show();
    }

    public void getProfileCreationConditionallyDialogue() {
        ProfileCreationConditionallyDialogue d = new ProfileCreationConditionallyDialogue(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        d.show();
    }

    public void getInstalledApplicationDialogue(InstalledApplicationDialogue.DialogueDismissListener dismiss, String profileName) {
        InstalledApplicationDialogue dialogue = new InstalledApplicationDialogue(mContext, dismiss, profileName);
        dialogue.show();
    }

    public List<AppDetailsModel> getBlockedAppList(String profileName) {
        AppBlockDB mAppBlockDB = new AppBlockDB();
        return mAppBlockDB.getAllBlockedApplicationsDetails(AppBlockDB.getInstance(mContext), profileName);
    }

    /**
     * Takes no profile, unlike getBlockedAppList, so it returns every notification-blocked app.
     */
    public List<AppNotifBlockModel> getNotifBlockedAppList() {
        AppBlockDB mAppBlockDB = new AppBlockDB();
        return mAppBlockDB.getAllNotifBlockedApplicationsDetails(AppBlockDB.getInstance(mContext));
    }

    /**
     * Parses the List.toString form stored by getContentValuesToUpdateProfile, e.g. "[1, 3, 5]"
     * gives ["1", "3", "5"]. Null or "" returns null, not an empty list. "[]" returns an empty
     * list. An element that itself contains a comma is split.
     */
    public List<String> getListFromString(String list) {
        List<String> listOfDays = null;
        if (!TextUtils.isEmpty(list)) {
            if (list.contains("[")) {
                list = list.replaceAll("\\[", "");
            }
            if (list.contains("]")) {
                list = list.replaceAll("\\]", "");
            }
            // Once the brackets are gone, "1, 3, 5" splits into "1", " 3", " 5"; trimming below
            // drops the spaces and skips blank parts.
            String[] day = list.split(",");
            listOfDays = new ArrayList<>();
            for (String aDay : day) {
                if (!aDay.trim().isEmpty()) {
                    listOfDays.add(aDay.trim());
                }
            }
        }
        return listOfDays;
    }

    /**
     * Returns one profile's blocked applications as plain strings rather than as the detail models
     * getBlockedAppList gives.
     */
    public List<String> getListOfBlockedApplicationFromDBViaProfileName(String profileName) {
        AppBlockDB mAppBlockDB = new AppBlockDB();
        return mAppBlockDB.getAllBlockedApplicationsViaProfileName(AppBlockDB.getInstance(mContext), profileName);
    }

    public void setProfileStatus(ProfilesModel model, TextView status) {
        // As in the profile list, 0 shows off and any other status shows on.
        if (model.getProfileStatus() == ProfileStatus.PROFILE_DISABLE) {
            status.setText(mContext.getString(R.string.text_off));
            status.setTextColor(mContext.getResources().getColor(R.color.colorLightGrey));
        } else {
            status.setText(mContext.getString(R.string.text_on));
            status.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
        }
    }

    /**
     * A null or empty list lists no day.
     */
    public void setDays(TextView favoriteDaysValue, List<String> days) {
        if (days != null && days.size() > 0) {
            StringBuilder daysValue = new StringBuilder();
            // Each key goes through getDayViaKey, which turns an unknown key into Monday.
            for (String dayInString : days) {
                daysValue.append(getDayViaKey(dayInString));
                daysValue.append(APPEND_STRING_TO_MAKE_DAY);
            }

            daysValue.deleteCharAt(daysValue.length() - 1);
            favoriteDaysValue.setText(daysValue.toString());
        } else {
            // A null or empty list also clears any earlier text.
            favoriteDaysValue.setText("");
        }
    }

    /**
     * Writes the whole profile, not just its enabled flag. It reports isProfileEnabled to the
     * notifier only when updateRecord returns a positive value; otherwise the notifier is not
     * called.
     */
    public void updateProfileVisibility(ProfilesModel model, ProfileVisibilityNotifier notifier) {
        ContentValues values = getContentValuesToUpdateProfile(model);
        long id = AppBlockDB.getInstance(mContext).updateRecord(values, "table_profiles", "id", model.getId());
        if (id > 0) {
            if (model.isProfileEnabled()) {
                notifier.onProfileVisibilityChange(true);
            } else {
                notifier.onProfileVisibilityChange(false);
            }
        }
    }

    public void deleteProfile(ProfilesModel profilesModel) {
        // Deletes only the table_profiles row with this id; rows in installed_applications that
        // carry the profile's name are not touched here.
        AppBlockDB.getInstance(mContext).deleteRow("table_profiles", "id", String.valueOf(profilesModel.getId()));
    }

    /**
     * Maps each model field to its column. A days list of "1" and "3" is stored as "[1, 3]", and a
     * null list stores null.
     */
    private ContentValues getContentValuesToUpdateProfile(ProfilesModel model) {
        ContentValues values = new ContentValues();
        values.put("app_launch_blocked", model.getIsAllowAppLaunch());
        values.put("app_notification_blocked", model.getIsAllowNotification());
        values.put("profile_enabled", model.isProfileEnabled());
        values.put("profile_icon", model.getProfileTypeImage());
        values.put("profile_name", model.getProfileName());
        values.put("profile_status", model.getProfileStatus());
        values.put("profile_status_text", model.getProfileText());
        values.put("profile_start_time", model.getProfileStartTime());
        values.put("profile_end_time", model.getProfileEndTime());
        // blocked_apps and profile_apps both receive the same blocked-applications string.
        values.put("blocked_apps", model.getBlockApplicationsList() != null ? model.getBlockApplicationsList().toString() : null);
        values.put("days", model.getDaysList() != null ? model.getDaysList().toString() : null);
        values.put("profile_apps", model.getBlockApplicationsList() != null ? model.getBlockApplicationsList().toString() : null);

        return values;
    }

    /**
     * Copies only the app launch setting into a fresh value set.
     */
    private ContentValues SetContentValuesToNotificationTable(ProfilesModel model) {
        ContentValues values = new ContentValues();
        values.put("app_launch_blocked", model.getIsAllowAppLaunch());
        return values;
    }

    /**
     * Keys must match exactly, so "1" gives "Mon", but " 1" or "8" fall to the default, which is
     * also "Mon".
     */
    private String getDayViaKey(String key) {
        switch (key) {
            case DaysNumber.MONDAY:
                return DaysName.MONDAY;
            case DaysNumber.TUESDAY:
                return DaysName.TUESDAY;
            case DaysNumber.WEDNESDAY:
                return DaysName.WEDNESDAY;
            case DaysNumber.THURSDAY:
                return DaysName.THURSDAY;
            case DaysNumber.FRIDAY:
                return DaysName.FRIDAY;
            case DaysNumber.SATURDAY:
                return DaysName.SATURDAY;
            case DaysNumber.SUNDAY:
                return DaysName.SUNDAY;
            default:
                return DaysName.MONDAY;
        }
    }

    /**
     * Profile status codes; setProfileStatus treats only PROFILE_DISABLE as off.
     */
    public static final class ProfileStatus {
        public static final byte PROFILE_ENABLE = 1;
        public static final byte PROFILE_DISABLE = 0;
    }

    /**
     * Day keys are strings, so they can serve as switch labels and match the trimmed parts from
     * getListFromString; Monday is "1" and Sunday is "7".
     */
    public static final class DaysNumber {
        public static final String MONDAY = "1";
        public static final String TUESDAY = "2";
        public static final String WEDNESDAY = "3";
        public static final String THURSDAY = "4";
        public static final String FRIDAY = "5";
        public static final String SATURDAY = "6";
        public static final String SUNDAY = "7";
    }

    /**
     * Short display names that getDayViaKey pairs with the DaysNumber keys.
     */
    public static final class DaysName {
        public static final String MONDAY = "Mon";
        public static final String TUESDAY = "Tues";
        public static final String WEDNESDAY = "Wed";
        public static final String THURSDAY = "Thu";
        public static final String FRIDAY = "Fri";
        public static final String SATURDAY = "Sat";
        public static final String SUNDAY = "Sun";
    }
}
