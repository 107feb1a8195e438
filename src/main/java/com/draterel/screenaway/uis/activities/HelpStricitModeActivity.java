/*
 * Lets the user choose which strict-mode blocks to turn on, device settings and app uninstall, and
 * saves the choice to the "strictModeStatus" preferences under "DeviceSettingBlock" and
 * "AppUinstallBlock". Checkbox clicks only mirror each box into a field. The activation button
 * rereads both boxes, writes both flags, and closes the screen only if at least one is set.
 */
package com.draterel.screenaway.uis.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.draterel.screenaway.R;

public class HelpStricitModeActivity extends AppCompatActivity implements View.OnClickListener {

    CheckBox cbDeviceSettingBlock, cbAppUinstallBlock;
    Button btnActivation;
    /**
     * Both flags start false each time the screen is created. They follow the checkboxes through
     * clicks, and are read from them again on activation, since the boxes keep their state when
     * the screen is made again.
     */
    boolean iscbDeviceSettingBlockChecked;
    boolean iscbAppUninstallBlock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_strict_mode_activity);
        initViews();
        setclickListners();


    }


    @Override
    public void onClick(View v) {
        // Clicks on either checkbox only update the matching field. Nothing is saved until the
        // activation button is pressed.
        switch (v.getId()) {

            case R.id.cb_device_setting_block:
                if (cbDeviceSettingBlock.isChecked()) {
                    iscbDeviceSettingBlockChecked = true;
                } else {
                    iscbDeviceSettingBlockChecked = false;
                }
                break;
            case R.id.cb_app_uninstall_block:
                if (cbAppUinstallBlock.isChecked()) {
                    iscbAppUninstallBlock = true;
                } else {
                    iscbAppUninstallBlock = false;
                }
                break;
            case R.id.btn_activation:
                iscbDeviceSettingBlockChecked = cbDeviceSettingBlock.isChecked();
                iscbAppUninstallBlock = cbAppUinstallBlock.isChecked();
                // For example, with device settings checked and uninstall unchecked, true and
                // false are saved and the screen finishes. With both unchecked, the else branch
                // runs.
                if ((iscbDeviceSettingBlockChecked) || (iscbAppUninstallBlock)) {
                    SharedPreferences sharedpref = getSharedPreferences("strictModeStatus", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpref.edit();
                    editor.putBoolean("DeviceSettingBlock", iscbDeviceSettingBlockChecked);
                    editor.putBoolean("AppUinstallBlock", iscbAppUninstallBlock);
                    editor.apply();
                    finish();
                } else {
                    Toast.makeText(this, "Checked any One or Both Option to activation", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedpref = getSharedPreferences("strictModeStatus", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpref.edit();
                    editor.putBoolean("DeviceSettingBlock", iscbDeviceSettingBlockChecked);
                    editor.putBoolean("AppUinstallBlock", iscbAppUninstallBlock);
                    editor.apply();
                }
                break;
        }

    }

    /**
     * Must run after initViews, since it calls methods on the fields that initViews fills;
     * onCreate keeps that order.
     */
    private void setclickListners() {
        cbDeviceSettingBlock.setOnClickListener(this);
        cbAppUinstallBlock.setOnClickListener(this);
        btnActivation.setOnClickListener(this);
    }

    private void initViews() {
        cbDeviceSettingBlock = findViewById(R.id.cb_device_setting_block);
        cbAppUinstallBlock = findViewById(R.id.cb_app_uninstall_block);
        btnActivation = findViewById(R.id.btn_activation);

    }
}
