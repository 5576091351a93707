/* Stand-in for the Flurry SDK (an analytics service, not rebuilt): called members only; it logs
 * what it would report, under the tag "Flurry". */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        // This only logs: no session is opened, and the events below are logged rather than sent.
        Log.i("Flurry", "session started with key " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i("Flurry", "session ended");
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i("Flurry", "event " + eventName + " " + new TreeMap<String, String>(parameters));
    }

    public static void setGender(byte gender) {
        Log.i("Flurry", "gender " + gender);
    }

    public static void setAge(int age) {
        Log.i("Flurry", "age " + age);
    }

    public static void setUserId(String userId) {
        Log.i("Flurry", "user id " + userId);
    }
}
