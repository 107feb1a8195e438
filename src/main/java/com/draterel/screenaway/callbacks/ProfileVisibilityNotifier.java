/*
 * Callback reporting that a profile's visibility changed to the given state.
 */
package com.draterel.screenaway.callbacks;

public interface ProfileVisibilityNotifier {
    public void onProfileVisibilityChange(boolean mIsVisible);
}
