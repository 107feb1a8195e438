/*
 * Hosts the drawer-based main screen, leads the user through the permissions the blocking service
 * needs, and then starts AppCheckerService. onCreate sets up the toolbar and drawer, checks the
 * system write-settings permission, which leads on to the usage-access check, and asks for
 * external storage writing. Both settings screens are opened for a result under one request code.
 * onActivityResult starts the service on an OK result, and otherwise re-runs the usage-access
 * check. Moving to the strict mode destination recolors the toolbar and status bar, and the other
 * listed destinations restore the normal color.
 */
package com.draterel.screenaway.uis.activities;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.draterel.screenaway.R;
import com.draterel.screenaway.business.ProfileBusiness;
import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.services.AppCheckerService;
import com.draterel.screenaway.uis.fragments.communicators.HostActivityProvider;
import com.draterel.screenaway.utilities.AppUtility;

public class MainActivity extends BaseActivity implements View.OnClickListener, HostActivityProvider {

    private static final String TAG = MainActivity.class.getSimpleName();
    private ProfileBusiness mProfileBusiness;
    private AppBarConfiguration mAppBarConfiguration;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        injectBusinesses();
        initViews();
        setListeners();
        // The toolbar must be the support action bar before setNavigationDrawer wires the action
        // bar to the nav controller, and the destination listener there recolors this toolbar
        // field.
        setToolbar();
        setNavigationDrawer();
        // Runs on every creation. When writing is already allowed, it goes straight to the
        // usage-access check, which starts the service if that access is also granted.
        checkWritePermission();
        // Shows the system dialog only when the permission is missing. The answer comes back in
        // onRequestPermissionsResult.
        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PERMISSION_REQUEST_CODE_EXTERNAL_STORAGE_WRITING);
        initAdMob();
    }


    /**
     * Starts the ads SDK with an empty completion callback, so nothing here waits for or reacts to
     * the end of setup.
     */
    private void initAdMob() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Creates the ProfileBusiness bound to this activity. It runs first in onCreate, before any
     * views are looked up.
     */
    private void injectBusinesses() {
        mProfileBusiness = new ProfileBusiness(this);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Every drawer item is a top-level destination, so the toolbar shows the drawer button instead
     * of an up arrow on each of them.
     */
    private void setNavigationDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_profile, R.id.nav_notification, R.id.nav_strick_mode,
                R.id.nav_premium, R.id.nav_settings, R.id.nav_about)
                .setDrawerLayout(drawer)
                .build();
        // The version text sits in the drawer header, so it is found through the first header view
        // rather than the activity layout. A failed lookup only prints the stack trace and leaves
        // the text unchanged.
        View headerview = navigationView.getHeaderView(0);
        TextView tv_app_version = headerview.findViewById(R.id.tv_app_version);
        try {
            tv_app_version.setText(AppUtility.getAppVersion(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Runs on each destination change, including the first one shown. Destinations not listed
        // here leave the colors as they are.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            if (destination.getId() == R.id.nav_profile) {
                strickModeOFF();
            }
            if (destination.getId() == R.id.nav_notification) {
                strickModeOFF();
            }
            if (destination.getId() == R.id.nav_strick_mode) {
                StrickModeON();
            }
            if (destination.getId() == R.id.nav_premium) {
                strickModeOFF();
            }
            if (destination.getId() == R.id.nav_settings) {
                strickModeOFF();
            }
            if (destination.getId() == R.id.nav_about) {
                strickModeOFF();
            }
        });

    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /*change toolbar and satusbar color on strick mode*/
    public void StrickModeON() {
        // The status bar color can only be set from Lollipop on, and it takes effect once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added. Older versions recolor just the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#DD0039"));
        }
        toolbar.setBackgroundColor(Color.parseColor("#DD0039"));
    }

    /**
     * Same steps as StrickModeON but with the normal color. It is called for every listed
     * destination except strict mode.
     */
    public void strickModeOFF() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1976D2"));
        }
        toolbar.setBackgroundColor(Color.parseColor("#1976D2"));
    }

    /*check WRITE_SETTINGS permission and start activity of service */
    private void checkWritePermission() {
        // Below Marshmallow nothing happens here, so on those versions this path neither asks for
        // anything nor starts the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When writing is not allowed, the per-app write-settings screen is opened. Its return
            // is handled in onActivityResult, not by the second check below.
            if (!Settings.System.canWrite(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, PERMISSION_REQUEST_CODE_MANAGE_WRITE_SETTING);
                }
            }
            // This reads the permission again rather than reusing the first result. It passes only
            // if the permission was already granted, since the settings screen opened above has
            // not returned yet.
            if (Settings.System.canWrite(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkOpsPermissions();
                }
            }
        }
    }

    /**
     * Lets the drawer's nav controller handle the up button first, which opens the drawer on
     * top-level destinations. It falls back to the default only if the controller declines.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    protected void setListeners() {

    }

    /**
     * method to ask user to grant the Permission.
     */
    public void askForPermission(String permission, int PERMISSION_CODE) {
        // Does nothing when the permission is already granted. Both branches send the same
        // request; the rationale branch just shows the toast first, for a permission the user has
        // denied before.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                Toast.makeText(this, getString(R.string.permission),
                        Toast.LENGTH_LONG).show();
                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_MANAGE_WRITE_SETTING: {
                // An interrupted request gives no results.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG)
                            .show();
                    // make data base create
                    AppBlockDB.getInstance(MainActivity.this);
                }
                break;
            }
            case PERMISSION_REQUEST_CODE_EXTERNAL_STORAGE_WRITING: {
                // A grant also opens the database through AppBlockDB.getInstance, as in the case
                // above.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppBlockDB.getInstance(MainActivity.this);
                    Intent intent = new Intent("permission_right_given");
                    intent.putExtra("on_permission_given", true);
                } else if (grantResults.length > 0) {
                    // On denial, a toast is shown and the same permission is requested again, unless
                    // the system would deny it at once, as after "Don't ask again".
                    Toast.makeText(this, getString(R.string.error_permission_write_extrernal_storage),
                            Toast.LENGTH_LONG).show();
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                PERMISSION_REQUEST_CODE_EXTERNAL_STORAGE_WRITING);
                    }
                }
                break;
            }
            // Request codes this activity does not handle go to the base implementation.
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /*check ops permission*/
    private void checkOpsPermissions() {
        // Starts the blocking service only when usage access is allowed. Otherwise it opens the
        // usage access settings, whose return reaches onActivityResult and leads back here.
        if (hasOpsPermission(this)) {
            startService(new Intent(MainActivity.this, AppCheckerService.class));
        } else {
            requestOpsPermission();
        }
    }

    /**
     * Reads the usage-stats app op for this app's uid and package without throwing. Only
     * MODE_ALLOWED counts, so a default or ignored mode reports false and leads to the settings
     * screen.
     */
    private boolean hasOpsPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    /*request to ops permisson*/
    private void requestOpsPermission() {
        // Reuses the write-settings request code, so onActivityResult cannot tell the two screens
        // apart and treats both returns the same way.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivityForResult(intent, PERMISSION_REQUEST_CODE_MANAGE_WRITE_SETTING);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result starts the service directly. Any other result re-runs the usage-access
        // check when writing is allowed, which either starts the service or reopens the usage
        // settings, so backing out without granting access brings that screen back each time.
        if (requestCode == PERMISSION_REQUEST_CODE_MANAGE_WRITE_SETTING && resultCode == RESULT_OK) {
            Log.e(TAG, "Permission given");
            startService(new Intent(MainActivity.this, AppCheckerService.class));
        } else {
            if (Settings.System.canWrite(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                checkOpsPermissions();
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Returns this activity to fragments that reach it through HostActivityProvider.
     */
    @Override
    public MainActivity getHostActivity() {
        return this;
    }
}
