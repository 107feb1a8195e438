/*
 * Displays the help_strict_mode_activity layout and adds no behaviour beyond the default activity
 * lifecycle.
 */
package com.draterel.screenaway.uis.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draterel.screenaway.R;

public class WilldltHelpStrictModeActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_strict_mode_activity);
    }


}
