/*
 * A settings screen with three entries. A checkbox sends the user to the device-admin settings
 * when it is checked, one row opens the notification-listener access settings, and another row
 * shows a dialog built from the block-screen message layout. The views are bound after
 * BaseFragment inflates the layout, and clicks on both rows go through onClick.
 */
package com.draterel.screenaway.uis.fragments;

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

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.uis.adapters.ProfilesAdapter;

public class SettingsFragment extends BaseFragment
{
    private static final String TAG = SettingsFragment.class.getSimpleName();
    private RecyclerView rvProfiles;
    private ProfilesAdapter mProfilesAdapter;
    private ProfileBusiness mProfileBusiness;
    private LinearLayout notification_access,block_screen;
    private CheckBox cb_right;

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
        notification_access = mView.findViewById(R.id.notification_access);
        cb_right = mView.findViewById(R.id.cb_right);
        block_screen = mView.findViewById(R.id.block_screen);
    }

    @Override
    protected void setListeners() {
        notification_access.setOnClickListener(this);
        block_screen.setOnClickListener(this);
        // Unchecking only shows a toast; it opens no settings screen and changes no admin state
        // here.
        cb_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){


                    // Opens the device-admin screen by an explicit component name. Where the
                    // com.android.settings package has no such activity, the security settings,
                    // which list the device admin apps, open instead.
                    Intent intent = new Intent()
                            .setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.DeviceAdminSettings"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                    }
                    // The toast appears right after the launch call, whether the explicit screen
                    // or the fallback opened.
                    Toast.makeText(getContext(), "check", Toast.LENGTH_LONG).show();
                }else
                    Toast.makeText(getContext(), "uncheck", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before super.onCreateView, which inflates this layout id.
        setContentView(R.layout.fragment_setting);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        setListeners();
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_access:
                // Opens the system screen where the user grants apps notification-listener access,
                // addressed by its action string.
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                break;
            case R.id.block_screen:
                // A new Dialog is built on each tap; none is kept in a field.
                Dialog dialog = new Dialog(getContext());

                // The no-title feature must be requested before setContentView, because a window
                // feature cannot be requested once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Cancelable, so the back key closes the dialog.
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.block_screen_message_dailog);
                dialog.show();

                break;
        }
    }

}
