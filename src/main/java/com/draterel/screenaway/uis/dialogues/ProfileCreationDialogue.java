/*
 * A full-screen dialogue for creating a new blocking profile or editing an existing one, keyed by
 * the profile name passed in, where an empty name means a new profile. The constructor inflates
 * the layout, binds views, creates the business and database helpers, then fills the switches,
 * time ring, day buttons and blocked-app list from the stored profile. Day, switch and time edits
 * are written to the database under the profile name as soon as they happen. A new profile is only
 * inserted as a whole row when the dialogue stops, from the name field and the values gathered in
 * fields. Results from the installed-apps dialogue, the blocked-app adapter and the time picker
 * come back through the three interfaces this class implements.
 */
package com.draterel.screenaway.uis.dialogues;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.BlockedApplicationBusiness;
import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.callbacks.ProfileCreationDialogueDismissNotifier;
import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.db.DbHelper;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.AppNotifBlockModel;
import com.draterel.screenaway.models.ProfilesModel;
import com.draterel.screenaway.uis.activities.MainActivity;
import com.draterel.screenaway.uis.adapters.BlockedApplicationAdapter;
import com.draterel.screenaway.uis.adapters.NotificationAdapter;
import com.draterel.screenaway.uis.custom_views.TimePickerLibrary;
import com.draterel.screenaway.utilities.CircleDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and as the callback target for the installed-apps dialogue, the
 * blocked-app rows and the time picker, so each child component reports back into the same fields.
 */
public class ProfileCreationDialogue extends BaseDialogue implements InstalledApplicationDialogue.DialogueDismissListener, BlockedApplicationAdapter.ApplicationSelector, TimePickerLibrary.ISelectedTime {
    /**
     * Intent action string for the system screen where the user grants notification-listener
     * access.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Byte flags for an application's blocked state, 1 for blocked and 0 for not blocked.
     */
    public static final byte APP_IS_BLOCKED = 1;
    public static final byte APP_IS_NOT_BLOCKED = 0;
    /**
     * Secure-settings key whose value is a colon-separated list of flattened component names of
     * the enabled notification listeners.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * Kept separately from the dialogue's own context because timePicker casts it to an Activity
     * and the settings intent is started from it.
     */
    private Context context;
    private Button btnSunday, btnMonday, btnTuesday, btnWednesday, btnThursday, btnFriday, btnSaturday, btn_time_picker, btnInstalledApplication;
    private TextView tvNoApplicationSelection, tvAddApplicationToBlock, tvAddNewInterval, tvProfileActiveAllDay, tvMinus, tvStartTime, tvEndTime;
    private ImageView ivPopMenuDots, ivBackArrow, iv_lock_menu;
    private RecyclerView rVBlockedApplications;
    /**
     * Must be set through setNotifier before the dialogue leaves the window, because
     * onDetachedFromWindow calls it without a null check.
     */
    private ProfileCreationDialogueDismissNotifier mNotifier;
    private ProfileBusiness mProfileBusiness;
    private BlockedApplicationAdapter mBlockedApplicationAdapter;
    private NotificationAdapter mNotifBlockedApplicationAdapter;


    /**
     * Shared with the adapter built in getBlockedApplicationsList, so removing a row here also
     * removes it from what the RecyclerView shows.
     */
    private List<AppDetailsModel> mBlockedAppDetailsModelList;
    private List<AppNotifBlockModel> mNotifBlockedAppDetailsModelList;

    private ProgressDialog progressBar;


    private BlockedApplicationBusiness mBlockedApplicationBusiness;

    /**
     * Day numbers as strings, "1" for Monday through "7" for Sunday; created on the first day tap
     * if the database had none.
     */
    private List<String> mDaysListFromDB;
    /**
     * Empty string marks a new profile; every branch between new and existing behaviour checks
     * this field.
     */
    private String mProfileName;
    /**
     * The hours picked for a new profile, which has no row to hold them until addNewProfile.
     */
    private String mNewStartTime, mNewEndTime;
    private AppBlockDB mAppBlockDB;
    private EditText etProfileName;
    private CircleDisplay circleDisplay;
    private SwitchCompat switchAppBlock, switchNotifBlock;
    private AlertDialog enableNotificationListenerAlertDialog;


