/* Stand-in for the Swrve SDK's messaging (an analytics and messaging service, not rebuilt), under
 * the obfuscated name the code calls. The message per zone comes from stubs/standin-data.json,
 * "swrve": zone key to the custom action's text. */
package com.swrve.sdk;

import android.app.Activity;

import com.swrve.sdk.messaging.f;

import standin.StandInData;

public class af {
    /** Starts messaging for the started SDK. */
    public static void a(Activity activity, w sdk) {
        w.state().messaging = sdk != null;
    }

    /** Shuts messaging down. */
    public static void a() {
        w.state().messaging = false;
    }

    /** The message for the zone, or null when there is none or messaging is not started. */
    public static f a(String zoneKey) {
        String action = StandInData.section("swrve").optString(zoneKey, null);
        return (w.state().messaging && action != null) ? new f(zoneKey, action) : null;
    }
}
