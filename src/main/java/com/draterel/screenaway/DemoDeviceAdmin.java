package com.draterel.screenaway;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device administrator component that Strict mode asks rights for. Holding these rights keeps
 * the app from being uninstalled; the receiver itself needs no callbacks.
 */
public class DemoDeviceAdmin extends DeviceAdminReceiver {
}
