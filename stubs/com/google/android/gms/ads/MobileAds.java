/*
 * Stand-in for the Google Mobile Ads SDK, which no reachable package registry serves. It shows a
 * plain placeholder banner and reports every request as loaded; it fetches no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
