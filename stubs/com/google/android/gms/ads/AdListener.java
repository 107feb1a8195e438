/*
 * Stand-in for the Google Mobile Ads SDK, which no reachable package registry serves. It shows a
 * plain placeholder banner and reports every request as loaded; it fetches no ads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