    /**
     * The order of calls matters: the layout must be set before views are looked up, views must
     * exist before listeners are attached, and the helpers must exist before any database read
     * below.
     */
    public ProfileCreationDialogue(Context context, int themeResId, String profileName) {
        super(context, themeResId);
        this.context = context;
        this.mProfileName = profileName;
        setContentView(R.layout.dialogue_profile_creation);
        initViews();
        setListeners();
        // Creates mAppBlockDB and mProfileBusiness, which the next four calls use to read the
        // stored profile.
        injectDependencies();
        setSwitchCompatAccordingtoDBValues();
        Log.d("test", "!!!!!profileName   " + mProfileName);
        // A new profile has no stored apps yet, so the blocked list is only loaded here for an
        // existing name; for a new one it loads later through onDismiss.
        if (mProfileName.equals("")) {
            Log.d("test", "  null profile name: " + mProfileName);
        } else {
            Log.d("test", "   profile name: " + mProfileName);
            getBlockedApplicationsList();
        }
        getCurrentProfileAndSetTimeRange();
        setDaysOfBlockedApplications();
        setTimingsOnTextviews();


        // For an existing profile this shows its name; for a new one the field starts empty and
        // its text becomes the name used by addNewProfile and the app-list lookups.
        etProfileName.setText(profileName);
        // Prompts for listener access each time the dialogue opens while the access is missing,
        // since notification blocking depends on it.
        if (!isNotificationServiceEnabled()) {
            enableNotificationListenerAlertDialog = buildNotificationServiceAlertDialog();
            enableNotificationListenerAlertDialog.show();
        }
    }

