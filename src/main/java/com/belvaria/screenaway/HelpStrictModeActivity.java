/*
 * Displays a static help screen: on creation it only runs the base activity setup and inflates one
 * fixed layout.
 */
package com.belvaria.screenaway;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draterel.screenaway.R;

public class HelpStrictModeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_strict_mode_activity);
    }
}
