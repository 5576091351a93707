/* Stand-in for the Kochava tracker (a tracking service, not rebuilt), under the obfuscated name
 * the code calls: it keeps whether tracking runs and logs it under the tag "Kochava". */
package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

public class a {
    private final String appId;
    private boolean tracking = false;

    public a(Context context, String appId, String currency) {
        this.appId = appId;
    }

    /** Starts tracking. */
    public void a() {
        tracking = true;
        Log.i("Kochava", "tracking " + appId + ": " + tracking);
    }

    /** Stops tracking. */
    public void b() {
        tracking = false;
        Log.i("Kochava", "tracking " + appId + ": " + tracking);
    }
}
