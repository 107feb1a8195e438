/*
 * Serves the profile screens by reading profiles and their blocked apps from the database. It
 * opens the full-screen dialogs for creating profiles and picking apps, and formats profile status
 * and schedule into text views. Lists such as days and blocked apps are stored as the text of
 * List.toString, like "[1, 3]", and getListFromString turns that text back into a list.
 * updateProfileVisibility rewrites every profile column by id and reports the enabled state to a
 * callback only after a successful update.
 */
package com.belvaria.screenaway.business;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvaria.screenaway.callbacks.ProfileCreationDialogueDismissNotifier;
import com.belvaria.screenaway.callbacks.ProfileVisibilityNotifier;
import com.belvaria.screenaway.db.AppBlockDB;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.ProfilesModel;
import com.belvaria.screenaway.uis.dialogues.InstalledApplicationDialogue;
import com.belvaria.screenaway.uis.dialogues.ProfileCreationConditionallyDialogue;
import com.belvaria.screenaway.uis.dialogues.ProfileCreationDialogue;
import com.draterel.screenaway.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileBusiness extends BaseBusiness {

    private Context mContext;
    private ProgressDialog progressBar;
    /**
     * Separator placed after every day name; setDays later drops only its final character, the
     * comma.
     */
    private static final String APPEND_STRING_TO_MAKE_DAY = " ,";

    public ProfileBusiness(Context context) {
        this.mContext = context;
    }

    /**
     * Reads every profile through a new AppBlockDB, handing this object along with the shared
     * database instance.
     */
    public List<ProfilesModel> getProfilesList() {
        AppBlockDB blockDB = new AppBlockDB();
        return blockDB.getAllProfiles(AppBlockDB.getInstance(mContext), this);
    }

    /**
     * Builds the creation dialog with the page name and attaches the dismiss notifier before
     * showing it, so the callback is in place for the first dismissal.
     */
    public void getProfileCreationDialogue(String activityPage,
                                           ProfileCreationDialogueDismissNotifier onDismissNotifier) {

        ProfileCreationDialogue fullScreenDialog = new ProfileCreationDialogue(mContext,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen, activityPage);
        fullScreenDialog.setNotifier(onDismissNotifier);
        fullScreenDialog.show();
    }

    public void getProfileCreationConditionallyDialogue() {

        ProfileCreationConditionallyDialogue fullScreenDialog = new ProfileCreationConditionallyDialogue(mContext,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        fullScreenDialog.show();
    }


    public void getInstalledApplicationDialogue(InstalledApplicationDialogue.DialogueDismissListener onDismissListener,
                                                String profileType) {

        InstalledApplicationDialogue fullScreenDialog = new InstalledApplicationDialogue(mContext,
                onDismissListener, profileType);
        fullScreenDialog.show();
    }

    public List<AppDetailsModel> getBlockedAppList(String profileName) {
        AppBlockDB blockDB = new AppBlockDB();
        return blockDB.getAllBlockedApplications(AppBlockDB.getInstance(mContext), profileName);
    }

    /**
     * Reverses the List.toString format: it removes every square bracket, splits on commas and
     * trims each part, so "[1, 3]" gives ["1", "3"]. Null or empty input returns null, while "[]"
     * gives a list holding one empty string. Items that themselves contain commas are split apart.
     */
    public List<String> getListFromString(String str) {
        if (!TextUtils.isEmpty(str)) {

            str = (str.contains("[") ? str.replaceAll("\\[", "") : str);
            str = (str.contains("]") ? str.replaceAll("\\]", "") : str);
            String[] array = str.split(",");
            List<String> list = new ArrayList<>();
            for (String item : array) {
                list.add(item.trim());
            }
            return list;
        }
        return null;
    }

    public List<String> getListOfBlockedApplicationFromDBViaProfileName(String profileName) {
        AppBlockDB blockDB = new AppBlockDB();
        return blockDB.getAllBlockedApplicationsViaProfileName(AppBlockDB.getInstance(mContext), profileName);
    }

    /**
     * Any status other than PROFILE_DISABLE, not just PROFILE_ENABLE, shows the on text in blue.
     */
    public void setProfileStatus(ProfilesModel model, TextView tvStatus) {

        if (model.getProfileStatus() == ProfileStatus.PROFILE_DISABLE) {
            tvStatus.setText(mContext.getString(R.string.text_off));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorLightGrey));
        } else {
            tvStatus.setText(mContext.getString(R.string.text_on));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
        }
    }

    /**
     * Each key maps to a short name followed by " ,", then the last character is removed, so ["1",
     * "3"] becomes "Mon ,Wed ". A null or empty list leaves the view's text unchanged.
     */
    public void setDays(TextView tvDays, List<String> listOfWeeks) {
        if (listOfWeeks != null && listOfWeeks.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String day : listOfWeeks) {
                stringBuilder = stringBuilder.append(getDayViaKey(day)).append(APPEND_STRING_TO_MAKE_DAY);
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            tvDays.setText(stringBuilder.toString());
        }
    }

    /**
     * The callback fires only when updateRecord returns a positive value, and then it carries the
     * model's enabled flag; otherwise nothing is reported.
     */
    public void updateProfileVisibility(ProfilesModel model, ProfileVisibilityNotifier onNotification) {
        ContentValues values = getContentValuesToUpdateProfile(model);
        long status = AppBlockDB.getInstance(mContext).updateRecord(values, "table_profiles", "id", model.getId());
        if (status > 0) {
            if (model.isProfileEnabled())
                onNotification.onProfileVisibilityChange(true);
            else
                onNotification.onProfileVisibilityChange(false);
        }
    }

    public void deleteProfile(ProfilesModel model) {
        // The numeric id is passed as a string to match the row's id column.
        AppBlockDB.getInstance(mContext).deleteRow("table_profiles", "id", String.valueOf(model.getId()));
    }

    /**
     * Builds a full row, so every profile column is overwritten, not only the changed ones. Both
     * blocked_apps and profile_apps get the blocked applications list, and null lists store null.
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
        values.put("blocked_apps", (model.getBlockApplicationsList() != null ? model.getBlockApplicationsList().toString() : null));
        values.put("days", (model.getDaysList() != null ? model.getDaysList().toString() : null));
        values.put("profile_apps", (model.getBlockApplicationsList() != null ? model.getBlockApplicationsList().toString() : null));
        return values;
    }

    /**
     * Any key outside "1" to "7", such as "8", falls back to Mon.
     */
    private String getDayViaKey(String day) {

        switch (day) {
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
     * Byte codes for a profile's stored status; setProfileStatus tests only for PROFILE_DISABLE.
     */
    public static final class ProfileStatus {

        public static final byte PROFILE_ENABLE = 1;
        public static final byte PROFILE_DISABLE = 0;
    }

    /**
     * Day keys as stored in a profile's days list, from Monday as "1" through Sunday as "7".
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
     * Short labels that setDays shows for each day key.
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
