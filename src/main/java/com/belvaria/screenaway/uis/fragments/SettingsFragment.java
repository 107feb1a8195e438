/*
 * Shows the settings screen and sends the user to system settings pages. onCreateView inflates the
 * layout through BaseFragment, initViews finds the notification-access row, the block-screen row
 * and the checkbox, and setListeners routes the two rows to onClick and the checkbox to its own
 * listener. The rows open the notification-listener settings page or an in-app message dialog, and
 * the checkbox opens the device-admin settings and shows a toast.
 */
package com.belvaria.screenaway.uis.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaria.screenaway.business.ProfileBusiness;
import com.belvaria.screenaway.uis.adapters.ProfilesAdapter;
import com.draterel.screenaway.R;

public class SettingsFragment extends BaseFragment {
    private static final String TAG = SettingsFragment.class.getSimpleName();
    private ProfileBusiness mProfileBusiness;
    private RecyclerView rvProfiles;
    private ProfilesAdapter mProfilesAdapter;
    private CheckBox cb_right;
    private LinearLayout notification_access,block_screen;

    public SettingsFragment() {
        // Required empty public constructor
    }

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
        notification_access=mView.findViewById(R.id.notification_access);
        cb_right=mView.findViewById(R.id.cb_right);
        block_screen=mView.findViewById(R.id.block_screen);


    }

    @Override
    protected void setListeners() {
        notification_access.setOnClickListener(this);
        block_screen.setOnClickListener(this);
        // Checking the box opens the system device-admin list by an explicit component name. Where
        // the device's settings app has no such component, the security settings, which list the
        // device admin apps, open instead.
        cb_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state; only checking opens a settings page, while both
                // states show a toast.
                if(b){
                    try {
                        startActivity(new Intent().
                                setComponent(new ComponentName("com.android.settings",
                                        "com.android.settings.DeviceAdminSettings")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                    }
                    // The toast is shown right after startActivity returns, while the settings
                    // page is opening.
                    Toast.makeText(getContext(),"check",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getContext(),"uncheck",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_setting);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        setListeners();
        return this.mView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.notification_access:
                // Opens the system page where the user grants apps notification-listener access;
                // no result is read back.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                break;
            case R.id.block_screen:
                // A new title-less Dialog showing the block-screen message layout is built on each
                // tap; setCancelable(true) lets back press or an outside tap close it.
                Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.block_screen_message_dailog);
                dialog.show();
                break;

        }
    }
}
