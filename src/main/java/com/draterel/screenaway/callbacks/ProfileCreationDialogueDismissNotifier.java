/*
 * Callback fired when the profile creation dialogue is dismissed.
 */
package com.draterel.screenaway.callbacks;

public interface ProfileCreationDialogueDismissNotifier {
    public void onProfileCreationDialogueDismiss();
}
