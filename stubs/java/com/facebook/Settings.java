/* Stand-in for the Facebook SDK 3.x (not the real SDK): called members only, answering from the
 * graph in stubs/standin-data.json (see standin.StandInData). */
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class Settings {
    private Settings() {
    }

    /** Records the app's install in the graph under <appId>/activities. */
    public static void publishInstallAsync(Context context, final String applicationId) {
        Graph.later(new Runnable() {
            public void run() {
                Bundle event = new Bundle();
                event.putString("event", "MOBILE_APP_INSTALL");
                Log.i("Facebook", "install published: " + Graph.post(applicationId + "/activities", event));
            }
        });
    }
}
