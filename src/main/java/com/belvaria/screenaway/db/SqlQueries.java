/*
 * Builds the raw SQL strings AppBlockDB runs, placing each value in a single-quoted literal after
 * escape so that quotes inside the value stay inside it. Square brackets around table names are
 * SQLite identifier quoting.
 */
package com.belvaria.screenaway.db;

/**
 * Here we define all the SQL Queries to Get and Insert into the Database
 */
public final class  SqlQueries {

    /**
     * Doubles single quotes so a value can be placed safely inside a quoted SQL literal.
     */
    static String escape(String value) {
        // For example, O'Neil becomes O''Neil. A null stays null, which String.format writes as
        // the text null, so the query then compares against that four-letter string rather than
        // SQL NULL.
        return value == null ? null : value.replace("'", "''");
    }

    public static final String getAllBlockedApplications(String profileName) {
        return String.format("SELECT * FROM [installed_applications] WHERE profile_name = '%s'",
                escape(profileName));
    }

    public static final String getProfileByName(String profileName) {
        return String.format("SELECT * FROM [table_profiles] WHERE profile_name = '%s'",
                escape(profileName));
    }

    public static final String getApplicationViaPackage(String packageName, String profileName) {
        return String.format("SELECT * FROM [installed_applications] WHERE app_name = '%s' AND profile_name = " +
                "'%s'", escape(packageName), escape(profileName));
    }

    public static final String getApplicationViaPackage(String packageName) {
        return String.format("SELECT * FROM [installed_applications] WHERE app_name = '%s' ",
                escape(packageName));
    }

    /**
     * The days text is stored exactly as given apart from quote doubling.
     */
    public static final String updateDaysOfProfile(String days, String profileName) {
        return String.format("UPDATE table_profiles SET days = '%s' WHERE profile_name = '%s' ",
                escape(days), escape(profileName));
    }

    public static final String updateHoursOfProfile(String startTime, String endTime, String
            profileName) {
        return String.format("UPDATE table_profiles SET profile_start_time = '%s', " +
                        "profile_end_time = '%s' WHERE profile_name = '%s' ",
                escape(startTime), escape(endTime), escape(profileName));
    }

    /**
     * Same statement as getProfileByName; AppBlockDB reads only the days column from it.
     */
    public static final String getAllDaysAgainstProfiles(String profileName) {
        return String.format("SELECT * FROM [table_profiles] WHERE profile_name = '%s'",
                escape(profileName));
    }

    /**
     * Has no filter and no ORDER BY, so profiles come back in SQLite's row order.
     */
    public static final String getAllProfiles() {
        return "SELECT * FROM [table_profiles]";
    }

}