    /***
     * This method is used to check whether the
     * notification listener service of this app is enabled or not
     */
    private boolean isNotificationServiceEnabled() {
        // Access is granted when any enabled listener component belongs to this app's package, so
        // only package names are compared, not class names.
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            // Example: a value "com.a/.Svc:com.b/.Listener" gives two entries, each parsed back
            // into a ComponentName.
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that cannot be parsed come back null and are skipped rather than ending
                // the search.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /***
     * Create an alert dialog builder
     *
     * here if user clicks on the positive button it
     * will take him to the settings else it will simply be dismissed
     */
    private AlertDialog buildNotificationServiceAlertDialog() {
        // The positive button only opens the settings screen; whether access was granted is
        // checked again the next time the dialogue is built.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.notification_listener_service);
        alertDialogBuilder.setMessage(R.string.notification_listener_service_explanation);
        alertDialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Started from the stored context, so the settings screen opens on top of
                        // the hosting activity.
                        context.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return (alertDialogBuilder.create());
    }


    // to set SwitchCompat according the values in the db
    private void setSwitchCompatAccordingtoDBValues() {

        // The stored flags map directly onto the switches: allow-notification drives the
        // notification switch and allow-app-launch drives the app switch.
        ProfilesModel model = mAppBlockDB.getProfileByName(AppBlockDB.getInstance(getContext()), mProfileBusiness, mProfileName);
        boolean notifAllow = model.getIsAllowNotification();
        boolean notifAppAllowLaunch = model.getIsAllowAppLaunch();
        if (notifAllow) {
            switchNotifBlock.setChecked(true);
        } else {
            switchNotifBlock.setChecked(false);
        }

        if (notifAppAllowLaunch) {
            switchAppBlock.setChecked(true);
        } else {
            switchAppBlock.setChecked(false);
        }


    }

    //    this method is used to update the textviews to show the selected timings
    private void setTimingsOnTextviews() {
        ProfilesModel model = mAppBlockDB.getProfileByName(AppBlockDB.getInstance(getContext()), mProfileBusiness, mProfileName);
        // A new profile has no row with hours, so its hours come from the fields set in
        // onSelectedTime; before any pick both are null and the else branch blanks the labels.
        String startTime = mProfileName.equals("") ? mNewStartTime : model.getProfileStartTime();
        String endtime = mProfileName.equals("") ? mNewEndTime : model.getProfileEndTime();

        // Both times must exist; one without the other is treated the same as none.
        if (startTime != null && endtime != null) {
            String[] sHour = startTime.split(":");
            int actualStHour = Integer.parseInt(sHour[0]);
            int actualStMin = Integer.parseInt(sHour[1]);

            String[] eHour = endtime.split(":");
            int actualEdHour = Integer.parseInt(eHour[0]);
            int actualEdMin = Integer.parseInt(eHour[1]);

            // Converts the stored 24-hour values to a 12-hour clock, where hour 0 and hour 12 both
            // give 0 and are shown as 12.
            int loadedTime = actualStHour % 12;
            int loadedTime1 = actualEdHour % 12;

            // Example: a stored "13:5" gives hour 13, minute 5, 13 % 12 = 1, so "01:05 PM"; a
            // stored "0:30" gives "12:30 AM".
            String text = String.format("%02d:%02d %s", loadedTime == 0 ? 12 : loadedTime, actualStMin, actualStHour < 12 ? "AM" : "PM");
            String text1 = String.format("%02d:%02d %s", loadedTime1 == 0 ? 12 : loadedTime1, actualEdMin, actualEdHour < 12 ? "AM" : "PM");

            tvStartTime.setText(text);
            tvEndTime.setText(text1);
            tvMinus.setVisibility(View.VISIBLE);
        } else {
            tvStartTime.setText(" ");
            tvEndTime.setText(" ");
        }

    }

    /***
     * At this method we get data fromDb
     * we get values and set them in the tvStartTime and tvEndTime
     */
    private void getCurrentProfileAndSetTimeRange() {
        // Uses the same new-or-existing choice of time source as setTimingsOnTextviews, so the
        // ring and the labels agree.
        ProfilesModel model = mAppBlockDB.getProfileByName(AppBlockDB.getInstance(getContext()), mProfileBusiness, mProfileName);
        String startTime = mProfileName.equals("") ? mNewStartTime : model.getProfileStartTime();
        String endtime = mProfileName.equals("") ? mNewEndTime : model.getProfileEndTime();

        // With both times present the ring replaces the prompts to add an interval and the all-day
        // label; otherwise the prompts are shown and the ring is hidden.
        if (startTime != null && endtime != null) {

            circleDisplay.setVisibility(View.VISIBLE);
            tvAddNewInterval.setVisibility(View.GONE);
            tvProfileActiveAllDay.setVisibility(View.GONE);

            // Ring settings are applied on every refresh, including each time onSelectedTime calls
            // back here.
            circleDisplay.setAnimDuration(4000);
            circleDisplay.setValueWidthPercent(20f);
            circleDisplay.setFormatDigits(1);
            circleDisplay.setDimAlpha(80);
            circleDisplay.setTouchEnabled(true);
            circleDisplay.setUnit("%");
            circleDisplay.setStepSize(0.5f);
            String[] sHour = startTime.split(":");
            String sHour1 = sHour[0];
            String sHourMinute = sHour[1];

            String[] eHour = endtime.split(":");
            String eHour1 = eHour[0];

            // The ring receives the start and end hours as values on a scale of 24, so "22:45" to
            // "6:10" is drawn from 22 to 6.
            circleDisplay.showValue(Float.valueOf(sHour1), Float.valueOf(eHour1), 24f, false);
            setTimingsOnTextviews();


        } else {
            // No interval yet: the profile is presented as active all day until a range is picked.
            circleDisplay.setVisibility(View.GONE);
            tvAddNewInterval.setVisibility(View.VISIBLE);
            tvProfileActiveAllDay.setVisibility(View.VISIBLE);
            tvStartTime.setText(startTime);
            tvEndTime.setText(endtime);

        }

    }

    /***
     * This method marks the days of the week
     * stored for this profile as selected.
     *
     */
    private void setDaysOfBlockedApplications() {

        AppBlockDB appBlockDB = new AppBlockDB();
        // Keeps the loaded list in the field so later day taps in selectOrDeselectDay edit the
        // same list instead of re-reading it.
        mDaysListFromDB = appBlockDB.getAllDaysFromDb(AppBlockDB.getInstance(getContext()), mProfileBusiness, mProfileName);
        if (mDaysListFromDB != null && mDaysListFromDB.size() > 0) {
            for (int i = 0; i < mDaysListFromDB.size(); i++) {
                // Only marks selected days maroon; buttons for days missing from the list keep
                // their layout background, and values outside "1" to "7" are ignored.
                switch (mDaysListFromDB.get(i)) {
                    case "1": {
                        btnMonday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    }
                    case "2": {
                        btnTuesday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    }
                    case "3": {
                        btnWednesday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    }
                    case "4": {
                        btnThursday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    }
                    case "5": {
                        btnFriday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    }
                    case "6": {
                        btnSaturday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    }
                    case "7": {
                        btnSunday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    }
                    default: {
                        // do nothing
                    }
                }
            }
        } else {
            Log.d("test", "mdays list from db is null");
        }
    }


    // on click methods
    @Override
    public void onClick(View view) {
        // One handler serves all registered views; switching on the view id routes each tap to its
        // action.
        switch (view.getId()) {
            // monday to sunday setOnClicks
            case R.id.btn_sunday:
            case R.id.btn_monday:
            case R.id.btn_tuesday:
            case R.id.btn_wednesday:
            case R.id.btn_thursday:
            case R.id.btn_friday:
            case R.id.btn_saturday: {
                // Each day button carries its day number as a string tag, which is also the form
                // stored in the day list.
                String tag = (String) view.getTag();
                selectOrDeselectDay(view, tag);
                break;
            }
            case R.id.btn_show_installed_applications: {
                getInstalledApplicationDialogue();
                break;
            }
            case R.id.btn_time_picker: {
                timePicker();
                break;
            }
            case R.id.iv_back_arrow: {
                dismiss();
                break;
            }
            case R.id.iv_dot_menu: {
                showPopUp();
                break;
            }
            case R.id.iv_lock_menu: {
                showLockPopUp();
                break;
            }
            case R.id.switch_appblock: {
                // The switch's state has already changed when the click arrives, so its checked
                // value is the new setting and is written at once as 1 or 0.
                if (switchAppBlock.isChecked()) {
                    mAppBlockDB.updateAppLaunchBlockStatus(AppBlockDB.getInstance(getContext()), mProfileName, 1);


                } else {
                    mAppBlockDB.updateAppLaunchBlockStatus(AppBlockDB.getInstance(getContext()), mProfileName, 0);
                }
                break;
            }
            case R.id.switch_notif_block: {
                if (switchNotifBlock.isChecked()) {
                    mAppBlockDB.updateAppNotifBlockStatus(AppBlockDB.getInstance(getContext()), mProfileName, 1);

                } else {
                    mAppBlockDB.updateAppNotifBlockStatus(AppBlockDB.getInstance(getContext()), mProfileName, 0);
                }
                break;
            }
        }
    }


    /***
     * Init time picker
     */
    public void timePicker() {
        // Requires the dialogue to have been created with an Activity context, since the picker is
        // shown through the activity's fragment manager.
        Activity activity = (Activity) context;
        TimePickerLibrary timePickerLibrary = new TimePickerLibrary();
        timePickerLibrary.newInstance();
        // The picked start and end times come back through onSelectedTime.
        timePickerLibrary.setTimeListener(this);
        timePickerLibrary.setRadiusDialog(20);
        timePickerLibrary.setIs24HourView(false);
        timePickerLibrary.setColorBackgroundHeader(R.color.colorPrimary);
        timePickerLibrary.setColorTextButton(R.color.redTextColor);
        android.app.FragmentManager fragmentManager = activity.getFragmentManager();
        timePickerLibrary.show(fragmentManager, "");
    }

    /***
     * method called when install applications dialogue gets dismissed
     */
    @Override
    public void onDismiss() {
        // Re-reads the blocked apps so that choices made in the installed-apps dialogue appear
        // here once it closes.
        Log.d("test", "//on dismiss");
        getBlockedApplicationsList();
    }

    /***
     * This method is called to create new Profile
     * and adds also the initial blocked application to the block list
     */
    public void addNewProfile() {
        ProfilesModel model = new ProfilesModel();

        // The typed name, not mProfileName, becomes the new profile's key; an empty name shows a
        // toast and nothing is saved.
        String profileName = etProfileName.getText().toString();
        if (profileName.equals("")) {
            Toast.makeText(context, "Profile Name can't be empty", Toast.LENGTH_SHORT).show();
        } else {
            model.setProfileName(profileName);
            model.setProfileStartTime(mNewStartTime);
            model.setProfileEndTime(mNewEndTime);
            // Days tapped before saving live only in mDaysListFromDB, so they are copied into the
            // model here; without any tap the model keeps its own default.
            if (mDaysListFromDB != null) {
                model.setDaysList(mDaysListFromDB);
                Log.d("test", "mDaysList size is:  " + mDaysListFromDB.size());

            } else {
                Log.d("test", "mDaysList is null ");
            }
            if (switchAppBlock.isChecked()) {
                model.setIsAllowAppLaunch(true);
            } else {
                model.setIsAllowAppLaunch(false);
            }

            if (switchNotifBlock.isChecked()) {
                model.setIsAllowNotification(true);
            } else {
                model.setIsAllowNotification(false);
            }

            // The installed-apps dialogue collects the new profile's chosen apps in a static list
            // that is read here.
            if (InstalledApplicationDialogue.thisProfileApplist != null) {
                Log.d("test", "thisProfileApplist size " + InstalledApplicationDialogue.thisProfileApplist.size());
                Log.d("test", "thisProfileApplist1 " + InstalledApplicationDialogue.thisProfileApplist.get(0));
                model.setBlockApplicationsList(InstalledApplicationDialogue.thisProfileApplist);
            } else {
                Log.d("test", "new Profile block Applist is null");

            }
            // Inserts the assembled profile in one step, which is why the hours, days and app list
            // had to be held in memory until now.
            mAppBlockDB.addNewProfile(new DbHelper(getContext()), model);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("test", "on stop ");
        // Leaving the dialogue is what saves a new profile; an existing profile needs nothing here
        // because its edits were written as they happened.
        if (mProfileName.equals("")) {
            Log.d("test", "mProfileName is null?:  so, " + mProfileName + "create new profile");
            addNewProfile();
            // Opens the main screen after saving so it shows the profile list with the new entry.
            Intent intent = new Intent(getContext(), MainActivity.class);
            getContext().startActivity(intent);

        } else {
            Log.d("test", "mProfileName: " + mProfileName + " is already added.");
            Log.d("test", "check if it is updated correctly?");
        }

    }

    /***
     * method is for initializing the recyclerview
     */
    private void getBlockedApplicationsList() {
        // For a new profile the lookup key is the name currently typed, matching the name handed
        // to the installed-apps dialogue.
        if (mProfileName.equals("")) {
            Log.d("test", "@new profile");
            mBlockedAppDetailsModelList = mProfileBusiness.getBlockedAppList(etProfileName.getText().toString());
        } else {
            Log.d("test", "@updation");
            mBlockedAppDetailsModelList = mProfileBusiness.getBlockedAppList(mProfileName);
        }

        if (mBlockedAppDetailsModelList != null && mBlockedAppDetailsModelList.size() > 0) {
            showHideViewsAccordingly(true);
            // A fresh adapter is built on each reload, given this dialogue so row taps reach
            // onApplicationSelected.
            mBlockedApplicationAdapter = new BlockedApplicationAdapter(getContext(), mBlockedAppDetailsModelList,this);
            rVBlockedApplications.setAdapter(mBlockedApplicationAdapter);
            Log.d("test", "list  size  ");
        } else {
            Log.d("test", " mBlockedAppDetailsModelList is null");
            showHideViewsAccordingly(false);
        }
    }

    /***
     * set view Accordingly
     *
     * @param hasApplications to check whether the profile has applications or not accordingly views will be show
     */
    private void showHideViewsAccordingly(boolean hasApplications) {
        // Toggles between the list and the empty-state texts; exactly one of the two is visible
        // after each call.
        if (hasApplications) {
            rVBlockedApplications.setVisibility(View.VISIBLE);
            tvNoApplicationSelection.setVisibility(View.GONE);
            tvAddApplicationToBlock.setVisibility(View.GONE);
        } else {
            rVBlockedApplications.setVisibility(View.GONE);
            tvNoApplicationSelection.setVisibility(View.VISIBLE);
            tvAddApplicationToBlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * method initializing the business and db helpers
     */
    private void injectDependencies() {
        // All three helpers are created before the first database read in the constructor; calling
        // any reading method earlier would find them null.
        mProfileBusiness = new ProfileBusiness(getContext());
        mBlockedApplicationBusiness = new BlockedApplicationBusiness(getContext());
        mAppBlockDB = new AppBlockDB();
    }

    /**
     * here all the set on click listeners are set
     */
    private void setListeners() {
        // Every listener is this dialogue, so onClick must handle each of these view ids.
        btnSunday.setOnClickListener(this);
        btnMonday.setOnClickListener(this);
        btnTuesday.setOnClickListener(this);
        btnWednesday.setOnClickListener(this);
        btnThursday.setOnClickListener(this);
        btnFriday.setOnClickListener(this);
        btnSaturday.setOnClickListener(this);
        btn_time_picker.setOnClickListener(this);
        btnInstalledApplication.setOnClickListener(this);
        ivPopMenuDots.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        iv_lock_menu.setOnClickListener(this);
        switchAppBlock.setOnClickListener(this);
        switchNotifBlock.setOnClickListener(this);

    }

    /***
     * views are initialized here
     */
    private void initViews() {

        // buttons that represent the days of the week
        btnSunday = findViewById(R.id.btn_sunday);
        btnMonday = findViewById(R.id.btn_monday);
        btnTuesday = findViewById(R.id.btn_tuesday);
        btnWednesday = findViewById(R.id.btn_wednesday);
        btnThursday = findViewById(R.id.btn_thursday);
        btnFriday = findViewById(R.id.btn_friday);
        btnSaturday = findViewById(R.id.btn_saturday);
        iv_lock_menu = findViewById(R.id.iv_lock_menu);
        btn_time_picker = findViewById(R.id.btn_time_picker);
        btnInstalledApplication = findViewById(R.id.btn_show_installed_applications);
        // Gives the add-application button initial focus rather than the editable name field.
        btnInstalledApplication.requestFocus();

        // ImageView
        ivPopMenuDots = findViewById(R.id.iv_dot_menu);
        ivBackArrow = findViewById(R.id.iv_back_arrow);

        // TextViews

        tvNoApplicationSelection = findViewById(R.id.tv_no_application_selection);
        tvAddApplicationToBlock = findViewById(R.id.tv_add_application_to_block);
        tvAddNewInterval = findViewById(R.id.tv_add_new_interval);
        tvProfileActiveAllDay = findViewById(R.id.tv_profile_active_all_day);
        tvMinus = findViewById(R.id.tv_mnius);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);

        // RecyclerView
        rVBlockedApplications = findViewById(R.id.rv_blocked_applications);

        // EditText
        etProfileName = findViewById(R.id.e_toolbar_heading);
        circleDisplay = findViewById(R.id.circulare_time_range);

        // SwitchCompat
        switchAppBlock = findViewById(R.id.switch_appblock);
        switchNotifBlock = findViewById(R.id.switch_notif_block);

    }


    /***
     * Init install application dialogue
     */
    private void getInstalledApplicationDialogue() {
        if (mProfileName.equals("")) {
            Log.d("test", "install app dialig " + etProfileName.getText().toString());
            mProfileBusiness.getInstalledApplicationDialogue(this, etProfileName.getText().toString());
        } else {
            Log.d("test", "install app dialig " + mProfileName);
            mProfileBusiness.getInstalledApplicationDialogue(this, mProfileName);
        }
    }

    /***
     * init menu for the three dots menu of the toolbar
     */
    private void showPopUp() {
        PopupMenu popup = new PopupMenu(context, ivPopMenuDots);
        popup.getMenuInflater().inflate(R.menu.menu_profile, popup.getMenu());
        // Items are inflated and the menu is shown, but a selection only closes the menu.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
            }
            return true;
        });

        popup.show();
    }

