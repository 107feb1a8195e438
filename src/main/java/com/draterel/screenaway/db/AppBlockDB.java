/*
 * Data access layer for the app-block SQLite database, covering three tables: apps blocked from
 * launching per profile, apps whose notifications are blocked (plus stored notification text), and
 * the profiles themselves. Each method builds ContentValues or asks SqlQueries for a statement,
 * runs it through a DbHelper, turns cursor rows into models, strings or flags, and closes the
 * cursor before returning. Most methods take the helper as a parameter, but the three status
 * lookups read the static helper that getInstance sets, so getInstance must run first. Empty
 * results differ by method: some return null, some an empty list, some a default value.
 */
package com.draterel.screenaway.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.AppNotifBlockModel;
import com.draterel.screenaway.models.ProfilesModel;
import com.draterel.screenaway.utilities.FileUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * the purpose of this class is for
 * 1. create and open database
 * 2. Create Insert Delete Update quires
 */
public class AppBlockDB {

    /**
     * Database name
     */
    protected static String DATABASE_NAME = "appblock.sqlite";

    /**
     * Shared helper created lazily by getInstance and read directly by the status lookup methods
     * below.
     */
    public static DbHelper databaseHelper;

    /**
     * Builds the helper on the first call only; later calls return the same object and ignore the
     * context passed in.
     */
    public static DbHelper getInstance(Context mContext)
    {
        if (databaseHelper == null)
        {
            databaseHelper = new DbHelper(mContext);
        }

        return databaseHelper;
    }

    /**
     * Inserts one row linking an app name, its marked flag and a profile name; the check and
     * lookup methods below read these rows back.
     */
    public void addAppInBlockList(DbHelper databaseHelper,final AppDetailsModel mAppDetailsModel)
    {
        ContentValues values=new ContentValues();
        values.put(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_APP_NAME,mAppDetailsModel.getAppName());
        values.put(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_IS_MARKED,mAppDetailsModel.getIsMarked());
        values.put(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_PROFILE_NAME,mAppDetailsModel.getProfileName());
        databaseHelper.addRecord(values,DBColumnsAndTables.TABLE_INSTALLED_APPLICATIONS);
    }

    /**
     * Same shape as addAppInBlockList, but writes to the notification block table using its
     * prefixed column names.
     */
    public void addAppInNotifBlockList(DbHelper databaseHelper,final AppNotifBlockModel mAppNotifBlockModel)
    {
        ContentValues values=new ContentValues();
        values.put(DBColumnsAndTables.TableNotifBlockApplicationsColumns.COLUMN_NOTIFB_APP_NAME,mAppNotifBlockModel.getNotifBAppName());
        values.put(DBColumnsAndTables.TableNotifBlockApplicationsColumns.COLUMN_NOTIFB_IS_MARKED,mAppNotifBlockModel.getIsNotifBMarked());
        values.put(DBColumnsAndTables.TableNotifBlockApplicationsColumns.COLUMN_NOTIFB_PROFILE_NAME,mAppNotifBlockModel.getNotifBProfileName());
        databaseHelper.addRecord(values,DBColumnsAndTables.TABLE_NOTIF_BLOCK_APPLICATIONS);
    }

    /**
     * Writes the package, text, title and time of a notification into the same table as
     * addAppInNotifBlockList, leaving that method's name, marked and profile columns unset.
     */
    public void addNewBlockedAppNotif(DbHelper databaseHelper,final AppNotifBlockModel mAppNotifBlockModel)
    {
        ContentValues values=new ContentValues();
        values.put(DBColumnsAndTables.TableNotifBlockApplicationsColumns.APP_PKG_NAME,mAppNotifBlockModel.getNotifPkgName());
        values.put(DBColumnsAndTables.TableNotifBlockApplicationsColumns.NOTIFICATION_TEXT,mAppNotifBlockModel.getNotifText());
        values.put(DBColumnsAndTables.TableNotifBlockApplicationsColumns.NOTIFICATION_TITLE,mAppNotifBlockModel.getNotifTitle());
        values.put(DBColumnsAndTables.TableNotifBlockApplicationsColumns.NOTIFICATION_TIME,mAppNotifBlockModel.getNotifTime());
        databaseHelper.addRecord(values,DBColumnsAndTables.TABLE_NOTIF_BLOCK_APPLICATIONS);
    }

