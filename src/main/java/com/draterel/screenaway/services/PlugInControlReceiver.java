/*
 * Service that, while it exists, watches for the charger being connected or disconnected through a
 * receiver it registers in onCreate and unregisters in onDestroy. Plugging in ends strict mode:
 * the service stops itself and clears the same three activation flags that TimerExpiration clears.
 * If StrictModeFragment's layouts exist, it also shows the not-active layout and hides the
 * strict-mode one. Unplugging is only logged.
 */
package com.draterel.screenaway.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.draterel.screenaway.uis.fragments.StrictModeFragment;

public class PlugInControlReceiver extends Service {
    BroadcastReceiver broadcastReceiver;
    private String LOG_TAG = "PlugInControlReceiver";


    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(LOG_TAG, "In onCreate  charger detection");

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                    Log.d(LOG_TAG, "ACTION_POWER_CONNECTED");
                    Intent intent11 = new Intent(PlugInControlReceiver.this, PlugInControlReceiver.class);
                    // Stopping the service leads to onDestroy, which unregisters this receiver, so
                    // later charger events are not seen until the service is started again.
                    stopService(intent11);
                    Log.d(LOG_TAG, "Stopped service");

                    // reset all three activation switches
                    SharedPreferences settingsActivation = getSharedPreferences("btnActualActivationThreeValues", MODE_PRIVATE);
                    // apply writes the three false values in one asynchronous commit, and readers
                    // of the same preferences file see them in memory at once.
                    SharedPreferences.Editor editorActivation = settingsActivation.edit();
                    editorActivation.putBoolean("firstValConfirmActive", false);
                    editorActivation.putBoolean("secondValConfirmActive", false);
                    editorActivation.putBoolean("thirdValConfirmActive", false);
                    editorActivation.apply();
                    Log.d(LOG_TAG, "activation null");

                    if(StrictModeFragment.llWhileSmNotActive != null){
                        // The fragment's static layouts are changed directly from the service,
                        // once the screen has made them; else it shows the stored state when made.
                        StrictModeFragment.llWhileSmNotActive.setVisibility(View.VISIBLE);
                        StrictModeFragment.llWhileStrictModeActive.setVisibility(View.GONE);

                    }else Log.d(LOG_TAG, "service running in background");


                } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                    Log.d(LOG_TAG, "ACTION_POWER_DISCONNECTED");

                }
            }
        };
        // Registered with the filter above, so onReceive only sees the power connected and
        // disconnected actions, and it stays registered until onDestroy.
        registerReceiver(broadcastReceiver, filter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LOG_TAG, "In onStartCommand  charger detection");

       // The thread only sleeps five seconds and then ends, and the command returns at once
       // without waiting for it.
       new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // START_REDELIVER_INTENT asks the system to recreate the service and deliver the last
        // intent again if its process is killed after this start.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "In onBind charger detection");
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d(LOG_TAG, "In onTaskRemoved  charger detection");


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver goes with the service, however it is stopped.
        unregisterReceiver(broadcastReceiver);
        Log.d(LOG_TAG, "In onDestroy  charger detection");
    }
}
