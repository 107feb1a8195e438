package com.draterel.screenaway;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.uis.activities.MainActivity;
import com.draterel.screenaway.uis.activities.PremiumPurchaseActivity;
import com.draterel.screenaway.uis.fragments.PremiumFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh application folder, so the shared database helper is dropped between
 * tests, and every purchase flag starts unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void resetState() {
        app = RuntimeEnvironment.getApplication();
        AppBlockDB.databaseHelper = null;
        PremiumFragment.mSubscribedUnlimitedProfiles = false;
        PremiumFragment.mSubscribedRemoveAds = false;
        PremiumFragment.mSubscribedUnlimitedApps = false;
        PremiumPurchaseActivity.mASubscribedUnlimitedApps = false;
    }

    @After
    public void closeDatabase() throws Exception {
        if (AppBlockDB.databaseHelper != null) {
            AppBlockDB.databaseHelper.closeDataBase();
            AppBlockDB.databaseHelper = null;
        }
    }

    /**
     * MainActivity as a user starts it who allows storage access when asked.
     */
    protected ActivityController<MainActivity> startMain() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    protected Fragment currentFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