    /**
     * True when the query built from app name and profile returns at least one row; moveToFirst
     * fails on an empty cursor, so false is kept.
     */
    public boolean checkIfAppIsListedInBlockList(DbHelper databaseHelper,final String applicationName,final String profileName){
        boolean is = false;
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getApplicationViaPackageNProfile(applicationName,profileName),null);
        if(cursor.moveToFirst()){
            is = true;
        }
        cursor.close();
        return is;
    }

    /**
     * Same test without a profile, so it is true if the app is listed under any profile.
     */
    public boolean checkIfAppIsListedInBlockList(DbHelper databaseHelper,final String applicationName){
        boolean is = false;
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getApplicationViaPackage(applicationName),null);
        if(cursor.moveToFirst()){
            is = true;
        }
        cursor.close();
        return is;
    }

    /**
     * Notification-table counterpart of the two-argument block list check.
     */
    public boolean checkIfAppIsListedInNotifBlockList(DbHelper databaseHelper,final String applicationName,final String profileName){
        boolean is = false;
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getNotifApplicationViaPackageNProfile(applicationName,profileName),null);
        if(cursor.moveToFirst()){
            is = true;
        }
        cursor.close();
        return is;
    }

    /**
     * True if the app appears in the notification table under any profile.
     */
    public boolean checkIfAppIsListedInNotifBlockList(DbHelper databaseHelper,final String applicationName){
        boolean is = false;
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getNotifApplicationViaPackage(applicationName),null);
        if(cursor.moveToFirst()){
            is = true;
        }
        cursor.close();
        return is;
    }

    /**
     * Collects the profile column of every row for the app, one entry per row, so an app listed
     * twice under one profile gives that name twice; returns an empty list, not null, when nothing
     * matches.
     */
    public List<String> getProfileNamesOfAppIsListedInBlockList(DbHelper databaseHelper,final String applicationName){
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getApplicationViaPackage(applicationName),null);
        List<String> profileName = new ArrayList<>();
        if(cursor.moveToFirst()){
            do {
                profileName.add(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_PROFILE_NAME)));
                Log.d("appcheck","profileName cursor: "+profileName);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return profileName;
    }
    /**
     * Notification-table counterpart of getProfileNamesOfAppIsListedInBlockList, also returning an
     * empty list when no row matches.
     */
    public List<String> getProfileNamesOfAppIsListedInNotifBlockList(DbHelper databaseHelper,final String applicationName){
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getNotifApplicationViaPackage(applicationName),null);
        List<String> profileName = new ArrayList<>();
        if(cursor.moveToFirst()){
            do {
                profileName.add(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableNotifBlockApplicationsColumns.COLUMN_NOTIFB_PROFILE_NAME)));
                Log.d("appcheck","NOTIF BLOCK profileName cursor: "+profileName);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return profileName;
    }


    /**
     * Runs the statement from SqlQueries through execQuery; if the cursor yields rows it returns
     * one blank BlockedNotifModel per row, otherwise null.
     */
    public List<BlockedNotifModel> deleteAllBlockedNotifsData(DbHelper databaseHelper){
        Cursor cursor = databaseHelper.execQuery(SqlQueries.deleteAllDataFromBlockedAppNotifsTable(),null);
        List<BlockedNotifModel> mBlockedNotifmodel = null;
        if(cursor.moveToFirst())
        {
            mBlockedNotifmodel = new ArrayList<>();
            do {
                // No column is read, so each element carries no data and only the list size
                // reflects the cursor.
                mBlockedNotifmodel.add(new BlockedNotifModel());
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mBlockedNotifmodel;
    }

    /**
     * Maps each row for the profile to an AppDetailsModel; returns null, not an empty list, when
     * the profile has no rows, so callers must check for null.
     */
    public List<AppDetailsModel> getAllBlockedApplicationsDetails(DbHelper databaseHelper,final String profileName)
    {
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getAllBlockedApplicationsDetails(profileName),null);
        List<AppDetailsModel> mAppDetailsModelList = null;
        if(cursor.moveToFirst())
        {
            mAppDetailsModelList = new ArrayList<>();
            do {
                AppDetailsModel mAppDetailsModel = new AppDetailsModel();
                mAppDetailsModel.setId(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_ID)));
                mAppDetailsModel.setIsMarked(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_IS_MARKED)));
                mAppDetailsModel.setAppName(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_APP_NAME)));
                mAppDetailsModel.setProfileName(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_PROFILE_NAME)));
                mAppDetailsModelList.add(mAppDetailsModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mAppDetailsModelList;
    }

    /**
     * Like getAllBlockedApplicationsDetails but keeps only the app name column; null when the
     * profile has no rows.
     */
    public List<String> getAllBlockedApplicationsViaProfileName(DbHelper databaseHelper,final String profileName)
    {
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getAllBlockedApplicationsDetails(profileName),null);
        List<String> mAppDetailsModelList = null;
        if(cursor.moveToFirst())
        {
            mAppDetailsModelList = new ArrayList<>();
            do {
                mAppDetailsModelList.add(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableInstalledApplicationsColumns.COLUMN_APP_NAME)));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mAppDetailsModelList;
    }

    /**
     * Reads every row of the notification table with no profile filter. Both column groups are
     * read from each row, so rows added by only one of the two add methods come back with the
     * other group unset.
     */
    public List<AppNotifBlockModel> getAllNotifBlockedApplicationsDetails(DbHelper databaseHelper)
    {
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getAllNotifBlockedApplicationsDetails(),null);
        List<AppNotifBlockModel> mAppNotifBlockModelList = null;
        if(cursor.moveToFirst())
        {
            mAppNotifBlockModelList = new ArrayList<>();
            do {
                AppNotifBlockModel mAppNotifBlockModel = new AppNotifBlockModel();
                mAppNotifBlockModel.setId(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableNotifBlockApplicationsColumns.COLUMN_ID)));
                mAppNotifBlockModel.setIsNotifBMarked(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableNotifBlockApplicationsColumns.COLUMN_NOTIFB_IS_MARKED)));
                mAppNotifBlockModel.setNotifBAppName(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableNotifBlockApplicationsColumns.COLUMN_NOTIFB_APP_NAME)));
                mAppNotifBlockModel.setNotifBProfileName(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableNotifBlockApplicationsColumns.COLUMN_NOTIFB_PROFILE_NAME)));
                mAppNotifBlockModel.setNotifPkgName(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableNotifBlockApplicationsColumns.APP_PKG_NAME)));
                mAppNotifBlockModel.setNotifTitle(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableNotifBlockApplicationsColumns.NOTIFICATION_TITLE)));
                mAppNotifBlockModel.setNotifText(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableNotifBlockApplicationsColumns.NOTIFICATION_TEXT)));
                mAppNotifBlockModel.setNotifTime(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableNotifBlockApplicationsColumns.NOTIFICATION_TIME)));
                mAppNotifBlockModelList.add(mAppNotifBlockModel);
            }while (cursor.moveToNext());
        }else
        {
            // Reached only when the cursor has no rows; the cursor itself is not null here,
            // because moveToFirst has already been called on it.
            Log.d("test","cursor is null?? "+cursor);
        }
        cursor.close();
        return mAppNotifBlockModelList;
    }

    /**
     * Uses the profile-taking overload of the SqlQueries call; returns the app name column per
     * row, or null when none match.
     */
    public List<String> getAllNotifBlockedApplicationsViaProfileName(DbHelper databaseHelper,final String profileName)
    {
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getAllNotifBlockedApplicationsDetails(profileName),null);
        List<String> mAppNotifBlockModelList = null;
        if(cursor.moveToFirst())
        {
            mAppNotifBlockModelList = new ArrayList<>();
            do {

                mAppNotifBlockModelList.add(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableNotifBlockApplicationsColumns.COLUMN_NOTIFB_APP_NAME)));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mAppNotifBlockModelList;
    }

    /**
     * Columns not put here, such as icon, status, status text and enabled, get whatever the table
     * gives them on insert.
     */
    public void addNewProfile(DbHelper databaseHelper, final ProfilesModel profilesModel)
    {
        ContentValues values=new ContentValues();

        values.put(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_LAUNCHED_BLOCK,profilesModel.getIsAllowAppLaunch());
        values.put(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_NOTIFICATION_BLOCKED,profilesModel.getIsAllowNotification());
        values.put(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_NAME,profilesModel.getProfileName());
        values.put(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_START_TIME,profilesModel.getProfileStartTime());
        values.put(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_END_TIME,profilesModel.getProfileEndTime());
        // The day list is stored as text through String.valueOf; getListFromString parses it back
        // when profiles are read.
        values.put(DBColumnsAndTables.TableProfileColumns.COLUMN_DAYS,String.valueOf(profilesModel.getDaysList()));
        // A null blocked-app list is stored as SQL NULL rather than being passed to toString.
        values.put(DBColumnsAndTables.TableProfileColumns.COLUMN_BLOCKED_APP,profilesModel.getBlockApplicationsList()!=null ? profilesModel.getBlockApplicationsList().toString() : null);

        databaseHelper.addRecord(values, DBColumnsAndTables.TABLE_PROFILES);
    }

    /**
     * Builds a ProfilesModel per profile row; returns null when there are no profiles.
     */
    public List<ProfilesModel> getAllProfiles(DbHelper databaseHelper,final ProfileBusiness profileBusiness)
    {
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getAllProfiles(),null);
        List<ProfilesModel> mProfilesModelList = null;
        if(cursor.moveToFirst())
        {
            mProfilesModelList = new ArrayList<>();
            do {
                ProfilesModel mProfilesModel = new ProfilesModel();
                mProfilesModel.setId(cursor.getShort(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_ID)));
                mProfilesModel.setProfileTypeImage(cursor.getShort(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_ICON)));
                mProfilesModel.setProfileStatus(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_STATUS)));
                mProfilesModel.setProfileName(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_NAME)));
                mProfilesModel.setProfileStartTime(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_START_TIME)));
                mProfilesModel.setProfileEndTime(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_END_TIME)));
                mProfilesModel.setProfileText(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_STATUS_TEXT)));

                String days = cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_DAYS));
                mProfilesModel.setDaysList(profileBusiness.getListFromString(days));
                // The blocked app list comes not from this row but from a separate lookup by
                // profile name through profileBusiness, so each profile costs one more query.
                mProfilesModel.setBlockApplicationsList(profileBusiness.getListOfBlockedApplicationFromDBViaProfileName(mProfilesModel.getProfileName()));

                // Enabled only when the stored value is exactly 1, while the two flags below
                // accept any nonzero value: a stored 2 gives enabled false but app launch true.
                mProfilesModel.setProfileEnabled(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_ENABLED)) == 1);

                mProfilesModel.setIsAllowAppLaunch(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_LAUNCHED_BLOCK)) != 0);
                mProfilesModel.setIsAllowNotification(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_NOTIFICATION_BLOCKED)) != 0);
                mProfilesModelList.add(mProfilesModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return mProfilesModelList;
    }

    /**
     * Reads the static databaseHelper, not a parameter, so getInstance must have been called
     * before this.
     */
    public boolean getstatusAppLaunchBlockbyProfiles(String profileName) {
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getAppLaunchStatusByProfileName(profileName), null);
        boolean status = false;
        if (cursor.moveToFirst()) {

            do {
                int mStatus = cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_LAUNCHED_BLOCK));
                // The last row holding 0 or 1 decides the result; other values are only logged and
                // leave the earlier value, so rows 1 then 5 give true, and no rows give false.
                if (mStatus == 1)
                    status = true;

                else if (mStatus == 0)
                    status = false;
                else Log.d("statusAppLaunch", "app launch status neither zero nor one");

            } while (cursor.moveToNext());

        }
        cursor.close();
        return status;

    }

    /**
     * Same logic as the launch lookup but reads the notification-blocked column; it also uses the
     * static helper and logs the launch message for values that are neither 0 nor 1.
     */
    public boolean getstatusAppNotifBlockbyProfiles(String profileName) {
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getAppNOtifStatusByProfileName(profileName), null);
        boolean status = false;
        if (cursor.moveToFirst()) {

            do {
                int mStatus = cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_NOTIFICATION_BLOCKED));
                if (mStatus == 1)
                    status = true;

                else if (mStatus == 0)
                    status = false;
                else Log.d("statusAppLaunch", "app launch status neither zero nor one");

            } while (cursor.moveToNext());

        }
        cursor.close();
        return status;

    }

    /**
     * Returns 1 when the query for this name and status yields any row, else 0; it reads the
     * static helper as well.
     */
    public int getstatusAppLaunchProfileEnable(String profileName, int profileStatus) {
        Cursor cursor = databaseHelper.execQuery(SqlQueries.IfThisProfileisEnable(profileName, profileStatus), null);
        int status = 0;
        if (cursor.moveToFirst()) {

            status = 1;

        }
        else Log.d("statusAppLaunch", "app profile status is disAble,zero ");
        cursor.close();
        return status;

    }

    /**
     * The whole UPDATE statement comes from SqlQueries and is run with execSQL, so nothing is
     * returned to show whether a row changed.
     */
    public void setProfileStatusByProfileName(DbHelper databaseHelper,int profileStatus, String profileName)
    {
        databaseHelper.updateRecordWithCustomQuery(SqlQueries.updateProfileStatusViaProfName(profileStatus,profileName));
    }

    public int getProfileStatusByProfileName(DbHelper databaseHelper,String profileName)
    {
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getProfileStatusViaProfName(profileName),null);
        int status = 0;
        if(cursor.moveToFirst())
        {
            do {
                // With several matching rows the last one wins; with none the result stays 0.
                status = cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_STATUS));
                Log.d("onoff","profile name "+profileName+" status "+status);
            }while (cursor.moveToNext());

        }
        cursor.close();
        return status;
    }

    public ProfilesModel getProfileByName(DbHelper databaseHelper,final ProfileBusiness profileBusiness,final String profileName)
    {
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getProfileByName(profileName),null);
        // Created before the query, so the result is never null: an unknown name gives a blank
        // model, and with several rows the last row's values overwrite the earlier ones.
        ProfilesModel mProfilesModel = new ProfilesModel();

        if(cursor.moveToFirst())
        {
            do {

                mProfilesModel.setId(cursor.getShort(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_ID)));
                mProfilesModel.setProfileTypeImage(cursor.getShort(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_ICON)));
                mProfilesModel.setProfileStatus(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_STATUS)));
                mProfilesModel.setProfileName(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_NAME)));
                mProfilesModel.setProfileStartTime(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_START_TIME)));
                mProfilesModel.setProfileEndTime(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_END_TIME)));
                mProfilesModel.setProfileText(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_STATUS_TEXT)));

                String days = cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_DAYS));
                mProfilesModel.setDaysList(profileBusiness.getListFromString(days));
                mProfilesModel.setBlockApplicationsList(profileBusiness.getListOfBlockedApplicationFromDBViaProfileName(mProfilesModel.getProfileName()));

                mProfilesModel.setProfileEnabled(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_ENABLED)) == 1);
                mProfilesModel.setIsAllowAppLaunch(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_LAUNCHED_BLOCK)) != 0);
                mProfilesModel.setIsAllowNotification(cursor.getInt(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_APP_NOTIFICATION_BLOCKED)) != 0);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return mProfilesModel;
    }

    public List<String> getAllDaysFromDb(DbHelper databaseHelper,final ProfileBusiness profileBusiness, final String profileName){
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getAllDaysAgainstProfiles(profileName),null);
        List<String> days = null;
        if (cursor.moveToFirst()){
            do {
                // Each row's day text is parsed and replaces the previous list, so only the last
                // row counts; null when no row matches.
                days = profileBusiness.getListFromString(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_DAYS)));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return days;
    }

    /**
     * Returns the number of rows the query's cursor holds.
     */
    public int countAppsFromProfileName(DbHelper databaseHelper, final String profileName){
        Cursor cursor = databaseHelper.execQuery(SqlQueries.countAppsAgainstThisProfile(profileName),null);
        Log.d("adapter","cursor "+cursor.getCount());
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<String> getStartAndEndTimeFromDb(DbHelper databaseHelper,final String profileName){
        // Reuses the days query, which must therefore also return the start and end time columns.
        Cursor cursor = databaseHelper.execQuery(SqlQueries.getAllDaysAgainstProfiles(profileName),null);
        List<String> timeList = null;
        if (cursor.moveToFirst()){
            timeList = new ArrayList<>();
            do {
                // Start and end are added in pairs, so the list has even length: two rows give
                // start0, end0, start1, end1. Null when no row matches.
                timeList.add(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_START_TIME)));
                timeList.add(cursor.getString(cursor.getColumnIndex(DBColumnsAndTables.TableProfileColumns.COLUMN_PROFILE_END_TIME)));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return timeList;
    }

    //Table Profile Queries
    public void updateProfileDays(DbHelper databaseHelper,final String profileName,final String days){
        // Like the other update methods here, sends a full statement from SqlQueries to execSQL
        // and returns nothing.
        databaseHelper.updateRecordWithCustomQuery(SqlQueries.updateDaysOfProfile(profileName,days));
    }

    public void updateProfileHours(DbHelper databaseHelper, final String profileName, final String startTime, final String endTime){
        databaseHelper.updateRecordWithCustomQuery(SqlQueries.updateHoursOfProfile(profileName,startTime,endTime));
    }

    public void updateAppLaunchBlockStatus(DbHelper databaseHelper, final String profileName, final int status){
        databaseHelper.updateRecordWithCustomQuery(SqlQueries.updateStatusIsAppBlock(profileName,status));
    }
    public void updateAppNotifBlockStatus(DbHelper databaseHelper, final String profileName, final int status){
        databaseHelper.updateRecordWithCustomQuery(SqlQueries.updateStatusIsAppNotifBlock(profileName,status));
    }

    /**
     * Tests only whether the database file exists in the external directory from FileUtility;
     * false when it is absent or that lookup throws.
     */
    public boolean checkDataBaseExist(Context context) {
        boolean r = false;
        try {
            // Example: a directory of /x/AppBlock gives /x/AppBlock/appblock.sqlite.
            String path = FileUtility.getExternalDirectoryForDB(context) + "/" + AppBlockDB.DATABASE_NAME;
            File f = new File(path);
            r = f.exists();
        } catch (SQLiteException e) {
        } catch (IOException e) {
            // The IOException is printed, and r stays false.
            e.printStackTrace();
        }
        return r;
    }
}
