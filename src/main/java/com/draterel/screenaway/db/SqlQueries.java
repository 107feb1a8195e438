/*
 * Builds SQL statements as plain strings for the profile, installed-application and
 * notification-block tables, by formatting values into fixed templates. Each string value first
 * goes through literal, which keeps quotes inside the quoted SQL value. Each int value is written
 * as a bare number with %d. Nothing here opens or runs against a database; the caller decides
 * where each string is executed.
 */
package com.draterel.screenaway.db;

public final class SqlQueries {
    /**
     * Doubling each single quote keeps it part of the value: kid's becomes kid''s, which SQL reads
     * back as kid's inside '...'. Null comes back as null, and String.format then writes the four
     * letters null between the quotes, so a null name matches the text null rather than a SQL
     * NULL.
     */
    private static String literal(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns every column of each profile row whose name equals the given one exactly.
     */
    public final static String getProfileByName(String profileName) {
        return String.format(
                "SELECT * FROM [table_profiles] WHERE profile_name = '%s'",
                literal(profileName));
    }

    /**
     * Matches on app_name in installed_applications, so rows from every profile that lists the app
     * come back.
     */
    public final static String getApplicationViaPackage(String appName) {
        return String
                .format("SELECT * FROM [installed_applications] WHERE app_name = '%s' ",
                        literal(appName));
    }

    /**
     * Same match as above, narrowed to one profile, so at most the rows of that profile are
     * returned.
     */
    public final static String getApplicationViaPackageNProfile(
            String appName, String profileName) {
        return String
                .format("SELECT * FROM [installed_applications] WHERE app_name = '%s' AND profile_name = '%s'",
                        literal(appName), literal(profileName));
    }

    /**
     * Every application row tied to the profile, whatever its block state.
     */
    public final static String getAllBlockedApplicationsDetails(
            String profileName) {
        return String
                .format("SELECT * FROM [installed_applications] WHERE profile_name = '%s'",
                        literal(profileName));
    }

    /**
     * The notification table uses its own column names, prefixed notif_block_, rather than
     * app_name and profile_name.
     */
    public final static String getNotifApplicationViaPackage(String app_name) {
        return String
                .format("SELECT * FROM [notif_block_apps] WHERE notif_block_app_name = '%s' ",
                        literal(app_name));
    }

    public final static String getNotifApplicationViaPackageNProfile(
            String app_name, String profile_name) {
        return String
                .format("SELECT * FROM [notif_block_apps] WHERE notif_block_app_name = '%s' AND notif_block_profile_name = '%s'",
                        literal(app_name), literal(profile_name));
    }

    /**
     * The template has no placeholders, so format returns the text unchanged.
     */
    public final static String getAllNotifBlockedApplicationsDetails() {
        return String.format("SELECT * FROM [notif_block_apps]");
    }

    /**
     * Overload of the method above, limited to one profile's rows.
     */
    public final static String getAllNotifBlockedApplicationsDetails(
            String profileName) {
        return String
                .format("SELECT * FROM [notif_block_apps] WHERE notif_block_profile_name = '%s'",
                        literal(profileName));
    }

    /**
     * Empties notif_block_apps completely, since there is no WHERE clause.
     */
    public final static String deleteAllDataFromBlockedAppNotifsTable() {
        return String
                .format("DELETE  FROM [notif_block_apps]");
    }

    /**
     * days is stored exactly as passed, as one string; no format is checked here.
     */
    public final static String updateDaysOfProfile(String days,
                                                   String profile_name) {
        return String
                .format("UPDATE table_profiles SET days = '%s' WHERE profile_name = '%s' ",
                        literal(days), literal(profile_name));
    }

    /**
     * Start and end times are set in one statement, so a profile never holds one new time with one
     * old time from this call.
     */
    public final static String updateHoursOfProfile(String start_time,
                                                   String end_time, String profile_name) {
        return String
                .format("UPDATE table_profiles SET profile_start_time = '%s', profile_end_time = '%s' WHERE profile_name = '%s' ",
                        literal(start_time), literal(end_time), literal(profile_name));
    }

    /**
     * Produces the same statement as getProfileByName.
     */
    public final static String getAllDaysAgainstProfiles(
            String profileName) {
        return String.format(
                "SELECT * FROM [table_profiles] WHERE profile_name = '%s'",
                literal(profileName));
    }

    /**
     * The query selects whole rows, not COUNT, so a count comes from the number of rows read.
     */
    public final static String countAppsAgainstThisProfile(
            String profileName) {
        return String
                .format("SELECT * from installed_applications WHERE profile_name = '%s'",
                        literal(profileName));
    }

    /**
     * status is written as a bare number, with no range check on the value.
     */
    public final static String updateStatusIsAppBlock(
            String profileName, int status) {
        return String
                .format("UPDATE table_profiles SET app_launch_blocked = %d  WHERE profile_name = '%s'",
                        status, literal(profileName));
    }

    /**
     * Same shape as updateStatusIsAppBlock, writing the notification-block column.
     */
    public final static String updateStatusIsAppNotifBlock(
            String profileName, int status) {
        return String
                .format("UPDATE table_profiles SET app_notification_blocked = %d  WHERE profile_name = '%s'",
                        status, literal(profileName));
    }

    public final static String updateProfileStatusViaProfName(int profileStatus,
                                                              String profile_name) {
        return String
                .format("UPDATE table_profiles SET profile_status = %d WHERE profile_name = '%s'",
                        profileStatus, literal(profile_name));
    }

    /**
     * Selects only profile_status, so a cursor over it has a single column.
     */
    public final static String getProfileStatusViaProfName(String profileName) {
        return String
                .format("SELECT profile_status FROM [table_profiles]   WHERE profile_name = '%s'",
                        literal(profileName));
    }

    public final static String getAppLaunchStatusByProfileName(String profileName) {
        return String
                .format("SELECT app_launch_blocked FROM [table_profiles]   WHERE profile_name = '%s'",
                        literal(profileName));
    }

    public final static String getAppNOtifStatusByProfileName(String profileName) {
        return String
                .format("SELECT app_notification_blocked FROM [table_profiles]   WHERE profile_name = '%s'",
                        literal(profileName));
    }

    /**
     * The %d sits inside quotes, so 1 is written as '1' and compared as a quoted value.
     */
    public final static String IfThisProfileisEnable(String profile_name,
                                                     int profile_enabled) {
        return String
                .format("SELECT * FROM [table_profiles] WHERE profile_name = '%s' AND profile_enabled = '%d'",
                        literal(profile_name), profile_enabled);
    }

    /**
     * No WHERE clause, so every profile row is returned.
     */
    public final static String getAllProfiles() {
        return String.format("SELECT * FROM [table_profiles]");
    }
}
