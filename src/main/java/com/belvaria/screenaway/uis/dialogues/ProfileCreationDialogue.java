/*
 * Edits one profile, named at construction: which apps it blocks, which weekdays it applies on,
 * and its daily hour range. The constructor loads each part from the database through
 * ProfileBusiness and AppBlockDB and reflects it in the views. The apps, days and hours are then
 * changed separately. Tapping a blocked app unblocks it and removes its row. A day button toggles
 * that day and saves the whole day list. The time picker's callback saves the hours and redraws
 * the range. Opening the installed-app dialog passes this dialog as its dismiss listener, so the
 * blocked list reloads when that dialog closes.
 */
package com.belvaria.screenaway.uis.dialogues;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaria.screenaway.business.BlockedApplicationBusiness;
import com.belvaria.screenaway.business.ProfileBusiness;
import com.belvaria.screenaway.callbacks.ProfileCreationDialogueDismissNotifier;
import com.belvaria.screenaway.db.AppBlockDB;
import com.draterel.screenaway.models.AppDetailsModel;
import com.draterel.screenaway.models.ProfilesModel;
import com.belvaria.screenaway.uis.adapters.BlockedApplicationAdapter;
import com.draterel.screenaway.uis.custom_views.TimePickerLibrary;
import com.draterel.screenaway.utilities.CircleDisplay;
import com.draterel.screenaway.R;

import java.util.List;

