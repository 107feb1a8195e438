/*
 * Maps the app's SQLite tables to model objects. Each method takes a DbHelper, builds SQL through
 * SqlQueries or a ContentValues map keyed by DBColumnsAndTables names, runs it, and turns cursor
 * rows into AppDetailsModel, ProfilesModel or plain strings. The class holds no connection of its
 * own; the DbHelper usually comes from the shared instance made by getInstance. Each query method
 * closes its cursor before returning. Methods that return a list give null, not an empty list,
 * when no row matches. Profile reads call into ProfileBusiness to parse the days column and to
 * load each profile's blocked applications.
 */
package com.belvaria.screenaway.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.belvaria.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.ProfilesModel;
import com.draterel.screenaway.utilities.FileUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppBlockDB {


    /**
     * Matches the file name DbHelperBase copies into place, since checkDataBaseExist looks for
     * this name in the same external directory.
     */
    protected static String DATABASE_NAME = "appblock.sqlite";

    /**
     * Shared helper that getInstance creates on first use; it is public, so other code can also
     * read or replace it directly.
     */
    public static DbHelper databaseHelper;

    /**
     * Returns the one cached DbHelper, building it on the first call with that call's context;
     * contexts passed on later calls are ignored. Building it copies the bundled database file
     * when absent and opens it read-write.
     */
    public static DbHelper getInstance(Context context) {
        if (databaseHelper == null) {
            databaseHelper = new DbHelper(context);
        }
        return databaseHelper;
    }

    /**
     * Inserts one installed_applications row that ties an app name to a profile; the id column is
     * not set here. The method itself does not look for an existing identical row.
     */
    public void addAppInBlockList(DbHelper db, AppDetailsModel appInfoModel) {

        ContentValues cv = new ContentValues();
        cv.put(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_APP_NAME, appInfoModel.getAppName());
        cv.put(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_IS_MARKED, appInfoModel.getIsMarked());
        cv.put(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_PROFILE_NAME, appInfoModel.getProfileName());
        db.addRecord(cv, DBColumnsAndTables.TABLE_INSTALLED_APPLICATIONS);
    }

    /**
     * True when at least one row has this app name under this profile; the cursor only needs a
     * first row to decide.
     */
    public boolean checkIfAppIsListedInBlockList(DbHelper db, String packageName, String
            profileName) {
        Cursor c = db.execQuery(SqlQueries.getApplicationViaPackage(packageName, profileName), null);
        if (c.moveToFirst()) {
            c.close();
            return true;
        }
        c.close();
        return false;
    }

    /**
     * Same test as the overload above but across every profile, so an app listed under any profile
     * gives true.
     */
    public boolean checkIfAppIsListedInBlockList(DbHelper db, String packageName) {
        Cursor c = db.execQuery(SqlQueries.getApplicationViaPackage(packageName), null);
        if (c.moveToFirst()) {
            c.close();
            return true;
        }
        c.close();
        return false;
    }

    /**
     * Returns the profile name from the first matching row, or null when the app is under no
     * profile; if the app is under several profiles, SQLite's row order decides which name comes
     * back.
     */
    public String getProfileNameOfAppIsListedInBlockList(DbHelper db, String packageName) {
        String profileName = null;

        Cursor c = db.execQuery(SqlQueries.getApplicationViaPackage(packageName), null);
        if (c.moveToFirst()) {
            profileName = c.getString(c.getColumnIndex(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_PROFILE_NAME));
        }
        c.close();
        return profileName;
    }

    /**
     * Builds one AppDetailsModel per installed_applications row of the profile, filling id, marked
     * flag, app name and profile name. Returns null, not an empty list, when the profile has no
     * rows.
     */
    public List<AppDetailsModel> getAllBlockedApplications(DbHelper db, String profileName) {

        List<AppDetailsModel> list = null;
        Cursor c = db.execQuery(SqlQueries.getAllBlockedApplications(profileName), null);
        if (c.moveToFirst()) {
            list = new ArrayList<>();
            do {
                AppDetailsModel blockedAppModel = new AppDetailsModel();
                blockedAppModel.setId(c.getInt(c.getColumnIndex(DBColumnsAndTables.TableInstalledApplicationsColumns
                        .COLUMN_ID)));

                blockedAppModel.setIsMarked(c.getInt(c.getColumnIndex(DBColumnsAndTables
                        .TableInstalledApplicationsColumns.COLUMN_IS_MARKED)));

                blockedAppModel.setAppName(c.getString(c.getColumnIndex(DBColumnsAndTables
                        .TableInstalledApplicationsColumns.COLUMN_APP_NAME)));

                blockedAppModel.setProfileName(c.getString(c.getColumnIndex(DBColumnsAndTables
                        .TableInstalledApplicationsColumns.COLUMN_PROFILE_NAME)));

                list.add(blockedAppModel);
            } while (c.moveToNext());
        }

        c.close();
        return list;
    }

    /**
     * Lighter form of getAllBlockedApplications that returns only the app_name values; null when
     * the profile has none.
     */
    public List<String> getAllBlockedApplicationsViaProfileName(DbHelper db, String profileName) {

        List<String> list = null;
        Cursor c = db.execQuery(SqlQueries.getAllBlockedApplications(profileName), null);
        if (c.moveToFirst()) {
            list = new ArrayList<>();
            do {
                list.add(c.getString(c.getColumnIndex(DBColumnsAndTables
                        .TableInstalledApplicationsColumns.COLUMN_APP_NAME)));
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * Inserts a profile with only its name and the two allow flags; the other columns take
     * whatever defaults the table defines, and days and hours can be filled later through
     * updateProfileDays and updateProfileHours.
     */
    public void addNewProfile(DbHelper db, ProfilesModel profile) {

        ContentValues cv = new ContentValues();

        cv.put(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_LAUNCHED_BLOCK, profile.getIsAllowAppLaunch());
        cv.put(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_NOTIFICATION_BLOCKED, profile.getIsAllowNotification());
        cv.put(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_NAME, profile.getProfileName());
        db.addRecord(cv, DBColumnsAndTables.TABLE_PROFILES);

    }

    /**
     * Reads every profile row into a ProfilesModel; unlike getProfileByName it does not read the
     * start and end times. Returns null when the table is empty.
     */
    public List<ProfilesModel> getAllProfiles(DbHelper db, ProfileBusiness profileBusiness) {

        List<ProfilesModel> list = null;
        Cursor c = db.execQuery(SqlQueries.getAllProfiles(), null);
        if (c.moveToFirst()) {
            list = new ArrayList<>();
            do {
                ProfilesModel profileModel = new ProfilesModel();
                profileModel.setId(c.getShort(c.getColumnIndex(DBColumnsAndTables.BaseColumns.COLUMN_ID)));

                profileModel.setProfileTypeImage(c.getShort(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_ICON)));

                // Narrowed to byte, so a stored status above 127 wraps, e.g. 200 becomes -56.
                profileModel.setProfileStatus((byte) c.getShort(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_STATUS)));

                profileModel.setProfileName(c.getString(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_NAME)));

                profileModel.setProfileText(c.getString(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_STATUS_TEXT)));


                // Days are stored as one string and turned into a list by ProfileBusiness.
                String daysAgainstProfile = c.getString(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_DAYS));
                profileModel.setDaysList(profileBusiness.getListFromString(daysAgainstProfile));

                // Runs a further lookup per profile while this cursor is still open, keyed by the
                // name set just above, so the name must be filled before this line.
                profileModel.setBlockApplicationsList(profileBusiness.getListOfBlockedApplicationFromDBViaProfileName(profileModel.getProfileName()));

                // Enabled only for exactly 1, while the two allow flags below treat any nonzero
                // value as true; a stored 2 gives enabled false but allow true.
                int enabled = c.getInt(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_ENABLED));
                profileModel.setProfileEnabled(enabled == 1);

                int allow_app_launch = c.getInt(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_LAUNCHED_BLOCK));
                profileModel.setIsAllowAppLaunch((allow_app_launch != 0));

                int allow_notification = c.getInt(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_NOTIFICATION_BLOCKED));
                profileModel.setIsAllowNotification(allow_notification != 0);

                list.add(profileModel);
            } while (c.moveToNext());
        }

        c.close();
        return list;
    }

    /**
     * Always returns a ProfilesModel, never null: when no profile has this name, the freshly
     * created model comes back unfilled.
     */
    public ProfilesModel getProfileByName(DbHelper db, ProfileBusiness profileBusiness,
                                          String profileName) {
        ProfilesModel profileModel = new ProfilesModel();

        Cursor c = db.execQuery(SqlQueries.getProfileByName(profileName), null);

        // Every matching row overwrites the same model, so with duplicate names the last row wins.
        if (c.moveToFirst()) {
            do {
                profileModel.setId(c.getShort(c.getColumnIndex(DBColumnsAndTables.BaseColumns.COLUMN_ID)));

                profileModel.setProfileTypeImage(c.getShort(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_ICON)));

                profileModel.setProfileStatus((byte) c.getShort(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_STATUS)));

                profileModel.setProfileName(c.getString(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_NAME)));

                profileModel.setProfileStartTime(c.getString(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_START_TIME)));

                profileModel.setProfileEndTime(c.getString(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_END_TIME)));

                profileModel.setProfileText(c.getString(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_STATUS_TEXT)));

                String daysAgainstProfile = c.getString(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_DAYS));
                profileModel.setDaysList(profileBusiness.getListFromString(daysAgainstProfile));

                profileModel.setBlockApplicationsList(profileBusiness.getListOfBlockedApplicationFromDBViaProfileName(profileModel.getProfileName()));

                int enabled = c.getInt(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_ENABLED));
                profileModel.setProfileEnabled(enabled == 1);

                int allow_app_launch = c.getInt(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_LAUNCHED_BLOCK));
                profileModel.setIsAllowAppLaunch((allow_app_launch != 0));

                int allow_notification = c.getInt(c.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_NOTIFICATION_BLOCKED));
                profileModel.setIsAllowNotification(allow_notification != 0);

            } while (c.moveToNext());
        }
        c.close();
        return profileModel;
    }


    /**
     * Returns the parsed days of the named profile, or null when it does not exist; with duplicate
     * names the last row's days are kept.
     */
    public List<String> getAllDaysFromDb(DbHelper db, ProfileBusiness
            profileBusiness, String profileName) {
        List<String> daysFromProfile = null;
        Cursor c = db.execQuery(SqlQueries.getAllDaysAgainstProfiles(profileName), null);
        if (c.moveToFirst()) {
            do {
                String daysAgainstProfile = c.getString(c.getColumnIndex(DBColumnsAndTables
                        .TableProfileColumns.COLUMN_DAYS));
                daysFromProfile = profileBusiness.getListFromString(daysAgainstProfile);
            } while (c.moveToNext());
        }
        c.close();
        return daysFromProfile;
    }

    /**
     * Writes the days string as given through an UPDATE; every profile with this name changes, and
     * an unknown name changes nothing and raises no error.
     */
    public void updateProfileDays(DbHelper db, String days, String profileName) {

        db.updateRecordWithCustomQuery(SqlQueries.updateDaysOfProfile(days, profileName));
    }

    /**
     * Same pattern as updateProfileDays for the start and end time columns, both set in one
     * statement.
     */
    public void updateProfileHours(DbHelper db, String startTime, String endTime, String
            profileName) {

        db.updateRecordWithCustomQuery(SqlQueries.updateHoursOfProfile(startTime, endTime,
                profileName));
    }


    /**
     * Tests only that the file exists at the external database path, not that it opens or holds
     * the expected tables.
     */
    public boolean checkDataBaseExist(Context context) {
        try {
            // If resolving the directory throws IOException, the trace is printed and the method
            // returns false.
            File file = new File(FileUtility.getExternalDirectoryForDB(context) + "/" +
                    DATABASE_NAME);

            if (file.exists()) {
                return true;
            }

        } catch (SQLiteException e) {

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
