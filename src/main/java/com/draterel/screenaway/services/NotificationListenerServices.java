/*
 * Listens to posted notifications. When the posting package is in a block list, it walks that
 * package's profile names. The first profile that is enabled, has notification blocking on, lists
 * today's day and has a time window covering now (or no window at all) gets the notification
 * cancelled, and its package, title, text and formatted post time are stored through AppBlockDB.
 * When a WhatsApp notification is removed while other WhatsApp notifications are still active, a
 * code is broadcast. matchNotificationCode maps a notification to one of the
 * InterceptedNotificationCode values using the names in ApplicationPackageNames.
 */
package com.draterel.screenaway.services;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.db.DbHelper;
import com.draterel.screenaway.models.AppNotifBlockModel;
import com.draterel.screenaway.utilities.DateTimUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class NotificationListenerServices extends NotificationListenerService {

    AppBlockDB appBlockDB;
    /**
     * Replaced by the profile names of each posted notification from a block-listed package, and
     * stays null until the first such notification.
     */
    List<String> profileName = null;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.d("service", "onNotificationPosted");
        Log.d("service", "sbn.getPostTime(): " + sbn.getPostTime());
        String notificationPackName = sbn.getPackageName();
        Bundle notificationExtras = sbn.getNotification().extras;
        // Objects.toString with a null default keeps a missing title as null, whereas the text
        // below goes through String.valueOf and becomes the string "null" when missing.
        String notificationTitle = Objects.toString(notificationExtras.getCharSequence(Notification.EXTRA_TITLE), null);
        CharSequence notificationText = notificationExtras.getCharSequence(Notification.EXTRA_TEXT);
        Bitmap notificationLargeIcon = notificationExtras.getParcelable(Notification.EXTRA_LARGE_ICON);

        String notificationTime = String.valueOf(sbn.getPostTime());

        // Uses a 12-hour clock with an AM/PM marker in the default locale, so a post time of 14:05
        // local time formats as "02:05 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");

        Calendar calendar = Calendar.getInstance();
        // The post time was turned into a String above, so it is parsed back to millis here, and
        // Calendar.getInstance uses the device's default time zone.
        calendar.setTimeInMillis(Long.parseLong(notificationTime));
        String finaltime = sdf.format(calendar.getTime());

        Log.i("service", "extras: " + notificationExtras + "\n \n \n ");
        Log.i("service", "Package: " + notificationPackName);
        Log.i("service", "Title: " + notificationTitle);
        Log.i("service", "Text: " + notificationText);
        Log.i("service", "newTime(): " + finaltime);
        if (notificationLargeIcon != null) {
            Log.i("notificationLargeIcon", "" + notificationLargeIcon);
        } else Log.i("service", "notificationLargeIcon0");

        // This one model is filled once and passed to addNewBlockedAppNotif by the first matching
        // profile in the loop below.
        final AppNotifBlockModel appNotifBlockModel = new AppNotifBlockModel();

        // get all data from blocked app Notification-------
        appNotifBlockModel.setNotifPkgName(notificationPackName);
        appNotifBlockModel.setNotifTitle(notificationTitle);
        appNotifBlockModel.setNotifText(String.valueOf(notificationText));
        appNotifBlockModel.setNotifTime(finaltime);

        appBlockDB = new AppBlockDB();

        String packageName = sbn.getPackageName();
        // An empty or null package name skips the whole block check, so nothing is cancelled or
        // stored.
        if (!TextUtils.isEmpty(packageName)) {
            AppBlockDB appBlockDB = new AppBlockDB();
            // Only packages found in the block list go on to the per-profile checks below.
            if (appBlockDB.checkIfAppIsListedInBlockList(AppBlockDB.getInstance(NotificationListenerServices.this), packageName)) {
                profileName = appBlockDB.getProfileNamesOfAppIsListedInBlockList(AppBlockDB.getInstance(NotificationListenerServices.this), packageName);
                Log.d("appcheck", "profileName: " + profileName);
                // The first matching profile cancels and stores the notification and ends the loop,
                // so it is stored once.
                for (int i = 0; i < profileName.size(); i++) {
                    String thisProfile = profileName.get(i);
                    Log.d("appcheck", "(profileName.get(i): " + i + " .." + thisProfile);

                    // A profile counts as enabled only when this call returns 1, and any other
                    // value falls to the else branch, which just logs and moves to the next
                    // profile.
                    if (appBlockDB.getstatusAppLaunchProfileEnable(thisProfile, 1) == 1) {
                        Log.d("testt", "profileName: " + thisProfile + " Enable method return : " + appBlockDB.getstatusAppLaunchProfileEnable(thisProfile, 1));
                        // Notification blocking must also be switched on for this profile,
                        // otherwise the loop tries the next profile.
                        if (appBlockDB.getstatusAppNotifBlockbyProfiles(thisProfile)) {
                            Log.d("status", "status App Launch Block by profileName  value: " + appBlockDB.getstatusAppLaunchBlockbyProfiles(thisProfile));

                            // getAllDays from profile
                            List<String> daysList = appBlockDB.getAllDaysFromDb(AppBlockDB.getInstance(NotificationListenerServices.this), new ProfileBusiness(NotificationListenerServices.this), thisProfile);
                            // A null or empty day list means this profile never blocks, and the
                            // loop moves on.
                            if (daysList != null && daysList.size() > 0) {
                                // The current day string must match a stored day entry exactly for
                                // contains to find it.
                                String currentDay = DateTimUtility.getCurrentDayOfWeek();
                                if (daysList.contains(currentDay)) {
                                    List<String> thisProfileStartnEndTime = appBlockDB.getStartAndEndTimeFromDb(AppBlockDB.getInstance(NotificationListenerServices.this), thisProfile);
                                    Log.d("test", "thisProfileStartnEndTime " + thisProfileStartnEndTime);

                                    // The list's string form is "[null, null]" when it holds
                                    // exactly two null entries, meaning the profile has no start
                                    // or end time, so such a profile blocks all day on its listed
                                    // days.
                                    if (String.valueOf(thisProfileStartnEndTime).equals("[null, null]")){

                                        Log.d("test", "thisProfileStartnEndTime ==null??   " + thisProfileStartnEndTime);

                                        /**
                                         *  Cancel Notification for profiles that does not have start time and end time
                                         */
                                        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                                            cancelNotification(sbn.getPackageName(),sbn.getTag(),sbn.getId());
                                        else cancelNotification(sbn.getKey());


                                        //*** ADD NEW BLOCKED APP NOTIFICATION TO DB**
                                        appBlockDB.addNewBlockedAppNotif(new DbHelper(getApplicationContext()), appNotifBlockModel);
                                        // Ends the profile loop so the notification is cancelled
                                        // and stored once, even if later profiles would also
                                        // match.
                                        break;

                                    } else {
                                        // current profile's start Time
                                        String[] stTimeData = thisProfileStartnEndTime.get(0).split(":");
                                        // Stored times are read as "hour:minute" text, so "22:00"
                                        // splits into hour 22 and minute 0, and a part that is not
                                        // a number makes parseInt throw.
                                        int stHour = Integer.parseInt(stTimeData[0]);
                                        int stMint = Integer.parseInt(stTimeData[1]);

                                        // current profile's End Time
                                        String[] etTimeData = thisProfileStartnEndTime.get(1).split(":");
                                        int etHour = Integer.parseInt(etTimeData[0]);
                                        int etMint = Integer.parseInt(etTimeData[1]);

                                        //**current Time of Current Date**
                                        String currentTime = DateTimUtility.getCurrentTime();
                                        // The current time is split the same way, so it must share
                                        // the hour:minute form of the stored times.
                                        String[] ctTimeData = currentTime.split(":");
                                        int ctHour = Integer.parseInt(ctTimeData[0]);
                                        int ctMint = Integer.parseInt(ctTimeData[1]);
                                         Log.d("appblock", " CURRENT PROFILE'S "+"starttime "+thisProfileStartnEndTime.get(0)+" endtime "+thisProfileStartnEndTime.get(1));

                                        // Minutes of the day, so a time from start to end, both included, blocks;
                                        // an end before the start runs over midnight.
                                        int ctMinutes = ctHour * 60 + ctMint, stMinutes = stHour * 60 + stMint, etMinutes = etHour * 60 + etMint;
                                        // With start 22:00 (1320) and end 06:00 (360), start is
                                        // after end, so the wrapped test applies: 23:30 (1410) and
                                        // 05:00 (300) block, while 12:00 (720) does not. With
                                        // start 09:00 (540) and end 17:00 (1020), 17:00 itself
                                        // still blocks.
                                        if (stMinutes <= etMinutes ? ctMinutes >= stMinutes && ctMinutes <= etMinutes : ctMinutes >= stMinutes || ctMinutes <= etMinutes) {
                                            // Before Lollipop, cancelling takes the package, tag
                                            // and id; from Lollipop on, the notification key is
                                            // used.
                                            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                                                cancelNotification(sbn.getPackageName(),sbn.getTag(),sbn.getId());
                                            else cancelNotification(sbn.getKey());

                                            //*** ADD NEW BLOCKED APP NOTIFICATION TO DB**
                                            appBlockDB.addNewBlockedAppNotif(new DbHelper(getApplicationContext()), appNotifBlockModel);
                                            // Outside the window the loop goes on, so a later
                                            // profile with its own window can still block.
                                            break;
                                        }

                                    }
                                } else {
                                    Log.d("appblock", "day " + currentDay + " can't blocked this app");
                                }
                            }

                        } else {

                            Log.d("status", "disable: status App Notif Block by profileName  value: " + appBlockDB.getstatusAppLaunchBlockbyProfiles(thisProfile));

                        }
                    } else {
                        Log.d("test", "profileName: " + thisProfile + " not enable"); // means disable
                        Log.d("testt", "profileName: " + thisProfile + " Enable method return : " + appBlockDB.getstatusAppLaunchProfileEnable(thisProfile, 1));
                    }
                }
            }
        }


    }


    /**
     * Broadcasts the notification code when a removed notification's app
     * still has other active notifications.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Only a WhatsApp notification gets a code other than OTHER_NOTIFICATIONS_CODE, so other
        // removals do nothing.
        int notificationCode = matchNotificationCode(sbn);

        Log.d("service", "notificationCode" + notificationCode);

        if (notificationCode != InterceptedNotificationCode.OTHER_NOTIFICATIONS_CODE) {
            // Starts empty, so on versions before Jelly Bean MR2, where getActiveNotifications is
            // not called, no broadcast is sent.
            StatusBarNotification[] activeNotifications = new StatusBarNotification[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                activeNotifications = this.getActiveNotifications();
            }


            if (activeNotifications != null && activeNotifications.length > 0) {
                for (int i = 0; i < activeNotifications.length; i++) {
                    // One remaining active notification with the same code is enough, and the loop
                    // breaks after a single broadcast.
                    if (notificationCode == matchNotificationCode(activeNotifications[i])) {
                        Intent intent = new Intent("com.example.notificationblockofthridpartyapp");
                        // Receivers read the code under the key "Notification Code".
                        intent.putExtra("Notification Code", notificationCode);
                        Log.d("service", "Notification Code: " + notificationCode);
                        sendBroadcast(intent);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Returns WHATSAPP_CODE (2) when the notification's package equals WHATSAPP_PACK_NAME, and
     * OTHER_NOTIFICATIONS_CODE (4) otherwise.
     */
    private int matchNotificationCode(StatusBarNotification sbn) {
        String packageName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            packageName = sbn.getPackageName();
        }


        if (packageName.equals(ApplicationPackageNames.WHATSAPP_PACK_NAME)) {
            Log.d("service", "packageName" + packageName);
            return (InterceptedNotificationCode.WHATSAPP_CODE);
        } else {
            return InterceptedNotificationCode.OTHER_NOTIFICATIONS_CODE;
        }

    }

    /**
     * Package names of the apps whose notifications are matched.
     */
    private static final class ApplicationPackageNames {
        public static final String WHATSAPP_PACK_NAME = "com.whatsapp";

    }

    /**
     * Codes sent in the broadcast for matched notifications.
     */
    public static final class InterceptedNotificationCode {
        /**
         * These two values are the only ones matchNotificationCode produces, and only
         * WHATSAPP_CODE leads to a broadcast.
         */
        public static final int WHATSAPP_CODE = 2;
        public static final int OTHER_NOTIFICATIONS_CODE = 4;
    }
}
