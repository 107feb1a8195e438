/*
 * Only displays a fixed features layout. It binds no views and sets no listeners, so both required
 * hooks are left empty.
 */
package com.draterel.screenaway.uis.activities;

import android.os.Bundle;

import com.draterel.screenaway.R;

public class FeaturesListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_block_features_list);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {

    }
}
