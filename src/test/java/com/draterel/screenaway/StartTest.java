/*
 * Checks the main activity's navigation. It starts on the profile screen with three list entries.
 * Then, for each drawer item in turn, it triggers the item, lets the main looper settle and
 * asserts three things: the fragment shown, a toolbar title equal to the item's title, and the
 * toolbar colour. The version text in the drawer header is checked last.
 */
package com.draterel.screenaway;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.uis.activities.MainActivity;
import com.draterel.screenaway.uis.fragments.AboutFragment;
import com.draterel.screenaway.uis.fragments.NotificationFragment;
import com.draterel.screenaway.uis.fragments.PremiumFragment;
import com.draterel.screenaway.uis.fragments.ProfileFragment;
import com.draterel.screenaway.uis.fragments.SettingsFragment;
import com.draterel.screenaway.uis.fragments.StrictModeFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void startsOnProfilesAndEachDrawerItemOpensItsScreen() {
        MainActivity activity = startMain().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(currentFragment(activity) instanceof ProfileFragment);
        RecyclerView profiles = activity.findViewById(R.id.rv_profiles);
        assertEquals(3, profiles.getAdapter().getItemCount());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // ids and screens are parallel arrays matched by index. The profile item comes last, so
        // the loop also proves the first screen can be reached again after leaving it.
        int[] ids = {R.id.nav_notification, R.id.nav_strick_mode, R.id.nav_premium, R.id.nav_settings, R.id.nav_about, R.id.nav_profile};
        Class<?>[] screens = {NotificationFragment.class, StrictModeFragment.class, PremiumFragment.class, SettingsFragment.class, AboutFragment.class, ProfileFragment.class};
        for (int i = 0; i < ids.length; i++) {
            MenuItem item = drawer.getMenu().findItem(ids[i]);
            // performIdentifierAction runs the item's action as a tap would. The idle that follows
            // lets the resulting fragment transaction commit before currentFragment is read.
            activity.runOnUiThread(() -> drawer.getMenu().performIdentifierAction(item.getItemId(), 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The expected class's simple name is the failure message, so a failing step names the
            // screen it expected.
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(currentFragment(activity)));
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertEquals(item.getTitle().toString(), toolbar.getTitle().toString());
            // The cast assumes the toolbar background is a plain ColorDrawable; any other drawable
            // type throws ClassCastException here rather than failing the assertion.
            int barColour = ((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor();
            // Both values are opaque ARGB colours. The strict mode item alone expects the first
            // one; every other item expects the second.
            assertEquals(ids[i] == R.id.nav_strick_mode ? 0xFFDD0039 : 0xFF1976D2, barColour);
        }
        TextView version = drawer.getHeaderView(0).findViewById(R.id.tv_app_version);
        assertEquals("1.0", version.getText().toString());
    }
}
