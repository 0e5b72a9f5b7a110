package com.talrolin;

import android.app.Activity;

/**
 * Kiosk mode: pins the app's task with lock task mode, so the user cannot leave the app until
 * kiosk mode is turned off again.
 */
public class Kiosk {

    private static Kiosk instance;

    private boolean kioskEnabled;

    public static synchronized Kiosk getInstance() {
        if (instance == null) {
            instance = new Kiosk();
        }
        return instance;
    }

    public boolean isKioskEnabled() {
        return kioskEnabled;
    }

    /**
     * Starts or stops lock task mode for the activity's task. Without an activity (a fragment
     * that is no longer attached) nothing changes.
     */
    public void enableKioskMode(boolean enable, Activity activity) {
        if (activity == null) {
            return;
        }
        if (enable) {
            activity.startLockTask();
        } else {
            activity.stopLockTask();
        }
        kioskEnabled = enable;
    }
}
