/*
 * Shows a screen with two buttons: the "not now" button closes it, and the unlock button opens
 * PremiumPurchaseActivity on top of it.
 */
package com.draterel.screenaway.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draterel.screenaway.R;

public class AppBlockPurchaseActivity extends BaseActivity implements View.OnClickListener {

    private Button btnNotNow;
    private Button btnUnlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_block_purchase);
        initViews();
        setListeners();
    }

    @Override
    protected void initViews() {
        btnNotNow = findViewById(R.id.btn_now);
        btnUnlock = findViewById(R.id.btn_unlock);
    }

    @Override
    protected void setListeners() {
        btnUnlock.setOnClickListener(this);
        btnNotNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_now:
                finish();
                break;
            case R.id.btn_unlock:
                // This screen is not finished here, so returning from the purchase screen lands
                // back on it.
                startActivity(new Intent(this, PremiumPurchaseActivity.class));
                break;
        }
    }
}
