/*
 * A foreground service that every three seconds looks at the app on screen and opens
 * AppBlockPromptActivity over it when a rule says so. Three shared-preference flags drive two
 * checks: the settings app (first and second flags) and the package installer (first and third
 * flags). A third check runs on every tick with a non-empty foreground name: AppBlockDB lookups
 * decide whether a profile lists the app, is enabled, blocks launches, and covers the current day
 * and time. The timer created in onCreate carries all the work, and onDestroy cancels it.
 */
package com.draterel.screenaway.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.uis.activities.AppBlockPromptActivity;
import com.draterel.screenaway.utilities.AppUtility;
import com.draterel.screenaway.utilities.DateTimUtility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Started only, never bound; there is no command handling, so starting it again changes nothing
 * once the timer runs.
 */
public class AppCheckerService extends Service {


    private static final String TAG = AppCheckerService.class.getSimpleName();
    Context context;
    Notification notification;
    /**
     * Overwritten on each tick that finds the foreground app in the block list, then read by that
     * tick's loop.
     */
    List<String> profileName = null;
    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    Timer timerApp;

    /**
     * Binding throws, so clients can only start this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * The channel is built with high importance and then set to none before it is registered, so
     * the registered channel has no importance. Only reached on API 26 and up, where
     * NotificationChannel exists.
     */
    private String getNotificationChannel(NotificationManager notificationManager){
        String channelId = "channelid";
        String channelName = getResources().getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }

    /**
     * Asks the package manager which activities handle the settings action and returns the package
     * of the first one found. An empty string comes back when none resolves.
     */
    public String deviceAppSettingPkgName() {

        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        List<ResolveInfo> homeActivities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (homeActivities == null || homeActivities.size() == 0){
            return "";
        }
        return homeActivities.get(0).activityInfo.packageName;
    }

