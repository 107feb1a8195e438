package com.draterel.screenaway.uis.activities;

import android.os.Bundle;

import com.draterel.screenaway.R;

/**
 * The premium offer as a screen of its own, opened from the offer screen and from the app limit.
 * It shows the same layout as PremiumFragment.
 */
public class PremiumPurchaseActivity extends BaseActivity {

    /**
     * Purchase state of the three subscriptions. Nothing in the app sets them, so they stay false
     * (unpaid).
     */
    public static boolean mASubscribedUnlimitedProfiles, mAUnLimitedProfilesAutoRenewEnabled;
    public static boolean mASubscribedRemoveAds, mARemoveAdsAutoRenewEnabled;
    public static boolean mASubscribedUnlimitedApps, mAunLimitedAppAutoRenewEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium);
        initViews();
        setListeners();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setListeners() {
    }
}
