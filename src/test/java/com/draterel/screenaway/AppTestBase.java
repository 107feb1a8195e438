/*
 * Base for the Robolectric tests. Before each test it resets the shared database helper and the
 * purchase flags; after each test it closes the helper and restores the default time zone. In
 * between, it offers helpers that drive MainActivity, run the main looper, read list rows and
 * dialogs, fake installed packages, shift the local clock and collect started services.
 */
package com.draterel.screenaway;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.db.AppBlockDB;
import com.draterel.screenaway.db.DbHelper;
import com.draterel.screenaway.uis.activities.MainActivity;
import com.draterel.screenaway.uis.fragments.PremiumFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh application folder, so the shared database helper is dropped between
 * tests, and every purchase flag starts unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    /**
     * Captured when the test instance is built, before any setClock call, so that closeDatabase
     * can restore the zone that setClock replaces.
     */
    private final TimeZone defaultTimeZone = TimeZone.getDefault();

    @Before
    public void resetState() {
        app = RuntimeEnvironment.getApplication();
        // AppBlockDB keeps its helper in a static field that outlives a test; clearing it makes
        // db() open a new helper in this test's application.
        AppBlockDB.databaseHelper = null;
        PremiumFragment.mSubscribedUnlimitedProfiles = false;
        PremiumFragment.mSubscribedRemoveAds = false;
    }

    @After
    public void closeDatabase() throws Exception {
        TimeZone.setDefault(defaultTimeZone);
        // Closes only a helper that this test opened, and clears the field so that no later test
        // reuses a closed helper.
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

    /**
     * Opens a drawer destination as a tap on its drawer item does.
     */
    protected static void open(MainActivity activity, int destination) {
        // Navigates through the NavController as the drawer does, then runs the looper so the new
        // fragment exists before the test looks at it.
        activity.runOnUiThread(() -> androidx.navigation.Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(destination));
        idle();
    }

    protected Fragment currentFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected DbHelper db() {
        return AppBlockDB.getInstance(app);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View row(RecyclerView list, int position) {
        idle();
        // The layout pass after scrolling binds the row at position, so that
        // findViewHolderForAdapterPosition can find it.
        list.scrollToPosition(position);
        list.layout(0, 0, list.getWidth(), list.getHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The dialog of this type shown last.
     */
    protected static <T extends Dialog> T shown(Class<T> type) {
        idle();
        T found = null;
        // Walks all shown dialogs and keeps the last match, so a dialog shown later wins; the
        // result is null when none matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    protected void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Moves the local clock, through the default time zone, to 20 seconds past hour:minute today,
     * and returns the day that is then today, "1" (Monday) to "7" (Sunday).
     */
    protected static String setClock(int hour, int minute) {
        long dayMillis = 24 * 60 * 60 * 1000L;
        // The offset is the wanted time of day plus 20 s, minus the current UTC time of day; for
        // example, at 10:00:00 UTC a request for 12:20 gives 2 h 20 min 20 s.
        long offset = (hour * 60L + minute) * 60000L + 20000L - Math.floorMod(System.currentTimeMillis(), dayMillis);
        // Folds the offset into the range above -12 h and up to +12 h so it fits a time zone; for
        // example, asking for 01:00 at 23:00 UTC gives about -22 h, which becomes +2 h, and today
        // becomes the next UTC day.
        offset = offset > dayMillis / 2 ? offset - dayMillis : offset <= -dayMillis / 2 ? offset + dayMillis : offset;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
        ZoneOffset zone = ZoneOffset.ofTotalSeconds((int) (offset / 1000));
        // The weekday at that offset, where java.time counts Monday as 1 and Sunday as 7.
        return String.valueOf(Instant.now().atOffset(zone).getDayOfWeek().getValue());
    }

    /**
     * The classes of the services started since the last call.
     */
    protected List<String> startedServices() {
        List<String> started = new ArrayList<>();
        // Each getNextStartedService call takes one intent off the queue, so a later call returns
        // only services started after this one.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            started.add(intent.getComponent().getClassName());
        }
        return started;
    }
}
