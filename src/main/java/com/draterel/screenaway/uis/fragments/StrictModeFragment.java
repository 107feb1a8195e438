/*
 * Drives a strict-mode setup screen. The user picks a deactivation method (time expiration, PIN
 * entry or charger connection) in a dialog, then sets that method's condition, grants
 * device-administrator rights, and finally activates. Progress through these steps is tracked by
 * in-memory fields, by several SharedPreferences files, and by the colors and texts of the views:
 * a red heading marks a step that is still open or clickable, and a red activation button marks
 * that activation is allowed. Activation records its state in preferences and may start a timer or
 * charger service. Deactivation either opens the PIN screen or stops both services and clears the
 * preferences at once.
 */
package com.draterel.screenaway.uis.fragments;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.DemoDeviceAdmin;
import com.draterel.screenaway.R;
import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.services.PlugInControlReceiver;
import com.draterel.screenaway.services.TimerExpiration;
import com.draterel.screenaway.uis.activities.HelpStricitModeActivity;
import com.draterel.screenaway.uis.activities.PinCode;
import com.draterel.screenaway.uis.adapters.ProfilesAdapter;

/**
 * Views are looked up from mView, which the base fragment provides, so initViews and setListeners
 * only work after super.onCreateView has run.
 */
public class StrictModeFragment extends BaseFragment {
    private static final String TAG = StrictModeFragment.class.getSimpleName();
    private ProfileBusiness mProfileBusiness;
    private RecyclerView rvProfiles;
    private ProfilesAdapter mProfilesAdapter;
    /**
     * Several decisions read these views' current text color or text instead of a separate flag,
     * so changing a color or a label string here changes behavior, not just appearance.
     */
    private TextView tvdeactivationMethodHdng, tvdeactivationConditionHdng, tvConditiontoStop, tvRightsHdng, tvRigthActivveORNot;
    private LinearLayout lldeactivation_method, lldeactivationCondition, llRights;
    private ImageView imgHelp;
    private Button btnActualActivation, btnDeactivation;
    /**
     * These layouts are static and are reassigned every time initViews runs, so they refer to the
     * views of the most recently created instance of this fragment.
     */
    public static LinearLayout llWhileStrictModeActive, llWhileSmNotActive;
    private TextView tvSetSelectedMethodName;
    /**
     * The method dialog is kept in a field so that
     * setMethodNamenColrNDialogDismissNMakeConditionVisible can dismiss it after a choice is
     * accepted.
     */
    Dialog deactivationMethodDialog;
    Button btnDialogOk, btnDialogCancel;
    /**
     * This holds the raw text of the time field; the unit helper appends "000" to it and parses
     * the result, so it must contain digits only by the time that helper runs.
     */
    String getTime;
    /**
     * Method codes: 0 means none chosen, 1 time expiration, 2 PIN entry, 3 charger connection. The
     * value lives only in memory, so a newly created fragment starts at 0.
     */
    int whichdeactivtionMthdRadioBtnIsSelected = 0;
    /**
     * Unit codes: 0 means none, 1 minutes, 2 hours, 3 days. The time dialog uses this to preselect
     * the unit the user last accepted.
     */
    int whichTimeRadioBtnIsSelected = 0;
    /**
     * The last accepted amount, used to prefill the time field; while it is null, the field is
     * prefilled with "10".
     */
    String getUSerChoiceTimeValueFromET;
    long calculatedTime;
    /**
     * A static copy of the last computed duration in milliseconds, set together with
     * calculatedTime in the time dialog.
     */
    public static long expirationTimePassToService = 0;
    /**
     * The two block flags are re-read from the "strictModeStatus" preferences before each decision
     * that uses them, instead of relying on an earlier load.
     */
    boolean valConfirmActivation, DeviceSettingBlock, AppUinstallBlock;
    DevicePolicyManager devicePolicyManager;
    ComponentName demoDeviceAdmin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        rvProfiles = mView.findViewById(R.id.rv_profiles);
        lldeactivation_method = mView.findViewById(R.id.ll_deactivation_method);
        tvdeactivationMethodHdng = mView.findViewById(R.id.tv_deactivation_method_hdng);
        tvdeactivationConditionHdng = mView.findViewById(R.id.tv_deactivation_condition);
        tvConditiontoStop = mView.findViewById(R.id.tv_condition_to_stop);
        imgHelp = mView.findViewById(R.id.iv_help);
        btnActualActivation = mView.findViewById(R.id.btn_actual_activation);
        llWhileStrictModeActive = mView.findViewById(R.id.ll_while_strictmode_active);
        llWhileSmNotActive = mView.findViewById(R.id.ll_while_sm_not_active);
        btnDeactivation = mView.findViewById(R.id.btn_deactivation);
        lldeactivationCondition = mView.findViewById(R.id.ll_deactivation_condition);
        tvSetSelectedMethodName = mView.findViewById(R.id.tv_set_method_name);
        llRights = mView.findViewById(R.id.ll_rights);
        tvRightsHdng = mView.findViewById(R.id.tv_rights_hdng);
        tvRigthActivveORNot = mView.findViewById(R.id.tv_right_active_or_not);
    }

    @Override
    protected void setListeners() {
        lldeactivation_method.setOnClickListener(this);
        lldeactivationCondition.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
        btnActualActivation.setOnClickListener(this);
        btnDeactivation.setOnClickListener(this);
        llRights.setOnClickListener(this);
    }

    /**
     * Asks DevicePolicyManager whether the DemoDeviceAdmin component is an active device admin.
     * Both fields are assigned in onCreateView, so this must not be called before that.
     */
    private boolean isActiveAdmin() {
        return devicePolicyManager.isAdminActive(demoDeviceAdmin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_strict_mode);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        setListeners();

        devicePolicyManager = (DevicePolicyManager) getContext().getSystemService(getContext().DEVICE_POLICY_SERVICE);
        // This component names the admin receiver that is both queried for status and passed to
        // the system add-admin screen.
        demoDeviceAdmin = new ComponentName(getActivity(), DemoDeviceAdmin.class);
        // A gray rights heading together with the text "Device Administrator rights set" means
        // rights are granted. Activation checks that exact text, and a click on the rights row
        // checks the heading color to decide between granting and revoking.
        if (isActiveAdmin()) {
            Log.d("devadmin", "DeviceAdmin is active " + isActiveAdmin());
            tvRightsHdng.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
            tvRigthActivveORNot.setTextColor(getResources().getColor(R.color.redTextColor));
            tvRigthActivveORNot.setText("Device Administrator rights set");

        } else {
            Log.d("devadmin", "DeviceAdmin is NOT active " + isActiveAdmin());
            tvRightsHdng.setTextColor(getResources().getColor(R.color.redTextColor));

        }

        // A true firstValConfirmActive, written by addAllSPValuesEligibleToActivate, means strict
        // mode was activated. That survives recreation, so the active layout is shown instead of
        // the setup layout.
        valConfirmActivation = getActivity().getSharedPreferences("btnActualActivationThreeValues", MODE_PRIVATE).getBoolean("firstValConfirmActive", false);
        if (valConfirmActivation) {
            llWhileStrictModeActive.setVisibility(View.VISIBLE);
            llWhileSmNotActive.setVisibility(View.GONE);

        } else {
            llWhileSmNotActive.setVisibility(View.VISIBLE);
            llWhileStrictModeActive.setVisibility(View.GONE);
        }
        // These flags are loaded again by markActivationReady in onResume, which runs right after
        // this.
        SharedPreferences prefs = getActivity().getSharedPreferences("strictModeStatus", MODE_PRIVATE);
        DeviceSettingBlock = prefs.getBoolean("DeviceSettingBlock", false);
        AppUinstallBlock = prefs.getBoolean("AppUinstallBlock", false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("test", "onResume");
        markActivationReady();


        // An empty default means no PIN is stored. Any non-empty PIN counts as the condition being
        // set, whatever method is currently selected.
        String getPinCode = getActivity().getSharedPreferences("spPIN", MODE_PRIVATE).getString("pin", "");
        Log.d("test", " saved PIN Code " + getPinCode);

        if (!getPinCode.equals("")) {
            tvConditiontoStop.setText("PIN code set");
            tvdeactivationConditionHdng.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
            tvConditiontoStop.setTextColor(getResources().getColor(R.color.redTextColor));

            //save it again
            SharedPreferences.Editor pinCode2 = getActivity().getSharedPreferences("TEXTspPIN", MODE_PRIVATE).edit();
            // A copy goes to "TEXTspPIN" because deActivationImplement reads the PIN from there to
            // decide whether stopping requires the PIN screen.
            pinCode2.putString("TEXTpin", getPinCode);
            pinCode2.apply();
        }


        // Rights may have been granted or revoked in the system screen while the user was away, so
        // the rights row is refreshed here as well as in onCreateView.
        if (isActiveAdmin()) {
            Log.d("devadmin", "DeviceAdmin is active2 " + isActiveAdmin());
            tvRightsHdng.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
            tvRigthActivveORNot.setText("Device Administrator rights set");
            tvRigthActivveORNot.setTextColor(getResources().getColor(R.color.redTextColor));

        } else {
            Log.d("devadmin", "DeviceAdmin is NOT active2 " + isActiveAdmin());
            tvRightsHdng.setTextColor(getResources().getColor(R.color.redTextColor));

        }
    }

    /**
     * Run on resume and once a condition is set in this screen.
     */
    private void markActivationReady() {
        SharedPreferences prefs = getActivity().getSharedPreferences("strictModeStatus", MODE_PRIVATE);
        DeviceSettingBlock = prefs.getBoolean("DeviceSettingBlock", false);
        AppUinstallBlock = prefs.getBoolean("AppUinstallBlock", false);
        Log.d("test", "onResume values: " + " " + "\n DeviceSettingBlock " + DeviceSettingBlock + "\n AppUinstallBlock " + AppUinstallBlock);

        // Any condition text other than this placeholder counts as a set condition, including the
        // prompt texts shown right after a method is chosen.
        if (!tvConditiontoStop.getText().toString().equals("Condition to stop Strict Mode")) {
            if (DeviceSettingBlock || AppUinstallBlock) {
                btnActualActivation.setBackgroundColor(getResources().getColor(R.color.redTextColor));
            }
        }
    }


    /**
     * This writes the activation record. The first value marks strict mode as active, and the
     * other two are copies of the current block flags, taken before layoutChangesWhenActivate
     * clears those flags. apply writes asynchronously.
     */
    private void addAllSPValuesEligibleToActivate() {
        SharedPreferences.Editor togle2 = getActivity().getSharedPreferences("btnActualActivationThreeValues", MODE_PRIVATE).edit();
        togle2.putBoolean("firstValConfirmActive", true);
        togle2.putBoolean("secondValConfirmActive", DeviceSettingBlock);
        togle2.putBoolean("thirdValConfirmActive", AppUinstallBlock);
        togle2.apply();

    }


    @Override
    public void onClick(View v) {

        // Every listener registered in setListeners routes here, and the branch is chosen by the
        // clicked view's id.
        switch (v.getId()) {

            case R.id.ll_deactivation_method:
                implementDialogOfDeactivationMethod();

                break;
            case R.id.ll_deactivation_condition:
                lldeactivtionConditionDialogImplement();

                break;
            case R.id.iv_help:
                Intent intent = new Intent(getActivity(), HelpStricitModeActivity.class);
                startActivity(intent);

                break;
            case R.id.btn_actual_activation:

                actualActivationImplementationChanges();

                break;
            case R.id.btn_deactivation:
                deActivationImplement();

                break;

            case R.id.ll_rights:

                // A red rights heading means rights are missing, so the system add-admin request
                // is shown. A gray heading means they are set, and a click revokes them.
                if (tvRightsHdng.getCurrentTextColor() == getResources().getColor(R.color.redTextColor)) {

                    Log.d("DeviceAdminActive ==", "" + demoDeviceAdmin);
                    Intent intentt = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intentt.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, demoDeviceAdmin);
                    intentt.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Disable app");
                    // Request code 1 is matched in onActivityResult, which only logs the outcome;
                    // the visible rights state is refreshed by onResume when the system screen
                    // closes.
                    startActivityForResult(intentt, 1);
                } else {
                    Log.d("TEST", "CLR RIGHTS GRAY IF CLICK MAKE DEACTIVE");
                    // After revoking, the rights text no longer reads "Device Administrator rights
                    // set", so actualActivationImplementationChanges refuses to activate until
                    // rights are granted again.
                    devicePolicyManager.removeActiveAdmin(demoDeviceAdmin);
                    tvRightsHdng.setTextColor(getResources().getColor(R.color.redTextColor));
                    tvRigthActivveORNot.setTextColor(getResources().getColor(R.color.tv_subhdng_tv_clrs));
                    tvRigthActivveORNot.setText("Allow Device Administrator rights for AppBlock");

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    //App is now admin
                    Log.d("test", "Administration enabled!");
                } else {
                    //App is not admin
                    Log.d("test", "Administration enable FAILED!");
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void implementDialogOfDeactivationMethod() {
        // A new dialog is built on each click, and the field is overwritten, so the field always
        // refers to the dialog currently open.
        deactivationMethodDialog = new Dialog(getContext());
        deactivationMethodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deactivationMethodDialog.setCancelable(true);
        deactivationMethodDialog.setContentView(R.layout.deactivation_method_dailog);
        deactivationMethodDialog.show();

        RadioGroup radioGroupDeactivationMethod = deactivationMethodDialog.findViewById(R.id.rd_btn_group);
        RadioButton rdBtnTimeExpiration = deactivationMethodDialog.findViewById(R.id.rd_btn_time_expiration);
        RadioButton rdBtnPinCode = deactivationMethodDialog.findViewById(R.id.rd_btn_pin_code);
        RadioButton rdBtnChargerConnection = deactivationMethodDialog.findViewById(R.id.rd_btn_charger_connection);

        // The checked radio button is derived from the method label currently shown. Any other
        // label, such as the initial prompt, falls back to time expiration.
        if (tvSetSelectedMethodName.getText().toString().equals("Time Expiration")) {
            rdBtnTimeExpiration.setChecked(true);

        } else if (tvSetSelectedMethodName.getText().toString().equals("PIN code entry")) {
            rdBtnPinCode.setChecked(true);

        } else if (tvSetSelectedMethodName.getText().toString().equals("Charger Connection")) {
            rdBtnChargerConnection.setChecked(true);

        } else {
            rdBtnTimeExpiration.setChecked(true);
        }


        btnDialogOk = deactivationMethodDialog.findViewById(R.id.dialog_btn_ok);
        btnDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // -1 is what RadioGroup returns when no button in the group is checked.
                if (radioGroupDeactivationMethod.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(getActivity(), "Select Atleast One", Toast.LENGTH_SHORT).show();
                    Log.d("test", " no radio buttons of deactivation methods is checked");

                } else {

                    int deactivationMethodId = radioGroupDeactivationMethod.getCheckedRadioButtonId();
                    switch (deactivationMethodId) {
                        // For time expiration and PIN entry, the condition still has to be set in
                        // a second step: the condition heading turns red and the condition text
                        // becomes a prompt.
                        case R.id.rd_btn_time_expiration:
                            whichdeactivtionMthdRadioBtnIsSelected = 1;
                            setMethodNamenColrNDialogDismissNMakeConditionVisible("Time Expiration");
                            tvConditiontoStop.setText("Set how long will Strict Mode be active");

                            break;
                        case R.id.rd_btn_pin_code:
                            whichdeactivtionMthdRadioBtnIsSelected = 2;
                            setMethodNamenColrNDialogDismissNMakeConditionVisible("PIN code entry");
                            tvConditiontoStop.setText("Set a PIN code for Strict Mode deactivation");

                            break;
                        case R.id.rd_btn_charger_connection:
                            whichdeactivtionMthdRadioBtnIsSelected = 3;
                            setMethodNamenColrNDialogDismissNMakeConditionVisible("Charger Connection");
                            // The charger method needs no further condition, so the condition is
                            // marked done right away (gray heading, red text). Because the heading
                            // is gray, a click on the condition row does nothing.
                            tvdeactivationConditionHdng.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
                            tvConditiontoStop.setText("Deactivate by connecting a charger");
                            tvConditiontoStop.setTextColor(getResources().getColor(R.color.redTextColor));

                            SharedPreferences prefs = getActivity().getSharedPreferences("strictModeStatus", MODE_PRIVATE);
                            DeviceSettingBlock = prefs.getBoolean("DeviceSettingBlock", false);
                            AppUinstallBlock = prefs.getBoolean("AppUinstallBlock", false);
                            // This only warns; the method choice still stands. markActivationReady
                            // then leaves the button unchanged while both flags are false.
                            if (!DeviceSettingBlock && !AppUinstallBlock) {
                                Toast.makeText(getActivity(), "Select a Strict mode to activate!", Toast.LENGTH_SHORT).show();

                            }
                            markActivationReady();
                            break;
                    }

                }

            }
        });
        btnDialogCancel = deactivationMethodDialog.findViewById(R.id.dialog_btn_cancel);
        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deactivationMethodDialog.dismiss();
            }
        });


    }


    /**
     * The condition row only reacts while its heading is red. Choosing a method turns it red, and
     * setting a condition turns it gray. For example, after "2 h" is accepted, the method must be
     * chosen again before the time can be edited.
     */
    private void lldeactivtionConditionDialogImplement() {
        if (tvdeactivationConditionHdng.getCurrentTextColor() == getResources().getColor(R.color.redTextColor)) {

            if (whichdeactivtionMthdRadioBtnIsSelected == 1) {
                settimeExpirationDialogBox();

            } else if (whichdeactivtionMthdRadioBtnIsSelected == 2) {
                // The PIN is set in a separate activity; when it closes, onResume sees the stored
                // PIN and marks the condition done.
                startActivity(new Intent(getActivity(), PinCode.class));

            } else if (whichdeactivtionMthdRadioBtnIsSelected == 3) {
                // charger connection has no condition to set
            } else {
                Log.d("test", "NO deactivtion Method Is Selected ");
            }
        } else {
            Log.d("test", "first select the deactivation method which changes text colr after method selection");
        }
    }

    private void settimeExpirationDialogBox() {
        // As with the method dialog, a new dialog is built on each click.
        Dialog timerExpirationDialog = new Dialog(getContext());
        timerExpirationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timerExpirationDialog.setCancelable(true);
        timerExpirationDialog.setContentView(R.layout.dailog_select_time_expiration);
        timerExpirationDialog.show();

        EditText etSetTime = timerExpirationDialog.findViewById(R.id.et_set_time);
        if (getUSerChoiceTimeValueFromET == null) {
            etSetTime.setText("10");
        } else {
            etSetTime.setText(getUSerChoiceTimeValueFromET);
        }


        RadioGroup radioGroupTime = timerExpirationDialog.findViewById(R.id.rd_btn_time_group);
        RadioButton rdBtnMinute = timerExpirationDialog.findViewById(R.id.rd_btn_minute);
        RadioButton rdBtnHours = timerExpirationDialog.findViewById(R.id.rd_btn_hours);
        RadioButton rdBtnDays = timerExpirationDialog.findViewById(R.id.rd_btn_days);

        // The unit remembered from the last accepted entry is preselected; with no earlier entry,
        // minutes is preselected.
        if (whichTimeRadioBtnIsSelected == 1) {
            rdBtnMinute.setChecked(true);
        } else if (whichTimeRadioBtnIsSelected == 2) {
            rdBtnHours.setChecked(true);
        } else if (whichTimeRadioBtnIsSelected == 3) {
            rdBtnDays.setChecked(true);

        } else {
            rdBtnMinute.setChecked(true);
        }


        Button btnDialogTimeBtnOk = timerExpirationDialog.findViewById(R.id.dialog_time_btn_ok);
        btnDialogTimeBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTime = etSetTime.getText().toString();

                // Only emptiness is checked here before the value reaches Long.parseLong in the
                // helper.
                if (getTime.equals("")) {
                    Toast.makeText(getContext(), "Enter a Value in field!", Toast.LENGTH_SHORT).show();
                } else if (radioGroupTime.getCheckedRadioButtonId() == -1) {
                    Log.d("test", " no radio buttons of time are checked");
                    Toast.makeText(getActivity(), "Select Atleast One", Toast.LENGTH_SHORT).show();

                } else {
                    int deactivationMethodId = radioGroupTime.getCheckedRadioButtonId();

                    switch (deactivationMethodId) {

                        // The second argument is the number of seconds per unit: 60 for minutes,
                        // 3600 for hours, 86400 for days. The label gets a matching suffix, for
                        // example "5 m".
                        case R.id.rd_btn_minute:
                            Log.d("test", "rd_btn_minute");
                            whichTimeRadioBtnIsSelected = 1;
                            tvConditionSETTxtnClrCalTimeBtnActvBgNgetUSerTimeValue(getTime + " m", 60);

                            break;
                        case R.id.rd_btn_hours:
                            Log.d("test", "rd_btn_hours");
                            whichTimeRadioBtnIsSelected = 2;
                            tvConditionSETTxtnClrCalTimeBtnActvBgNgetUSerTimeValue(getTime + " h", 3600);

                            break;
                        case R.id.rd_btn_days:
                            Log.d("test", "rd_btn_days");
                            whichTimeRadioBtnIsSelected = 3;
                            tvConditionSETTxtnClrCalTimeBtnActvBgNgetUSerTimeValue(getTime + " d", 86400);

                            break;
                    }
                }
            }

            // This marks the condition done (gray heading, red text), stores the duration in both
            // duration fields, remembers the raw entry for prefilling, re-evaluates readiness, and
            // closes the dialog.
            private void tvConditionSETTxtnClrCalTimeBtnActvBgNgetUSerTimeValue(String conditionText, int value) {
                tvdeactivationConditionHdng.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
                tvConditiontoStop.setText(conditionText);
                tvConditiontoStop.setTextColor(getResources().getColor(R.color.redTextColor));

                /* entered amount * 1000 * seconds per unit = time in milliseconds */
                long calcul = Long.parseLong(getTime + "000");
                // Example: "2" with hours gives "2000", and 2000 * 3600 = 7200000 ms. The product
                // is long arithmetic, so 25 days and more fit.
                calculatedTime = calcul * value;
                Log.d("test", "calculatedTime sec " + calculatedTime);
                // Kept in step with calculatedTime so the same value is reachable through the
                // class without a fragment instance.
                expirationTimePassToService = calculatedTime;

                // The text is read again from the field, which holds the same value as getTime at
                // this point.
                getUSerChoiceTimeValueFromET = etSetTime.getText().toString();
                // Because the condition text now differs from the placeholder, this turns the
                // activation button red as soon as one block flag is true.
                markActivationReady();

                timerExpirationDialog.dismiss();
            }
        });
        Button btnDailogTimeBtnCancel = timerExpirationDialog.findViewById(R.id.dialog_time_btn_cancel);
        btnDailogTimeBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerExpirationDialog.dismiss();
            }
        });
    }

    /**
     * Activation needs three things in turn: the exact rights text, a red button background from
     * markActivationReady, and at least one block flag in preferences. If any of these is missing,
     * nothing happens beyond a log line.
     */
    private void actualActivationImplementationChanges() {
        if (tvRigthActivveORNot.getText().toString().equals("Device Administrator rights set")) {
            SharedPreferences prefs = getActivity().getSharedPreferences("strictModeStatus", MODE_PRIVATE);
            DeviceSettingBlock = prefs.getBoolean("DeviceSettingBlock", false);
            AppUinstallBlock = prefs.getBoolean("AppUinstallBlock", false);
            // The cast relies on the background being a ColorDrawable, which is what it is after
            // setBackgroundColor has run on the button.
            int colr = ((ColorDrawable) btnActualActivation.getBackground()).getColor();

            if (colr == getResources().getColor(R.color.redTextColor)) {
                if (DeviceSettingBlock || AppUinstallBlock) {

                    // The record is written before the method branches, so it is written even when
                    // the method code is 0 and no branch below runs.
                    addAllSPValuesEligibleToActivate();

                    if (whichdeactivtionMthdRadioBtnIsSelected == 1) {
                        Log.d("btnactvclicked", "TimerExpiration Started service");
                        // For time expiration, the TimerExpiration service is started. The method
                        // label is then reset to its prompt so that the next activation starts
                        // with a fresh choice, while the method code field keeps its value.
                        getActivity().startService(new Intent(getActivity(), TimerExpiration.class));

                        tvdeactivationConditionHdng.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
                        tvdeactivationMethodHdng.setTextColor(getResources().getColor(R.color.redTextColor));
                        tvSetSelectedMethodName.setTextColor(getResources().getColor(R.color.tv_subhdng_tv_clrs));
                        tvSetSelectedMethodName.setText("Set in which way you wish to stop Strict Mode");

                        layoutChangesWhenActivate();

                    } else if (whichdeactivtionMthdRadioBtnIsSelected == 2) {
                        Log.d("btnactvclicked", "PIN CODE ACTIVATION");

                        tvdeactivationConditionHdng.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
                        tvdeactivationMethodHdng.setTextColor(getResources().getColor(R.color.redTextColor));
                        tvSetSelectedMethodName.setTextColor(getResources().getColor(R.color.tv_subhdng_tv_clrs));
                        tvSetSelectedMethodName.setText("Set in which way you wish to stop Strict Mode");
                        tvConditiontoStop.setTextColor(getResources().getColor(R.color.tv_subhdng_tv_clrs));
                        tvConditiontoStop.setText("Condition to stop Strict Mode");

                        layoutChangesWhenActivate();

                    } else if (whichdeactivtionMthdRadioBtnIsSelected == 3) {
                        Log.d("btnactvclicked", "ChargerConnections Started service");
                        // The charger method starts PlugInControlReceiver through startService and
                        // leaves the method and condition labels as they are.
                        getActivity().startService(new Intent(getActivity(), PlugInControlReceiver.class));
                        layoutChangesWhenActivate();

                    } else {
                        Log.d("btnactvclicked", "nothing  is selected");
                    }

                }
            } else {
                Log.d("test", "color gray means incomplete details:  " + colr);
            }
        }


    }

    /**
     * The PIN is read from the "TEXTspPIN" copy made in onResume. Both branches reset the
     * activation button to bg_actual_actv_btn, so activation stays refused until
     * markActivationReady turns the button red again.
     */
    private void deActivationImplement() {
        String getPinCode = getActivity().getSharedPreferences("TEXTspPIN", MODE_PRIVATE).getString("TEXTpin", "");
        Log.d("test", " btn deActivation saved PIN Code " + getPinCode);
        if (!getPinCode.equals("")) {
            Log.d("test", " PIN Code has..... " + getPinCode);
            btnActualActivation.setBackgroundColor(getResources().getColor(R.color.bg_actual_actv_btn));

            tvSetSelectedMethodName.setText("Set in which way you wish to stop Strict Mode");
            tvConditiontoStop.setText("Condition to stop Strict Mode");
            tvdeactivationMethodHdng.setTextColor(getResources().getColor(R.color.redTextColor));
            tvSetSelectedMethodName.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
            tvConditiontoStop.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));

            // With a PIN, this branch stops no service and clears no preference; it only resets
            // the labels and opens PinCode with isitdeactivebtn set to true.
            Intent intent = new Intent(getActivity(), PinCode.class);
            intent.putExtra("isitdeactivebtn", true);
            startActivity(intent);
        } else {
            Log.d("test", " PIN Code  " + getPinCode);
            btnActualActivation.setBackgroundColor(getResources().getColor(R.color.bg_actual_actv_btn));

            tvSetSelectedMethodName.setText("Set in which way you wish to stop Strict Mode");
            tvConditiontoStop.setText("Condition to stop Strict Mode");
            tvdeactivationMethodHdng.setTextColor(getResources().getColor(R.color.redTextColor));
            tvSetSelectedMethodName.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
            tvConditiontoStop.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
            tvdeactivationConditionHdng.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));

            // Without a PIN, deactivation happens here at once: stop the timer and charger services,
            // clear both preference files and show the inactive layout.
            getActivity().stopService(new Intent(getActivity(), TimerExpiration.class));
            getActivity().stopService(new Intent(getActivity(), PlugInControlReceiver.class));
            Log.d(TAG, "Stopped service");

            Log.d("test", "all values null");
            // Clearing firstValConfirmActive makes onCreateView show the inactive layout the next
            // time this fragment is created, and clearing the block flags means a new activation
            // needs flags to be chosen again.
            nullSpAllValuesandSendtoServicetoStopAactivation();
            nullSpValuesforStrictModeActivityStopAactivation();
            llWhileSmNotActive.setVisibility(View.VISIBLE);
            llWhileStrictModeActive.setVisibility(View.GONE);

        }

    }

    /**
     * This marks the method step done (gray method heading, red method name) and opens the
     * condition step (red condition heading, gray condition text). It then dismisses the dialog
     * held in deactivationMethodDialog, so that dialog must already exist.
     */
    private void setMethodNamenColrNDialogDismissNMakeConditionVisible(String methodName) {
        Log.d("test", methodName + " Activation");
        tvdeactivationMethodHdng.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
        tvSetSelectedMethodName.setText(methodName);
        tvSetSelectedMethodName.setTextColor(getResources().getColor(R.color.redTextColor));
        tvdeactivationConditionHdng.setTextColor(getResources().getColor(R.color.redTextColor));
        tvConditiontoStop.setTextColor(getResources().getColor(R.color.tv_deactivation_condition_gary));
        if (DeviceSettingBlock || AppUinstallBlock) {
            tvdeactivationConditionHdng.setTextColor(getResources().getColor(R.color.redTextColor));
        }
        deactivationMethodDialog.dismiss();
    }


    /**
     * This resets both block flags in "strictModeStatus", the file that markActivationReady and
     * activation read.
     */
    private void nullSpValuesforStrictModeActivityStopAactivation() {
        SharedPreferences.Editor strictModeSetting = getActivity().getSharedPreferences("strictModeStatus", MODE_PRIVATE).edit();
        strictModeSetting.putBoolean("DeviceSettingBlock", false);
        strictModeSetting.putBoolean("AppUinstallBlock", false);
        strictModeSetting.apply();
    }

    /**
     * All three activation-record values are set to false, including the copied flags that
     * addAllSPValuesEligibleToActivate saved.
     */
    private void nullSpAllValuesandSendtoServicetoStopAactivation() {
        SharedPreferences.Editor togle2 = getActivity().getSharedPreferences("btnActualActivationThreeValues", MODE_PRIVATE).edit();
        togle2.putBoolean("firstValConfirmActive", false);
        togle2.putBoolean("secondValConfirmActive", false);
        togle2.putBoolean("thirdValConfirmActive", false);
        togle2.apply();

    }

    /**
     * This shows the active layout and clears the block flags. By the time this runs, activation
     * has already copied those flags into the activation record, so their values are kept there.
     */
    private void layoutChangesWhenActivate() {
        llWhileSmNotActive.setVisibility(View.GONE);
        llWhileStrictModeActive.setVisibility(View.VISIBLE);

        SharedPreferences.Editor everyactivation = getActivity().getSharedPreferences("strictModeStatus", MODE_PRIVATE).edit();
        everyactivation.putBoolean("DeviceSettingBlock", false);
        everyactivation.putBoolean("AppUinstallBlock", false);
        everyactivation.apply();
    }
}
