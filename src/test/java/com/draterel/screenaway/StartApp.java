/*
 * Launches the main activity under Robolectric with native rendering, lets its queued main-thread
 * work run, then prints the toolbar title, every drawer menu title and the name, status and days
 * text of each laid-out profile row. It then draws the whole window into a bitmap and saves it as
 * a PNG. Nothing is asserted; the output is for a person to read.
 */
package com.draterel.screenaway;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.screenaway.uis.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here, with Robolectric as its host: `mvn -B -q test -Dtest=StartApp` starts
 * MainActivity, allows storage access as a user tapping Allow would, prints what the screen shows
 * and writes a picture of the window to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain().get();
        // Runs queued main-thread work, such as fragment commits and list layout, before any view
        // is read; without it the profile list may have no child rows yet.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Screen: " + toolbar.getTitle());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        StringBuilder items = new StringBuilder("Drawer:");
        for (int i = 0; i < drawer.size(); i++) {
            items.append(" [").append(drawer.getItem(i).getTitle()).append(']');
        }
        System.out.println(items);
        RecyclerView profiles = activity.findViewById(R.id.rv_profiles);
        // getChildCount counts only rows the RecyclerView has laid out, not every adapter item, so
        // rows scrolled off the window are not printed.
        for (int i = 0; i < profiles.getChildCount(); i++) {
            View row = profiles.getChildAt(i);
            System.out.println("Profile: " + text(row, R.id.tv_profile_name) + " | " + text(row, R.id.tv_profile_status)
                    + " | days: " + text(row, R.id.tv_days));
        }
        View window = activity.getWindow().getDecorView();
        // createBitmap throws if either dimension is zero, so this step depends on the decor view
        // having been measured and laid out by the idle above.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream fails if
        // the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }
}
