/*
 * Holds one tracker object created on attach from the activity, an app id string and the currency
 * string USD. startTracking and stopTracking each make one call on it, and release does nothing.
 */
package com.privera.android.horque.thirdparty;

import com.privera.android.horque.HorqueActivity;

/**
 * Wraps the Kochava tracker.
 *
 */
public class KochavaTracker {
    private HorqueActivity activity = null;
    private com.kochava.android.tracker.a tracker = null;

    public KochavaTracker() {
        // Intentionally empty
    }

    public void attach(HorqueActivity activity) {
        this.activity = activity;
        this.tracker = new com.kochava.android.tracker.a(this.activity, "YOUR_KOCHAVA_APP_ID", "USD");
    }

    public void release() {
        // Intentionally left blank
    }

    /**
     * attach must run first, since tracker is null until then.
     */
    public void startTracking() {
        tracker.a();
    }

    public void stopTracking() {
        tracker.b();
    }
}
