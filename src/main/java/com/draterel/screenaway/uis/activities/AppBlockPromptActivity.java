/*
 * Shows a notice naming a blocked app, with its name and icon looked up from the package name in
 * the starting intent, and closes when the close text is tapped. Views are bound and listeners set
 * before the lookup, because the lookup writes into those views.
 */
package com.draterel.screenaway.uis.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterel.screenaway.R;
import com.draterel.screenaway.business.BlockedApplicationBusiness;

public class AppBlockPromptActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AppBlockPromptActivity.class.getSimpleName();

    private BlockedApplicationBusiness blockedApplicationBusiness;
    private TextView tvClose;
    private TextView tvAppName;
    private ImageView ivBlockApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_app_block_prompt);
        initViews();
        setListeners();
        blockedApplicationBusiness = new BlockedApplicationBusiness(this);
        // The package name arrives under the "drawable" extra. If the extra is absent, the value
        // is null and is passed to both lookups unchanged.
        String packageName = getIntent().getStringExtra("drawable");
        // Both lookups share one try. If the name lookup throws, the icon is also left unset, and
        // only a log line records it.
        try {
            tvAppName.setText(blockedApplicationBusiness.getAppNameViaPackageName(packageName));
            ivBlockApp.setImageDrawable(blockedApplicationBusiness.getAppIconViaPackageName(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Something went wrong while setting app icon");
        }
    }


    @Override
    protected void initViews() {
        tvClose = findViewById(R.id.tv_close);
        tvAppName = findViewById(R.id.tv_app_name);
        ivBlockApp = findViewById(R.id.iv_blcked_app);
    }

    @Override
    protected void setListeners() {
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
        }
    }

}
