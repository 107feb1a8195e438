package com.draterel.screenaway.db;

/**
 * Contain the columns for all tables
 */

public class DBColumnsAndTables {

    /**
     * BaseColumn is the super class from where all tables extends
     */
    public interface BaseColumns
    {
        /**
         * Id
         * All tables inherit it
         */
        String COLUMN_ID ="id";
    }

    /**
     * List of applications which the user listed in blocked list
     * This table contains columns
     * 1. id
     * 2. app name
     * 3. is_marked which defines if this app is checked bu user to be added or not
     * 4. profile name which is blocked by user
     */
    public static final String TABLE_INSTALLED_APPLICATIONS = "installed_applications";

    public static final class TableInstalledApplicationsColumns implements BaseColumns {
        public static final String COLUMN_APP_NAME = "app_name";
        public static final String COLUMN_IS_MARKED = "is_marked";
        public static final String COLUMN_PROFILE_NAME = "profile_name";
    }

    public static final String TABLE_NOTIF_BLOCK_APPLICATIONS = "notif_block_apps";

    public static final class TableNotifBlockApplicationsColumns implements BaseColumns {
        public static final String COLUMN_NOTIFB_APP_NAME = "notif_block_app_name";
        public static final String COLUMN_NOTIFB_IS_MARKED = "notif_block_is_marked";
        public static final String COLUMN_NOTIFB_PROFILE_NAME = "notif_block_profile_name";
        public static final String APP_PKG_NAME = "app_pkg_name";
        public static final String NOTIFICATION_TEXT = "notification_text";
        public static final String NOTIFICATION_TITLE = "notification_title";
        public static final String NOTIFICATION_TIME = "notification_time";
    }


    /**
     * This table contains the profiles which shows in blocked applications
     */
    public static final String TABLE_PROFILES = "table_profiles";

    public static final class TableProfileColumns implements BaseColumns {
        public static final String COLUMN_PROFILE_ICON = "profile_icon";
        public static final String COLUMN_PROFILE_STATUS = "profile_status";
        public static final String COLUMN_PROFILE_NAME = "profile_name";
        public static final String COLUMN_PROFILE_APPS = "profile_apps";
        public static final String COLUMN_PROFILE_START_TIME = "profile_start_time";
        public static final String COLUMN_PROFILE_END_TIME = "profile_end_time";
        public static final String COLUMN_PROFILE_STATUS_TEXT = "profile_status_text";
        public static final String COLUMN_DAYS = "days";
        public static final String COLUMN_APP_LAUNCHED_BLOCK = "app_launch_blocked";
        public static final String COLUMN_PROFILE_ENABLED = "profile_enabled";
        public static final String COLUMN_BLOCKED_APP = "blocked_apps";
        public static final String COLUMN_APP_NOTIFICATION_BLOCKED ="app_notification_blocked";


    }

    public static final String INTERNAL_DIRECTORY_NAME = "AppBlock";

    public static final String DATABASE_INTERNAL_PATH = "databases";

    public static final String DATABASE_ASSET_PATH = "db/appblock.sqlite";
}
