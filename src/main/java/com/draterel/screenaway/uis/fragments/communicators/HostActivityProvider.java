package com.draterel.screenaway.uis.fragments.communicators;

import com.draterel.screenaway.uis.activities.MainActivity;

/**
 * Implemented by the activity that hosts the drawer fragments, so a fragment can reach it.
 */
public interface HostActivityProvider {
    MainActivity getHostActivity();
}
