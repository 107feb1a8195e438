package com.belvaria.screenaway.callbacks;

/**
 * Notify Visibility Status of Profile
 */
public interface ProfileVisibilityNotifier {

    /**
     * Receives true when the profile is visible, false otherwise.
     */
    void onProfileVisibilityChange(boolean isProfileVisible);
}