    /***
     * init menu for the lock icon present in the
     * main toolbar
     */
    private void showLockPopUp() {
        PopupMenu popup = new PopupMenu(context, iv_lock_menu);
        popup.getMenuInflater().inflate(R.menu.lock_menu, popup.getMenu());
        // Returning true marks the click as handled, so the menu closes with no further action.
        popup.setOnMenuItemClickListener(item -> {
            item.getItemId();
            return true;
        });

        popup.show();
    }

    /**
     * this method is to be called when we click the days button and it is to select or deselect days
     *
     * @param tag the day number stored as the button's tag
     */
    private void selectOrDeselectDay(View selectedButton, String tag) {
        // Buttons without a day tag are ignored, so nothing is written for them.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // A day tap toggles that day in the in-memory list and immediately rewrites the whole
        // stored list under mProfileName.
        AppBlockDB appBlockDB = new AppBlockDB();

        // check at first if the application has already some days added to it ?
        if (mDaysListFromDB != null) {
            // A day already in the list is deselected, any other day is added; the button colour
            // follows so it matches the stored list.
            if (mDaysListFromDB.contains(tag)) {// if yes then check whether the selected day is already in the list from DB
                int index = mDaysListFromDB.indexOf(tag);// if yes then get its index and remove it from the List

                // Removes by the position found with indexOf, so a single copy of the day is
                // dropped.
                mDaysListFromDB.remove(index);
                // change the background to grey
                selectedButton.setBackgroundResource(R.drawable.circle_view_grey);// make the selected day background grey because it has been removed

                // The stored form is the list's toString text, which for an ArrayList like the one
                // made below is "[1, 3]" for Monday and Wednesday.
                String days = mDaysListFromDB.toString();// convert the list as String
                appBlockDB.updateProfileDays(AppBlockDB.getInstance(getContext()), days, mProfileName);// update the DB by passing the list as String each time when it is modified

            } else {// if not select it
                mDaysListFromDB.add(tag);// if not selected then add to the list
                String days = mDaysListFromDB.toString();// convert to String
                appBlockDB.updateProfileDays(AppBlockDB.getInstance(getContext()), days, mProfileName);// update the DB
                selectedButton.setBackgroundResource(R.drawable.circle_view_maroon);

            }
        } else {// list is null or this is the first day that has been selected
            // First selection starts a new list holding only this day, e.g. "[5]" for Friday.
            mDaysListFromDB = new ArrayList<>();
            mDaysListFromDB.add(tag);

            String days = mDaysListFromDB.toString();// convert to String
            appBlockDB.updateProfileDays(AppBlockDB.getInstance(getContext()), days, mProfileName);
            // save to the database as a single day selected or first day
            selectedButton.setBackgroundResource(R.drawable.circle_view_maroon);

        }
    }