    /**
     * The notification must be shown through startForeground for the service to run in the
     * foreground; 110 is the id it is shown under.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String notificationChannel = "";
        // Before API 26 there are no channels, so the id is left empty there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            //Create Notification Channel
            notificationChannel = getNotificationChannel(notificationManager);
        }

        startForeground(110, new NotificationCompat.Builder(this,notificationChannel)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build());

        // Timer runs its tasks on one background thread, so database work and activity starts
        // happen off the main thread. The first run comes after 3000 ms, then every 3000 ms at a
        // fixed rate. An exception thrown from run ends the timer thread, and no further checks
        // happen until the service is created again. onDestroy cancels it.
        timerApp = new Timer();
        timerApp.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Each flag defaults to false, so with nothing saved only the block-list check
                // below can act.
                SharedPreferences preferencesActivate = getSharedPreferences("btnActualActivationThreeValues", MODE_PRIVATE);
                boolean firstValConfirmActive = preferencesActivate.getBoolean("firstValConfirmActive", false);
                boolean secondValConfirmActive = preferencesActivate.getBoolean("secondValConfirmActive", false);
                boolean thirdValConfirmActive = preferencesActivate.getBoolean("thirdValConfirmActive", false);
                // The settings-app check needs both the first and second flags.
                if (firstValConfirmActive && secondValConfirmActive) {
                    /**
                     * Check Device Setting Application
                     */
                    Log.d("appcheck", "deviceAppSettingPkgName " + deviceAppSettingPkgName());
                    // equals is called on this returned name, so the comparison needs it non-null.
                    String foregroundAppName = AppUtility.getLollipopFGAppPackageName(AppCheckerService.this);
                    if (foregroundAppName.equals(deviceAppSettingPkgName())) {
                        SharedPreferences share = getSharedPreferences("spPIN", MODE_PRIVATE);
                        String savedpinCode = share.getString("pin", null);
                        Log.d("test", " saved PIN Code SERVICE ");
                        // Both branches start the same prompt, so a saved PIN only changes what is
                        // logged.
                        if (!TextUtils.isEmpty(savedpinCode)) {
                            Log.d("test", "savedpinCode active! ");
                            Intent stopAppUninstallServiceIntent = new Intent(AppCheckerService.this, AppBlockPromptActivity.class);
                            stopAppUninstallServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(stopAppUninstallServiceIntent);
                        } else {
                            Intent stopAppUninstallServiceIntent = new Intent(AppCheckerService.this, AppBlockPromptActivity.class);
                            stopAppUninstallServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(stopAppUninstallServiceIntent);
                        }
                    } else{
                        Log.d("appcheck", "goto strict mode to activate BlockSetting activity");
                    }
                }

                // A second lookup, through getTopAppName, feeds both the installer check and the
                // block-list check.
                String foregroundAppName2 = AppUtility.getTopAppName(AppCheckerService.this);
                // The installer check needs the first and third flags; the second flag plays no
                // part here.
                if (firstValConfirmActive) {
                    if (thirdValConfirmActive) {
                        // Only this exact package name counts as the installer; any other name is
                        // just logged.
                        if (foregroundAppName2.equals("com.google.android.packageinstaller")) {
                            Log.d("abcd", "requesting to stop uninstall  IF foregroundAppName " + foregroundAppName2);
                            SharedPreferences share = getSharedPreferences("spPIN", MODE_PRIVATE);
                            String savedpinCode = share.getString("pin", null);
                            Log.d("test", " saved PIN Code SERVICE ");
                            if (!TextUtils.isEmpty(savedpinCode)) {
                                Log.d("test", "savedpinCode active! ");
                                Intent stopAppUninstallServiceIntent = new Intent(AppCheckerService.this, AppBlockPromptActivity.class);
                                stopAppUninstallServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(stopAppUninstallServiceIntent);
                            } else {
                                Intent stopAppUninstallServiceIntent = new Intent(AppCheckerService.this, AppBlockPromptActivity.class);
                                stopAppUninstallServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(stopAppUninstallServiceIntent);
                            }
                        } else {
                            Log.d("abcd", "ELSE foregroundAppName " + foregroundAppName2);
                        }
                    } else{
                        Log.d("appcheck", "goto strict mode to activate BlockAppUninstallation activity");
                    }

                }

                // TextUtils.isEmpty is true for null as well, so neither null nor empty names
                // reach the database.
                if (!TextUtils.isEmpty(foregroundAppName2)) {
                    // A new AppBlockDB object is made each tick, and the handle from
                    // AppBlockDB.getInstance is passed to each call that takes one.
                    AppBlockDB appBlockDB = new AppBlockDB();
                    if (appBlockDB.checkIfAppIsListedInBlockList(AppBlockDB.getInstance(AppCheckerService.this), foregroundAppName2)) {
                        profileName = appBlockDB.getProfileNamesOfAppIsListedInBlockList(AppBlockDB.getInstance(AppCheckerService.this), foregroundAppName2); //Get Name of all Profiles that block App
                        Log.d("appcheck", "profileName: " + profileName);
                        // The loop does not stop after a match, so several profiles can each start
                        // the prompt in the same tick.
                        for (int i = 0; i < profileName.size(); i++) {
                            Log.d("appcheck", "(profileName.get(i): " + i + " .." + profileName.get(i));
                            // A profile counts as enabled only when this call returns exactly 1.
                            if (appBlockDB.getstatusAppLaunchProfileEnable(profileName.get(i), 1) == 1) {
                                Log.d("testt", "profileName: " + profileName.get(i) + " Enable method return : " + appBlockDB.getstatusAppLaunchProfileEnable(profileName.get(i), 1));
                                boolean statusLaunchBlock = appBlockDB.getstatusAppLaunchBlockbyProfiles(profileName.get(i));
                                if (statusLaunchBlock) {
                                    Log.d("status", "status App Launch Block by profileName  value: " + appBlockDB.getstatusAppLaunchBlockbyProfiles(profileName.get(i)));
                                    // A null or empty day list means this profile never blocks,
                                    // and nothing is logged for it.
                                    List<String> getAllDaysFromDB = appBlockDB.getAllDaysFromDb(AppBlockDB.getInstance(AppCheckerService.this), new ProfileBusiness(AppCheckerService.this), profileName.get(i));
                                    if (getAllDaysFromDB != null && getAllDaysFromDB.size() > 0) {
                                        // contains needs today's string to equal a stored day
                                        // exactly, with the same spelling and case.
                                        String today = DateTimUtility.getCurrentDayOfWeek();
                                        if (getAllDaysFromDB.contains(today)) {
                                            List<String> thisProfileStartnEndTime = appBlockDB.getStartAndEndTimeFromDb(AppBlockDB.getInstance(AppCheckerService.this), profileName.get(i));
                                            Log.d("test", "thisProfileStartnEndTime " + thisProfileStartnEndTime);
                                            // A list's text form is [null, null] only when it
                                            // holds exactly two null entries. In that case no
                                            // times are set, and the app is blocked for the whole
                                            // day.
                                            if (String.valueOf(thisProfileStartnEndTime).equals("[null, null]")) {
                                                Log.d("test", "thisProfileStartnEndTime ==null??   " + thisProfileStartnEndTime);
                                                Intent i_blockApps = new Intent(AppCheckerService.this, AppBlockPromptActivity.class);
                                                i_blockApps.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // The foreground package name travels to the prompt
                                                // under the key drawable.
                                                i_blockApps.putExtra("drawable", foregroundAppName2);
                                                startActivity(i_blockApps);
                                            } else {
                                                // Times are read as hour:minute, so 09:30 gives 9
                                                // and 30. A value with no colon or a non-number part
                                                // throws here.
                                                String stTime = thisProfileStartnEndTime.get(0);
                                                String[] startTimeSplitted = stTime.split(":");
                                                int stHour = Integer.parseInt(startTimeSplitted[0]);
                                                int stMint = Integer.parseInt(startTimeSplitted[1]);
                                                String enTime = thisProfileStartnEndTime.get(1);
                                                String[] enTimeSplitted = enTime.split(":");
                                                int etHour = Integer.parseInt(enTimeSplitted[0]);
                                                int etMint = Integer.parseInt(enTimeSplitted[1]);
                                                String ctTime = DateTimUtility.getCurrentTime();
                                                String[] ctTimeSplitted = ctTime.split(":");
                                                int ctHour = Integer.parseInt(ctTimeSplitted[0]);
                                                int ctMint = Integer.parseInt(ctTimeSplitted[1]);
                                                Log.d("appblock", " CURRENT PROFILE'S starttime " + thisProfileStartnEndTime.get(0) + " endtime " + thisProfileStartnEndTime.get(1));

                                                // Minutes of the day, so a time from start to end, both included, blocks;
                                                // an end before the start runs over midnight.
                                                int ctMinutes = ctHour * 60 + ctMint, stMinutes = stHour * 60 + stMint, etMinutes = etHour * 60 + etMint;
                                                // Example, 09:00 to 17:00, which is 540 to 1020
                                                // minutes: 12:00 (720) blocks and 18:00 (1080) does
                                                // not. Example, 22:00 to 06:00, which is 1320 to 360
                                                // minutes: the start is later, so the or-branch
                                                // applies; 23:15 (1395) and 05:00 (300) block, while
                                                // 12:00 (720) does not. Equal start and end block
                                                // only that one minute.
                                                if (stMinutes <= etMinutes ? ctMinutes >= stMinutes && ctMinutes <= etMinutes : ctMinutes >= stMinutes || ctMinutes <= etMinutes) {
                                                    Intent i_blockApps = new Intent(AppCheckerService.this, AppBlockPromptActivity.class);
                                                    i_blockApps.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    i_blockApps.putExtra("drawable", foregroundAppName2);
                                                    startActivity(i_blockApps);
                                                }
                                            }
                                        } else {

                                            Log.d("appblock", "day " + today + " can't blocked this app");
                                        }
                                    }
                                } else {
                                    Log.d("status", "disable: status App launch Block by profileName  value: " + appBlockDB.getstatusAppLaunchBlockbyProfiles(profileName.get(i)));
                                }
                            } else {
                                Log.d("test", "profileName: " + profileName.get(i) + " not enable");
                                Log.d("testt", "profileName: " + profileName.get(i) + " Enable method return : " + appBlockDB.getstatusAppLaunchProfileEnable(profileName.get(i), 1));
                            }
                        }//profile for loop
                    }//ifAppIsListInBlock
                }//If FG AppName is not Empty
            }
        }, 3000, 3000);

    }

    /**
     * A task already running when cancel is called still finishes, but no later run is scheduled.
     */
    @Override
    public void onDestroy() {
        timerApp.cancel();
        super.onDestroy();
    }

    /**
     * If the system kills the service it is not recreated until something starts it again. The
     * timer lives in onCreate, so repeated starts add no timers.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }
}
