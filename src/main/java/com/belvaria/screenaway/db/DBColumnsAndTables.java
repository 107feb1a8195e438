/*
 * Holds the table and column names that AppBlockDB and the database helpers use, so the Java code
 * and the bundled SQLite file agree on names.
 */
package com.belvaria.screenaway.db;

/**
 * Here we define all the columns and tables for the database.
 */
public class DBColumnsAndTables {

    //Database .sqlite file directory

    public static final String INTERNAL_DIRECTORY_NAME = "AppBlock";
    public static final String DATABASE_INTERNAL_PATH = "databases";
    /**
     * Asset that DbHelperBase copies from when the database file is missing; it must name the
     * bundled file.
     */
    public static final String DATABASE_ASSET_PATH = "db/appblock.sqlite";


    //TABLE & COLUMNS OF TABLE PROFILE STATUS
    public interface BaseColumns {
        /**
         * Inherited by both column classes below, so TableInstalledApplicationsColumns.COLUMN_ID
         * and TableProfileColumns.COLUMN_ID both mean id.
         */
        String COLUMN_ID = "id";
    }

    public static final String TABLE_PROFILES = "table_profiles";

    public static final class TableProfileColumns implements BaseColumns {
        /**
         * Receives getIsAllowAppLaunch on insert, and AppBlockDB reads any nonzero value back as
         * true; the notification column below works the same way.
         */
        public static final String COLUMN_APP_LAUNCHED_BLOCK = "app_launch_blocked";
        public static final String COLUMN_APP_NOTIFICATION_BLOCKED = "app_notification_blocked";
        public static final String COLUMN_PROFILE_END_TIME = "profile_end_time";
        public static final String COLUMN_PROFILE_START_TIME = "profile_start_time";
        public static final String COLUMN_PROFILE_ENABLED = "profile_enabled";
        public static final String COLUMN_PROFILE_NAME = "profile_name";
        public static final String COLUMN_PROFILE_STATUS_TEXT = "profile_status_text";
        public static final String COLUMN_PROFILE_STATUS = "profile_status";
        public static final String COLUMN_PROFILE_ICON = "profile_icon";
        public static final String COLUMN_DAYS = "days";
        public static final String COLUMN_BLOCKED_APP = "blocked_apps";
        public static final String COLUMN_PROFILE_APPS = "profile_apps";

    }


    //TABLE & COLUMNS OF INSTALLED APPLICATIONS
    public static final String TABLE_INSTALLED_APPLICATIONS = "installed_applications";

    public static final class TableInstalledApplicationsColumns implements BaseColumns {
        public static final String COLUMN_APP_NAME = "app_name";
        public static final String COLUMN_IS_MARKED = "is_marked";
        /**
         * Same name as the profile column of table_profiles; an installed_applications row belongs
         * to a profile through this name text, not through an id.
         */
        public static final String COLUMN_PROFILE_NAME = "profile_name";

    }
}