    @Override
    public void onApplicationSelected(int applicationPosition) {
        // The position comes from the adapter row that was tapped and indexes the same list the
        // adapter shows.
        AppDetailsModel appDetailsModel = mBlockedAppDetailsModelList.get(applicationPosition);
        appDetailsModel.setIsMarked(0);// the user no longer wants this application to be blocked
        appDetailsModel.setAppName(appDetailsModel.getAppName());

        // Marking the app with 0 and saving it unblocks it in storage before the row is removed
        // from view.
        mBlockedApplicationBusiness.saveUpdatedStatusOfBlockedApplication(appDetailsModel);
        // The adapter shows this same list, so the row leaves it before the view is told.
        mBlockedAppDetailsModelList.remove(applicationPosition);
        mBlockedApplicationAdapter.notifyItemRemoved(applicationPosition);
        // Switches to the empty-state texts when the last app has been removed.
        showHideViewsAccordingly(!mBlockedAppDetailsModelList.isEmpty());

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs when the dialogue leaves the window, so the notifier is told however it was closed.
        mNotifier.onProfileCreationDialogueDismiss();
    }

    /**
     * Has to be called before the dialogue is dismissed; see mNotifier.
     */
    public void setNotifier(ProfileCreationDialogueDismissNotifier notifier) {
        this.mNotifier = notifier;
    }

    // this callback method is called whenever the user selects the time on click accept for time picker
    @Override
    public void onSelectedTime(int startHour, int startMinutes, int endHour, int endMinute) {
        // Times are stored as "hour:minute" without padding, e.g. 9 and 5 give "9:5"; the display
        // code splits on the colon and parses each part, so this form reads back correctly.
        String startTime = String.valueOf(startHour + ":" + startMinutes);
        String endTime = String.valueOf(endHour + ":" + endMinute);
        String profileName = mProfileName;
        // Saves under mProfileName, which is empty for a new profile; the same values are also
        // kept in the fields below for the later insert.
        mAppBlockDB.updateProfileHours(AppBlockDB.getInstance(getContext()), startTime, endTime, profileName);
        mNewStartTime = startTime;
        mNewEndTime = endTime;
        // This redraws the ring and the labels from the values just saved, or just picked for a
        // new profile.
        getCurrentProfileAndSetTimeRange();
    }
}
