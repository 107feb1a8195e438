/*
 * Service that counts down a strict-mode period, reading its length in milliseconds once from
 * StrictModeFragment.expirationTimePassToService when created. Each second it broadcasts the
 * remaining milliseconds on COUNTDOWN_BR. When time runs out it stops itself, clears the three
 * activation flags and, if StrictModeFragment's layouts exist, switches them to the not-active
 * view. Destroying the service cancels the timer.
 */
package com.draterel.screenaway.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.draterel.screenaway.uis.fragments.StrictModeFragment;

public class TimerExpiration extends Service {

    private static final String TAG = "TimerExpiration";
    CountDownTimer cdt = null;

    public static final String COUNTDOWN_BR = "com.draterel.screenaway.countdown_br";
    /**
     * One intent is reused for every tick, and each putExtra overwrites the previous "countdown"
     * value.
     */
    Intent bi = new Intent(COUNTDOWN_BR);

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Starting timer...");

        // onCreate runs once per service instance, so starting the service again while it runs
        // does not restart the count or pick up a new length.
        cdt = new CountDownTimer(StrictModeFragment.expirationTimePassToService, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 89500 ms left logs as 89 seconds.
                Log.d(TAG, "Countdown seconds remaining: " + millisUntilFinished / 1000);
                bi.putExtra("countdown", millisUntilFinished);
                sendBroadcast(bi);
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "Timer finished");
                Intent intent11 = new Intent(TimerExpiration.this, TimerExpiration.class);
                // Stopping here leads to onDestroy, whose cancel on the already finished timer has
                // no further effect.
                stopService(intent11);
                Log.d(TAG, "Stopped service");

                // reset all three activation switches
                SharedPreferences settingsActivation = getSharedPreferences("btnActualActivationThreeValues", MODE_PRIVATE);
                SharedPreferences.Editor editorActivation = settingsActivation.edit();
                editorActivation.putBoolean("firstValConfirmActive", false);
                editorActivation.putBoolean("secondValConfirmActive", false);
                editorActivation.putBoolean("thirdValConfirmActive", false);
                editorActivation.apply();
                Log.d(TAG, "activation null");

                // The layouts exist once the screen has made them; else it shows the stored state
                // when made.
                if(StrictModeFragment.llWhileSmNotActive != null){
                    StrictModeFragment.llWhileSmNotActive.setVisibility(View.VISIBLE);
                    StrictModeFragment.llWhileStrictModeActive.setVisibility(View.GONE);

                }else Log.d(TAG, "service running in background");

            }

        };

        cdt.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks and the finish step when the service is stopped before
        // time runs out.
        cdt.cancel();
        Log.d(TAG, "Timer cancelled");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
