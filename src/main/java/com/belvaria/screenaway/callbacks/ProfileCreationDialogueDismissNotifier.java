package com.belvaria.screenaway.callbacks;

/**
 * Notify about dismiss of Profile creation dialogue
 */
public interface ProfileCreationDialogueDismissNotifier {

    /**
     * Notify about dismiss of Profile creation dialogue
     */
    void onProfileCreationDialogueDismiss();
}