public class ProfileCreationDialogue extends BaseDialogue implements InstalledApplicationDialogue.DialogueDismissListener,
        BlockedApplicationAdapter.ApplicationSelector, TimePickerLibrary.ISelectedTime {

    /**
     * Values for an app's marked flag; an unblocked app is saved with APP_IS_NOT_BLOCKED.
     */
    public static final byte APP_IS_BLOCKED = 1;
    public static final byte APP_IS_NOT_BLOCKED = 0;
    private Context context;
    private RecyclerView rVBlockedApplications;

    /**
     * Day codes "1" to "7" for Monday to Sunday. They are read by setDaysOfBlockedApplications,
     * edited by selectOrDeselectDay, and saved as the list's toString form.
     */
    private List<String> mDaysListFromDB;

    private Button btnSunday, btnMonday, btnTuesday, btnWednesday, btnThursday, btnFriday,
            btnSaturday, btnInstalledApplication, btn_time_picker;
    private TextView tvNoApplicationSelection, tvAddApplicationToBlock, tvAddNewInterval, tvProfileActiveAllDay;
    private CircleDisplay circleDisplay;
    private ImageView ivPopMenuDots, ivBackArrow,iv_lock_menu;
    private String mProfileName;
    private List<AppDetailsModel> mBlockedAppDetailsModelList;
    private BlockedApplicationAdapter mBlockedApplicationAdapter;
    private ProfileBusiness mProfileBusiness;
    private BlockedApplicationBusiness mBlockedApplicationBusiness;
    private EditText etProfileName;
    private ProfileCreationDialogueDismissNotifier mNotifier;
    private ProgressDialog progressBar;
    private AppBlockDB mAppBlockDB;


    /**
     * Dependencies are created after the views and before the loaders, because the loaders use
     * mProfileBusiness and mAppBlockDB and then write into the views.
     */
    public ProfileCreationDialogue(Context context, int dialogTheme, String profileNameString) {
        super(context, dialogTheme);
        this.context = context;
        this.mProfileName = profileNameString;
        setContentView(R.layout.dialogue_profile_creation);
        initViews();
        setListeners();
        injectDependencies();
        getBlockedApplicationsList();
        getCurrentProfileAndSetTimeRange();
        setDaysOfBlockedApplications();
        this.etProfileName.setText(profileNameString);

    }

    /**
     * With both hours stored, the range is drawn on a 24-unit circle; otherwise the add-interval
     * and all-day texts replace it.
     */
    private void getCurrentProfileAndSetTimeRange() {
        ProfilesModel profilesModel = mAppBlockDB.getProfileByName(AppBlockDB.getInstance(getContext()), mProfileBusiness, mProfileName);
        String profileStartTimeString = profilesModel.getProfileStartTime();
        String profileEndTimeString = profilesModel.getProfileEndTime();

        if (profileStartTimeString != null && profileEndTimeString != null) {
            circleDisplay.setVisibility(View.VISIBLE);
            tvAddNewInterval.setVisibility(View.GONE);
            tvProfileActiveAllDay.setVisibility(View.GONE);
            circleDisplay.setAnimDuration(4000);
            circleDisplay.setValueWidthPercent(20);
            circleDisplay.setFormatDigits(1);
            circleDisplay.setDimAlpha(80);
            circleDisplay.setTouchEnabled(true);
            circleDisplay.setUnit("%");
            circleDisplay.setStepSize(0.5f);
            // The stored strings are hour numbers written by onSelectedTime; a profile saved as
            // "9" to "17" draws 9.0 to 17.0 of 24, and text that is not a number makes
            // Float.valueOf throw NumberFormatException.
            circleDisplay.showValue(Float.valueOf(profileStartTimeString), Float.valueOf(profileEndTimeString), (float) 24, false);
        } else {
            circleDisplay.setVisibility(View.GONE);
            tvAddNewInterval.setVisibility(View.VISIBLE);
            tvProfileActiveAllDay.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Marks each saved day maroon; a null or empty list marks nothing, so every button keeps its
     * layout background.
     */
    private void setDaysOfBlockedApplications() {
        mDaysListFromDB = new AppBlockDB().getAllDaysFromDb(AppBlockDB.getInstance(getContext()), mProfileBusiness, mProfileName);

        if (mDaysListFromDB != null && mDaysListFromDB.size() > 0) {
            for (int i = 0; i < mDaysListFromDB.size(); i++) {
                // For example, a saved "3" marks the Wednesday button; codes outside "1" to "7"
                // are ignored.
                switch (mDaysListFromDB.get(i)) {
                    case "1":
                        btnMonday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    case "2":
                        btnTuesday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    case "3":
                        btnWednesday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    case "4":
                        btnThursday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    case "5":
                        btnFriday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    case "6":
                        btnSaturday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;
                    case "7":
                        btnSunday.setBackgroundResource(R.drawable.circle_view_maroon);
                        break;

                }

            }

        }
    }

    @Override
    public void onClick(View v) {
        int clickedViewId = v.getId();
        switch (clickedViewId) {
            case R.id.iv_dot_menu:
                showPopUp();
                break;
            case R.id.iv_back_arrow:
                dismiss();
                break;
            case R.id.iv_lock_menu:
                showLockPopUp();
                break;
            case R.id.btn_tuesday:
            case R.id.btn_wednesday:
            case R.id.btn_thursday:
            case R.id.btn_friday:
            case R.id.btn_monday:
            case R.id.btn_saturday:
            case R.id.btn_sunday:
                // All seven day buttons share this branch; each button's tag must be a String
                // holding its day code.
                Button button = (Button) v;
                String dayOfWeek = (String) button.getTag();
                selectOrDeselectDay(v, dayOfWeek);
                break;
            case R.id.btn_show_installed_applications:
                getInstalledApplicationDialogue();
                break;
            case R.id.btn_time_picker:
                timePicker();
                break;
        }
    }

    /**
     * The dialog's context must be an Activity, because the picker is shown through that
     * Activity's fragment manager. The chosen times come back through onSelectedTime, since this
     * dialog is registered as the listener.
     */
    public void timePicker() {
        Activity activity = (Activity) this.context;
        TimePickerLibrary timePickerLibrary = new TimePickerLibrary();
        timePickerLibrary.newInstance();
        timePickerLibrary.setTimeListener(this);
        timePickerLibrary.setRadiusDialog(20);
        timePickerLibrary.setIs24HourView(false);
        timePickerLibrary.setColorBackgroundHeader(R.color.colorPrimary);
        timePickerLibrary.setColorTextButton(R.color.redTextColor);
        timePickerLibrary.show(activity.getFragmentManager(), "");
    }

    /**
     * Called when the installed-app dialog detaches, so apps blocked there appear here.
     */
    @Override
    public void onDismiss() {
        getBlockedApplicationsList();
    }

    /**
     * Each reload fetches a new list and builds a new adapter over it. A null or empty result
     * hides the list and shows the empty-state texts instead.
     */
    private void getBlockedApplicationsList() {
        mBlockedAppDetailsModelList = mProfileBusiness.getBlockedAppList(mProfileName);
        if (mBlockedAppDetailsModelList != null && mBlockedAppDetailsModelList.size() > 0) {
            showHideViewsAccordingly(true);
            mBlockedApplicationAdapter = new BlockedApplicationAdapter(getContext(), mBlockedAppDetailsModelList, this);
            rVBlockedApplications.setAdapter(mBlockedApplicationAdapter);

        } else {
            showHideViewsAccordingly(false);
        }
    }

    /**
     * True means there are blocked-app rows to show.
     */
    private void showHideViewsAccordingly(boolean isProfileExist) {
        if (isProfileExist) {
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
     * Must run before any database read in the constructor, since those reads use these objects.
     */
    private void injectDependencies() {
        mProfileBusiness = new ProfileBusiness(getContext());
        mBlockedApplicationBusiness = new BlockedApplicationBusiness(getContext());
        mAppBlockDB = new AppBlockDB();
    }

    private void setListeners() {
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

    }

    private void initViews() {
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
        btnInstalledApplication.requestFocus();
        ivPopMenuDots = findViewById(R.id.iv_dot_menu);
        ivBackArrow = findViewById(R.id.iv_back_arrow);
        tvNoApplicationSelection = findViewById(R.id.tv_no_application_selection);
        tvAddApplicationToBlock = findViewById(R.id.tv_add_application_to_block);
        tvAddNewInterval = findViewById(R.id.tv_add_new_interval);
        tvProfileActiveAllDay = findViewById(R.id.tv_profile_active_all_day);
        rVBlockedApplications = findViewById(R.id.rv_blocked_applications);
        etProfileName = findViewById(R.id.e_toolbar_heading);
        circleDisplay = findViewById(R.id.circulare_time_range);
    }

    /**
     * Passes this dialog as the dismiss listener so the blocked-app list reloads afterwards.
     */
    private void getInstalledApplicationDialogue() {
        mProfileBusiness.getInstalledApplicationDialogue(this, mProfileName);
    }

    private void showPopUp() {
        // The listener returns true, marking every item click as handled.
        PopupMenu popup = new PopupMenu(context, ivPopMenuDots);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_profile, popup.getMenu());

        //adding click listener
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
            }
            return true;
        });
        //displaying the popup
        popup.show();
    }
    private void showLockPopUp() {
        // Same pattern as showPopUp, using the lock menu anchored to the lock icon.
        PopupMenu popup = new PopupMenu(context, iv_lock_menu);

        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.lock_menu, popup.getMenu());

        //adding click listener
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
            }
            return true;
        });
        //displaying the popup
        popup.show();
    }

    /**
     * Toggles one day and saves the full list each time. With ["1", "3"], tapping Wednesday ("3")
     * removes it, turns the button grey and saves "[1]". Tapping Friday ("5") instead appends it
     * and saves "[1, 3, 5]". Days are stored in tap order, not weekday order. An empty tag returns
     * before anything changes.
     */
    private void selectOrDeselectDay(View dayButton, String subString) {
        Button button = (Button) dayButton;
        if (TextUtils.isEmpty(subString)) {
            return;
        }

        AppBlockDB appBlockDB = new AppBlockDB();
        if (mDaysListFromDB.contains(subString)) {
            int index = mDaysListFromDB.indexOf(subString);
            mDaysListFromDB.remove(index);
            button.setBackgroundResource(R.drawable.circle_view_grey);
            appBlockDB.updateProfileDays(AppBlockDB.getInstance(getContext()), mDaysListFromDB.toString(), mProfileName);
        } else {
            mDaysListFromDB.add(subString);
            appBlockDB.updateProfileDays(AppBlockDB.getInstance(getContext()), mDaysListFromDB.toString(), mProfileName);
            button.setBackgroundResource(R.drawable.circle_view_maroon);
        }

    }

    /**
     * Unblocks the tapped app. It saves the app as not blocked, drops its row, and switches to the
     * empty-state texts once the last row is gone.
     */
    @Override
    public void onApplicationSelected(int position) {
        AppDetailsModel appDetailsModel = mBlockedAppDetailsModelList.get(position);
        appDetailsModel.setIsMarked(APP_IS_NOT_BLOCKED);
        appDetailsModel.setAppName(appDetailsModel.getAppName());
        mBlockedApplicationBusiness.saveUpdatedStatusOfBlockedApplication(appDetailsModel);
        // The adapter shows this same list, so the row leaves it before the view is told.
        mBlockedAppDetailsModelList.remove(position);
        mBlockedApplicationAdapter.notifyItemRemoved(position);
        showHideViewsAccordingly(!mBlockedAppDetailsModelList.isEmpty());
    }

    /**
     * setNotifier must have been called before the dialog detaches, since mNotifier is only set
     * there.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mNotifier.onProfileCreationDialogueDismiss();
    }

    public void setNotifier(ProfileCreationDialogueDismissNotifier mNotifier) {
        this.mNotifier = mNotifier;
    }

    /**
     * Only the hours are saved; minutes are dropped, so 9:30 to 17:45 is stored as "9" and "17".
     * The redraw then reads them back from the database.
     */
    @Override
    public void onSelectedTime(int startHour, int startMinute, int endHour, int endMinute) {
        mAppBlockDB.updateProfileHours(AppBlockDB.getInstance(getContext()), String.valueOf(startHour), String.valueOf(endHour), mProfileName);
        getCurrentProfileAndSetTimeRange();

    }
}
